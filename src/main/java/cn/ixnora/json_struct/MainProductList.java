/*
 * Builds one "all products" category that holds the ids of every product in the map whose state is
 * non-zero, sorted by ProductClickCompare.
 */
package cn.ixnora.json_struct;

import cn.ixnora.memory.ProductsMap;
import cn.ixnora.objects.Category;
import cn.ixnora.objects.Product;
import cn.ixnora.product.ProductClickCompare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainProductList {
    public List<Category> specialCategories = new ArrayList<>();

    public void genBasic(ProductsMap map) {
        // Clearing first makes repeated calls rebuild the list instead of appending a second
        // category.
        specialCategories.clear();
        Category allCategory = new Category(0L, 0, "所有商品");
        specialCategories.add(allCategory);

        for (Product p : map.map.values()) {
            if (p.state != 0)
                allCategory.products.add(p.id);
        }
        Collections.sort(allCategory.products, new ProductClickCompare());
    }

}
