/*
 * Editable cart row for one OrderItem showing image, price per unit size, name and amount. Tapping
 * the info area asks the CartListAdapter to toggle this row's operation panel. The panel offers
 * update, which opens the product page for a result, and delete, which removes the item from
 * Memory.order and the adapter list, recomputes the total in CartActivity and redraws. showOper is
 * the per-row state that links the adapter's toggle to render.
 */
package cn.ixnora.list_adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.checkout.CartActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.OrderItem;
import cn.ixnora.objects.Product;
import cn.ixnora.product.ProductActivity;

import com.koushikdutta.ion.Ion;

public class CartItem implements Xian800ListAdapterItem {
    OrderItem item;
    /**
     * Set by CartListAdapter.updateOperation; render shows cart_item_operation only while this is
     * true.
     */
    boolean showOper = false;

    public CartItem(OrderItem item) { this.item = item; }
    @Override
    public void render(final View view) {
        Product p = item.product();
        // An item whose product cannot be resolved is logged and its row hidden; the else branch
        // restores visibility because the view may have been hidden on an earlier render.
        if (p == null) {
            Log.e("Product", "Invalid product " + item.itemId + " in CartItem.render");
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.cart_item_image);
        Ion.with(imageView)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .load(p.getImageUrl());

                ((TextView)view.findViewById(R.id.cart_item_price)).setText(
                Util.formatPrice(p.price) + "/" + p.sizeInfo);

        ((TextView)view.findViewById(R.id.cart_item_name)).setText(p.name);
        ((TextView)view.findViewById(R.id.cart_item_count)).setText(String.valueOf(item.amount) + "份");

        view.findViewById(R.id.cart_item_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is reached through the row's parent, so the row must sit directly in
                // a ListView backed by a CartListAdapter, or the casts throw.
                CartListAdapter adapter = (CartListAdapter)((ListView)view.getParent()).getAdapter();
                adapter.updateOperation(CartItem.this);
            }
        });

        view.findViewById(R.id.cart_item_operation).setVisibility(showOper?View.VISIBLE:View.GONE);
        view.findViewById(R.id.cart_product_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump to this product
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                // The item's itemId is passed as the product id, so the product page opens for
                // this cart entry.
                intent.putExtra("productId", item.itemId);
                ((Activity)view.getContext()).startActivityForResult(intent, Constants.REQUEST_CODE_PRODUCT);
            }
        });

        view.findViewById(R.id.cart_product_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is removed from the shared order first so updateTotal sees the new
                // contents; the adapter list entry is removed and notifyDataSetChanged is called
                // last to redraw. The context must be a CartActivity.
                Memory.order.items.remove(item);
                CartListAdapter adapter = (CartListAdapter)((ListView)view.getParent()).getAdapter();
                adapter.list.remove(CartItem.this);
                CartActivity cartActivity = (CartActivity) view.getContext();
                cartActivity.updateTotal();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_PRODUCT_CART_ITEM;
    }
}
