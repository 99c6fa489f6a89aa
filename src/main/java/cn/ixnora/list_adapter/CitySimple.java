/*
 * Row that shows a single city name string in store_city, reported under the city-simple view
 * type.
 */
package cn.ixnora.list_adapter;

import android.view.View;
import android.widget.TextView;

import cn.ixnora.R;

public class CitySimple implements Xian800ListAdapterItem {
    String city;
    public CitySimple(String city) {
        this.city = city;
    }

    @Override
    public void render(View view) {
        ((TextView)view.findViewById(R.id.store_city)).setText(city);
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_CITY_SIMPLE;
    }
}
