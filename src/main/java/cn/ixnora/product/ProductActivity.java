/*
 * Product detail screen for the long "productId" intent extra. It shows the main and detail images
 * through Ion, the name, prices and size info, and a quantity counter held as text in the
 * product_count view. If the order already has an item for this product, the screen starts with
 * that item's amount and the button updates the cart; otherwise the button adds to it. The screen
 * finishes after the button is pressed, and an unknown product shows an error and finishes at
 * once.
 */
package cn.ixnora.product;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.Xian800Activity;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.OrderItem;
import cn.ixnora.objects.Product;
import cn.ixnora.widget.AlertError;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class ProductActivity extends Xian800Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		Intent parentIntent = getIntent();
		long productId = parentIntent.getLongExtra("productId", 0);
		OrderItem currentItem = Memory.order.findItem(productId);
		// Edit mode depends only on the order, so it is decided before the product is looked up
		// and is fixed for the life of the screen.
		boolean edit = currentItem != null;
		
		if (edit) {
			setCount(currentItem.amount);
			((TextView)findViewById(R.id.product_add_to_cart)).setText(R.string.product_update_to_cart);
		} else {
			((TextView)findViewById(R.id.product_add_to_cart)).setText(R.string.product_add_to_cart);
		}
		
		Product product = Memory.productsMap.getProduct(productId);
		if (product != null) {
			ImageView imageView = (ImageView) findViewById(R.id.product_image);
			Builders.IV.F b = Ion.with(imageView).placeholder(R.drawable.placeholder).error(R.drawable.placeholder);
			b.load(product.getImageUrl());
			LinearLayout imageList = (LinearLayout) findViewById(R.id.image_list);
			// Each detail URL gets its own ImageView appended to image_list, which loads
			// independently with the same placeholder and error image.
			for (String url : product.getDetailUrls()) {
				ImageView v = new ImageView(this);
				v.setAdjustViewBounds(true);
				imageList.addView(v);
				b = Ion.with(v).placeholder(R.drawable.placeholder).error(R.drawable.placeholder);
				b.load(url);					
			}
			
			((TextView)findViewById(R.id.product_name)).setText(product.name);
			((TextView)findViewById(R.id.product_description)).setText(product.shortname);
			((TextView)findViewById(R.id.product_price)).setText("价格："+ Util.formatPrice(product.price));
			((TextView)findViewById(R.id.product_size_info)).setText("规格：" + product.sizeInfo);

			TextView marketPrice = (TextView) findViewById(R.id.product_market_price);
			marketPrice.setText("市场价: " + Util.formatPrice(product.officailprice));
			// The market price is drawn struck through by adding the flag to the view's existing
			// paint flags.
			marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						
			findViewById(R.id.product_minus).setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					int currentCount = getCount();
					// The count is held within 1 to 999: minus from 1 stays at 1, and plus from
					// 999 stays at 999.
					currentCount = Math.max(currentCount - 1, 1);
					setCount(currentCount);
				}
			});
			
			findViewById(R.id.product_plus).setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					int currentCount = getCount();
					currentCount = Math.min(currentCount + 1, 999);
					setCount(currentCount);
				}
			});
			
			findViewById(R.id.product_add_to_cart).setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// In edit mode editProduct sets the item to the shown count; otherwise
					// addProduct is called with that count.
					if (edit) {
						Toast.makeText(v.getContext(), "已更新购物车", Toast.LENGTH_SHORT).show();
						Memory.order.editProduct(product, getCount());
					} else {
						Toast.makeText(v.getContext(), "已添加到购物车", Toast.LENGTH_SHORT).show();						
						Memory.order.addProduct(product, getCount());	
					}
					finish();
				}
			});

		} else {
			AlertError.alert(this, "产品已下架");
			this.finish();
		}
	}

	private int getCount() {
		int count = 1;
		try {
			// Any failure, such as empty or non-numeric text, falls back to 1. For example, "abc"
			// throws NumberFormatException and gives 1.
			count = Integer.parseInt(((TextView)findViewById(R.id.product_count)).getText().toString());
		} catch (Exception e) {}
		return count;
	}

	private void setCount(int count) {
		((TextView)findViewById(R.id.product_count)).setText(String.valueOf(count));
	}
}
