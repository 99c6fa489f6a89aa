package cn.ixnora.objects;

/**
 * A banner opens its product (itemId) or its link. Banners are shown in ascending sort order.
 */
public class Banner implements Comparable<Banner> {
    public long id;
    public String title;
    public String image;
    public long itemId;
    public String link;
    public int sort;

    @Override
    public int compareTo(Banner other) {
        return sort - other.sort;
    }
}
