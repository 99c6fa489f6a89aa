/*
 * Read-only cart row on the payment screen showing price per unit size, name and amount for one
 * OrderItem, with no image and no click actions.
 */
package cn.ixnora.list_adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.objects.OrderItem;
import cn.ixnora.objects.Product;

public class ReadonlyCartItem implements Xian800ListAdapterItem {
    OrderItem item;

    public ReadonlyCartItem(OrderItem item) { this.item = item; }
    @Override
    public void render(final View view) {
        // item.product() resolves the item's product; a null result means it could not be found,
        // so the row is logged and hidden.
        Product p = item.product();
        if (p == null) {
            Log.e("Product", "Invalid product " + item.itemId + " in ReadonlyCartItem.render");
            view.setVisibility(View.GONE);
            return;
        } else {
            // Visibility is restored because this view may have been hidden by an earlier render.
            view.setVisibility(View.VISIBLE);
        }

        ((TextView)view.findViewById(R.id.cart_item_price)).setText(
                Util.formatPrice(p.price) + "/" + p.sizeInfo);

        ((TextView)view.findViewById(R.id.cart_item_name)).setText(p.name);
        ((TextView)view.findViewById(R.id.cart_item_count)).setText(String.valueOf(item.amount) + "份");
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_PRODUCT_CART_ITEM_READONLY_PAYMENT;
    }
}
