/*
 * Holds a category's id, image resource and name, plus a mutable list of the ids of its products
 * that starts out empty.
 */
package cn.ixnora.objects;

import java.util.ArrayList;
import java.util.List;

public class Category {
    public long id;
    public int imageId;
    public String name;
    public List<Long> products = new ArrayList<>();

    public Category(long id, int imageId, String name) {
        this.id = id;
        this.imageId = imageId;
        this.name = name;
    }
}
