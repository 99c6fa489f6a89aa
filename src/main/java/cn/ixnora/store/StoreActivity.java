/*
 * Builds the store picker list. For each enabled city it adds a city header row, then rows for
 * that city's enabled stores, and all rows go to one adapter. The intent's finish-to-cart flag is
 * passed to each store row.
 */
package cn.ixnora.store;

import android.os.Bundle;
import android.widget.ListView;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Xian800Activity;
import cn.ixnora.list_adapter.CitySimple;
import cn.ixnora.list_adapter.StoreItem;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Store;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends Xian800Activity {
	
	boolean finishToCart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);	
		
		// Defaults to false when the launching intent does not set the flag.
		finishToCart = getIntent().getBooleanExtra(Constants.FINISH_TO_CART, false);
		
		ListView storeList = (ListView) findViewById(R.id.store_list);
		List<Xian800ListAdapterItem> data = new ArrayList<Xian800ListAdapterItem>();
		// Row order follows the key iteration order of the stores map.
		for (String city : Memory.stores.stores.keySet()) {
			if (Memory.stores.cityEnabled(city)) {
				data.add(new CitySimple(city));
				for (Store s : Memory.stores.stores.get(city)) {
					if (s.enabled)
						data.add(new StoreItem(s, finishToCart));	
				}
			}
		}
		
		storeList.setAdapter(new Xian800ListAdapter(this, data));

	}

	/**
	 * Returns false for this screen; being protected, a subclass can change it.
	 */
	protected boolean allowSelectStore() {
		return false;
	}
	
}
