/*
 * Caches all products by id and groups active ones into the categories listed in Constants. load
 * replaces the product map with every server page. It then rebuilds each category's product id
 * list from the map and sorts that list with ProductClickCompare.
 */
package cn.ixnora.memory;

import android.util.Log;

import cn.ixnora.Constants;
import cn.ixnora.objects.Category;
import cn.ixnora.objects.Product;
import cn.ixnora.product.ProductClickCompare;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import gnu.trove.map.hash.THashMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProductsMap {
    public THashMap<Long, Product> map = new THashMap<>();

    public Map<Long, Category> categoryMap = new THashMap<>();

    public void addProduct(Product product) {
        map.put(product.id, product);
    }

    public Product getProduct(long id) {
        return map.get(id);
    }

    /**
     * Only map is cleared here; categoryMap is refreshed by put in generateAllCategories.
     */
    public void load() {
        map.clear();

        OkHttpClient client = new OkHttpClient();

        int page = 0;
        ProductList l = new ProductList();
        do {
            String path = "item.action?method=list&all=true&page=" + page;
            String url = "http://mobile.shop.example:8080/j/" + path;

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                String output = response.body().string();
                l = new Gson().fromJson(output, ProductList.class);
                for (Product product : l.rows) {
                    addProduct(product);
                }
            } catch (Exception e) {
                Log.e("ProductsMap", e.toString());
            }
            page++;
        } while (page < l.total);

        generateAllCategories();
    }

    /**
     * The category objects come from Constants and their lists are cleared here, so each call
     * rebuilds them from the current map rather than appending.
     */
    private void generateAllCategories() {
        for (Category category : Constants.CATEGORIES) {
            categoryMap.put(category.id, category);
            category.products.clear();
        }

        for (Product product : map.values()) {
            // Products with state 0 are left out of every category but stay in map for getProduct.
            if (product.state == 0) continue;

            Category c = categoryMap.get(product.categoryId);
            if (c != null) {
                c.products.add(product.id);
            } else {
                c = categoryMap.get(Constants.DEFAULT_CATEGORY_ID);
                if (c != null) {
                    c.products.add(product.id);
                } else {
                    Log.e("product", "Product " + product.id + " " + product.name + " has invalid category " + product.categoryId);
                }
            }
        }

        for (Category category : categoryMap.values()) {
            Collections.sort(category.products, new ProductClickCompare());
        }
    }

    @SuppressWarnings("unused")
    class ProductList {
        public int total;
        public int page;
        public List<Product> rows;
    }
}
