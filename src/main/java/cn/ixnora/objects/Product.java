package cn.ixnora.objects;

import cn.ixnora.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * One product row of the server's item list; in a completed order, a copy with the amount in num.
 */
public class Product {
    public long id;
    public long categoryId;
    public String name;
    public String shortname;
    public String sizeInfo;
    public double price;
    public double officailprice;
    public int saleType;
    public int state;
    public long hits;
    public int num;
    public String image;
    public List<String> details;

    public String getImageUrl() {
        return Config.PIC_URL + image;
    }

    public List<String> getDetailUrls() {
        List<String> urls = new ArrayList<>();
        if (details != null) {
            for (String detail : details) {
                urls.add(Config.PIC_URL + detail);
            }
        }
        return urls;
    }
}
