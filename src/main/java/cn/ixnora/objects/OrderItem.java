/*
 * One cart line, made of a product id and an amount. Each call to product looks the id up again in
 * Memory.productsMap.
 */
package cn.ixnora.objects;

import cn.ixnora.memory.Memory;

public class OrderItem {
    public long itemId;
    public int amount;

    public OrderItem(long itemId, int amount) {
        this.itemId = itemId;
        this.amount = amount;
    }

    public Product product() {
        return Memory.productsMap.getProduct(itemId);
    }
}
