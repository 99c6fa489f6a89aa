/*
 * Checks the store list, whose rows are city headers followed by each city's open stores, and the
 * map screen. A picked store must survive a restart, and an unknown store id must raise an alert
 * and close the map.
 */
package cn.ixnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.ixnora.memory.Memory;
import cn.ixnora.store.MapActivity;
import cn.ixnora.store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppHarness {

    @Test
    public void enabledStoresOfEnabledCitiesArePickedAndKeptAcrossARestart() throws Exception {
        StoreActivity stores = launch(StoreActivity.class);
        ListView list = (ListView) stores.findViewById(R.id.store_list);
        assertEquals(3, list.getAdapter().getCount()); // 西安 with two stores; 咸阳 has none open
        assertEquals("西安", text(list.getAdapter().getView(0, null, list), R.id.store_city));
        // Position 0 is the 西安 header, so position 2 is that city's second store.
        View store = list.getAdapter().getView(2, null, list);
        assertEquals("钟楼店", text(store, R.id.store_name));

        store.findViewById(R.id.enter_map_zone).performClick();
        assertEquals(3, shadowOf(stores).getNextStartedActivity().getLongExtra("storeId", 0));
        // Selecting the store writes its id into the order and closes the list.
        store.findViewById(R.id.store_select_zone).performClick();
        assertEquals(3, Memory.order.getStoreId());
        assertTrue(stores.isFinishing());

        restartApp();
        assertEquals("钟楼店", Memory.order.getStoreDisplay());
    }

    @Test
    public void mapShowsTheStoreOrAlertsForAnUnknownOne() {
        MapActivity map = launch(MapActivity.class, new Intent().putExtra("storeId", 1L));
        assertEquals("高新区科技路1号", text(map, R.id.store_address));
        // Store id 99 is expected to be missing from the store data.
        MapActivity unknown = launch(MapActivity.class, new Intent().putExtra("storeId", 99L));
        assertEquals("查看店面详情错误", alertMessage());
        assertTrue(unknown.isFinishing());
    }
}
