/*
 * Caches stores grouped by city in a TreeMap, so cities come out in string order, and answers
 * lookups by id and by city. load makes one request for page 1 only and files each store under its
 * city.
 */
package cn.ixnora.memory;

import android.util.Log;

import cn.ixnora.objects.Store;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Stores {

    public TreeMap<String, List<Store>> stores = new TreeMap<>();

    public String getStoreNameById(long storeId) {
        Store store = getStoreById(storeId);
        // Unknown ids yield a fixed placeholder text instead of null.
        return store != null ? store.name : "(请联系客服)";
    }

    void addStore(Store s) {
        if (!stores.containsKey(s.city)) {
            // A city's list is created when its first store arrives.
            stores.put(s.city, new ArrayList<>());
        }
        stores.get(s.city).add(s);
    }

    public void load() {
        stores.clear();

        OkHttpClient client = new OkHttpClient();
        StoreList l = null;

        String url = "http://mobile.shop.example:8080/j/" + "store.action?method=list&page=1";

        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            String output = response.body().string();
            l = new Gson().fromJson(output, StoreList.class);
            for (Store store : l.rows) {
                addStore(store);
            }
        } catch (Exception e) {
            Log.e("ProductsMap", e.toString());
        }
    }

    /**
     * Linear scan over every city; returns the first store with the id, or null.
     */
    public Store getStoreById(long id) {
        for (List<Store> storeList : stores.values()) {
            for (Store s : storeList) {
                if (s.id == id) return s;
            }
        }
        return null;
    }

    /**
     * False for an unknown city or for one with no enabled store; a single enabled store is
     * enough.
     */
    public boolean cityEnabled(String city) {
        if (!stores.containsKey(city)) return false;

        List<Store> cityStores = stores.get(city);
        for (Store store : cityStores) {
            if (store.enabled) return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    class StoreList {
        public int total;
        public int page;
        public List<Store> rows;
    }

}
