/*
 * Lists the products of one category, found by the long "categoryId" intent extra, as rows of up
 * to Config.PRODUCTS_PER_ROW products each. onCreate builds all rows once into productAdapter.
 * onActivityResult only asks that adapter to redraw when a product screen returns with
 * REQUEST_CODE_PRODUCT.
 */
package cn.ixnora.product;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnora.Config;
import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Xian800Activity;
import cn.ixnora.list_adapter.ProductRow;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Category;
import cn.ixnora.objects.Product;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductActivity extends Xian800Activity {
	private Xian800ListAdapter productAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_product);
		ListView listView = (ListView) findViewById(R.id.category_product);
		List<Xian800ListAdapterItem> list = new ArrayList<Xian800ListAdapterItem>();
		
		long categoryId = getIntent().getLongExtra("categoryId", 0);
		// A missing extra defaults to 0. For 0 or an unknown id the lookup gives null, so the list
		// stays empty and the title and header are left as they were.
		Category category = Memory.productsMap.categoryMap.get(categoryId);
		if (category != null) {
			// Row i covers positions i*N to i*N+N-1. With N=3 and 7 products, i runs 0 to 2, which
			// gives rows of 3, 3 and 1 products.
			for (int i=0; i*Config.PRODUCTS_PER_ROW < category.products.size(); ++i) {
				List<Product> productList = new ArrayList<Product>();
				for (int j=0; j < Config.PRODUCTS_PER_ROW && i*Config.PRODUCTS_PER_ROW + j < category.products.size(); ++j) {
					Product product = Memory.productsMap.getProduct(category.products.get(i*Config.PRODUCTS_PER_ROW + j));
					// Ids the product map can't resolve are dropped, so a row may hold fewer than
					// N products, or none.
					if (product != null)
						productList.add(product);
				}
				ProductRow productRow = new ProductRow(productList);
				list.add(productRow);
			}
			setTitle(category.name);
			((TextView)findViewById(R.id.header_category_name)).setText(category.name);
		}
		productAdapter = new Xian800ListAdapter(this, list);
		listView.setAdapter(productAdapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from a product redraws the rows from the adapter's current data.
		if (requestCode == Constants.REQUEST_CODE_PRODUCT) {
			if (productAdapter != null) {
				productAdapter.notifyDataSetChanged();				
			}
		}
	}
	
	@Override
	protected boolean allowGotoCategory() {
		return false;
	}
}
