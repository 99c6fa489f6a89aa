/*
 * Shows one store's map image, name and address. It looks the store up in Memory by the id passed
 * in the launching intent, and shows an error alert and closes when no store is found.
 */
package cn.ixnora.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.Xian800Activity;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Store;
import cn.ixnora.widget.AlertError;

import com.koushikdutta.ion.Ion;

public class MapActivity extends Xian800Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// A launch without the extra looks up id 0.
		long storeId = getIntent().getLongExtra("storeId", 0);
		
		Store store = Memory.stores.getStoreById(storeId);
		if (store == null) {
			AlertError.alert(this, "查看店面详情错误");
			// finish does not stop onCreate from returning normally, which is why view setup sits
			// in the else branch.
			finish();
		} else {
			ImageView image = (ImageView) findViewById(R.id.store_map);
			// Ion loads the map asynchronously and shows the placeholder both while loading and on
			// failure.
			Ion.with(image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).load(store.getMapUrl());
			
			TextView storeName = (TextView) findViewById(R.id.store_name);
			storeName.setText(store.name);
			
			TextView storeAddress = (TextView) findViewById(R.id.store_address);
			storeAddress.setText(store.address);
			
			findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

}
