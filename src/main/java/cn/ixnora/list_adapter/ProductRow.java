/*
 * Grid row that shows up to two products side by side in the product0 and product1 slots. Each
 * slot gets a click that opens the product page for a result, an image, name, price per size, a
 * struck-through market price, an optional sale label and a cart count badge read from
 * Memory.order. updateCount is public, so a caller can refresh the badge alone after the cart
 * changes.
 */
package cn.ixnora.list_adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Product;
import cn.ixnora.product.ProductActivity;

import com.koushikdutta.ion.Ion;

import java.util.List;

public class ProductRow implements Xian800ListAdapterItem {
    List<Product> productList;

    public ProductRow(List<Product> productList) { this.productList = productList; }

    @Override
    public void render(View view) {
        // The list must hold at least one product. With only one, the second slot is INVISIBLE
        // rather than GONE, so its space in the layout is kept.
        renderWidgetProduct(productList.get(0), view.findViewById(R.id.product0));
        if (productList.size() > 1) {
            view.findViewById(R.id.product1).setVisibility(View.VISIBLE);
            renderWidgetProduct(productList.get(1), view.findViewById(R.id.product1));
        } else {
            view.findViewById(R.id.product1).setVisibility(View.INVISIBLE);
        }
    }

    private void renderWidgetProduct(final Product product, final View productView) {

        productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(productView.getContext(), ProductActivity.class);
                intent.putExtra("productId", product.id);
                ((Activity)productView.getContext()).startActivityForResult(intent, Constants.REQUEST_CODE_PRODUCT);
            }
        });

        ImageView product_image = (ImageView) productView.findViewById(R.id.product_image);
        Ion.with(product_image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .load(product.getImageUrl());

        TextView product_name = (TextView) productView.findViewById(R.id.product_name);
        product_name.setText(product.name);

        TextView product_price = (TextView) productView.findViewById(R.id.product_price);
        product_price.setText(Util.formatPrice(product.price) + "/" + product.sizeInfo);

        TextView product_original_price = (TextView) productView.findViewById(R.id.product_market_price);
        product_original_price.setText("市场价: " + Util.formatPrice(product.officailprice));
        // Only saleType 1 to 5 shows a label, read from the table at index saleType - 1: saleType
        // 3 gives discounts[2], discount_type_3. Zero, negative or larger values hide the label.
        if (product.saleType <= 0 || product.saleType > 5) {
            productView.findViewById(R.id.sale_type).setVisibility(View.GONE);
        } else {
            TextView saleType = (TextView) productView.findViewById(R.id.sale_type);
            saleType.setVisibility(View.VISIBLE);

            int[] discounts = new int[] {
                    R.string.discount_type_1,
                    R.string.discount_type_2,
                    R.string.discount_type_3,
                    R.string.discount_type_4,
                    R.string.discount_type_5,
            };

            saleType.setText(discounts[product.saleType - 1]);
       }
        // The strike-through flag is combined with the existing paint flags so the others are
        // kept.
        product_original_price.setPaintFlags(product_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        updateCount(product, productView);
    }

    public void updateCount(Product product, View productView) {
        // A count of 0 hides the badge and clears its text; any other count is shown as a number.
        int count = Memory.order.getItemCount(product.id);
        if (count == 0) {
            productView.findViewById(R.id.item_count).setVisibility((View.GONE));
            ((TextView) productView.findViewById(R.id.item_count)).setText("");
        } else {
            productView.findViewById(R.id.item_count).setVisibility((View.VISIBLE));
            ((TextView) productView.findViewById(R.id.item_count)).setText(String.valueOf(count));
        }
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_PRODUCT_ROW_2;
    }
}
