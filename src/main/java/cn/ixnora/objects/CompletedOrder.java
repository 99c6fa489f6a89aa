package cn.ixnora.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * An order as the server keeps it: a pick-up code (postNumber) once it is paid.
 */
public class CompletedOrder {
    public long id;
    public String title;
    public double pricePaid;
    public String createTime;
    public String postNumber;
    public long shopId;
    public List<Product> products;

    public List<Product> getProducts() {
        return products != null ? products : new ArrayList<Product>();
    }
}
