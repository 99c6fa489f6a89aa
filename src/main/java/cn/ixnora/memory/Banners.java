/*
 * Loads every banner from the server page by page into one list, then sorts it by the banners'
 * natural ordering. Paging follows the same rule as the other loaders: it continues while the page
 * index is below the last parsed total.
 */
package cn.ixnora.memory;

import android.util.Log;

import cn.ixnora.objects.Banner;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Banners {
    public List<Banner> banners = new ArrayList<>();

    public void loadBanners() {
        banners.clear();

        OkHttpClient client = new OkHttpClient();

        int page = 0;
        BannerList l = new BannerList();
        do {
            String path = "item.action?method=banners&page=" + page;
            String url = "http://mobile.shop.example:8080/j/" + path;

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                String output = response.body().string();
                l = new Gson().fromJson(output, BannerList.class);
                for (Banner banner : l.rows) {
                    banners.add(banner);
                }
            } catch (Exception e) {
                Log.e("banners", e.toString());
            }
            page++;
        } while (page < l.total);

        // Sorting after all pages are merged orders the whole set, not each page, and requires
        // Banner to be Comparable.
        Collections.sort(banners);
    }

    @SuppressWarnings("unused")
    static class BannerList {
        public int total;
        public int page;
        public List<Banner> rows;
    }
}
