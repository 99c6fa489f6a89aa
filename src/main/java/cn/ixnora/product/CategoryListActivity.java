/*
 * Shows one list entry per category in Constants.CATEGORIES that has at least one product, each
 * wrapped as a CategorySimple in a Xian800ListAdapter, and answers false to allowGotoCategory.
 */
package cn.ixnora.product;

import android.os.Bundle;
import android.widget.ListView;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Xian800Activity;
import cn.ixnora.list_adapter.CategorySimple;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.objects.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends Xian800Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		ListView listView = (ListView) findViewById(R.id.category_list);
		List<Xian800ListAdapterItem> list = new ArrayList<Xian800ListAdapterItem>();
		for (Category c : Constants.CATEGORIES) {
			// Categories whose product list is empty are skipped, so they never get an entry.
			if (c.products.size() > 0)
				list.add(new CategorySimple(c));
		}
		listView.setAdapter(new Xian800ListAdapter(this, list));
	}

	@Override
	protected boolean allowGotoCategory() {
		return false;
	}
}
