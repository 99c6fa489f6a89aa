/*
 * Read-only row for one product of a completed order, used by OrderCompleteActivity. It shows the
 * image loaded with Ion, price per unit size and name, and takes the quantity from the product's
 * own num field instead of an OrderItem amount.
 */
package cn.ixnora.list_adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.objects.Product;

import com.koushikdutta.ion.Ion;

public class ReadonlyCompletedCartItem implements Xian800ListAdapterItem {
    Product product;

    public ReadonlyCompletedCartItem(Product item) { this.product = item; }
    @Override
    public void render(final View view) {

        ImageView imageView = (ImageView) view.findViewById(R.id.cart_item_image);
        // The placeholder is shown both while the image loads and when loading fails.
        Ion.with(imageView)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .load(product.getImageUrl());

        ((TextView)view.findViewById(R.id.cart_item_price)).setText(
                Util.formatPrice(product.price) + "/" + product.sizeInfo);

        ((TextView)view.findViewById(R.id.cart_item_name)).setText(product.name);
        ((TextView)view.findViewById(R.id.cart_item_count)).setText(String.valueOf(product.num) + "份");
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_PRODUCT_CART_ITEM_READONLY_COMPLETED;
    }
}
