/*
 * Feeds a ListView from a list of row items, each of which picks its own layout and fills its own
 * view. The adapter maps an item's type number to a layout and inflates only when no recycled view
 * is given. It then hands the view to the item's render. Because both the view type count and the
 * per-position type are reported, the list passes back only recycled views of the same type.
 */
package cn.ixnora.list_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.ixnora.R;

import java.util.List;

public class Xian800ListAdapter extends ArrayAdapter<Xian800ListAdapterItem> {

    public static final int TYPE_PRODUCT_CATEGORY = 0;
    public static final int TYPE_PRODUCT_EXTRA_IMAGE = 1;
    public static final int TYPE_PRODUCT_CATEGORY_ICON = 2;
    public static final int TYPE_PRODUCT_ROW_2 = 3;
    public static final int TYPE_PRODUCT_CART_ITEM = 4;
    public static final int TYPE_STORE = 5;
    public static final int TYPE_CITY_SIMPLE = 6;
    public static final int TYPE_PRODUCT_CART_ITEM_READONLY_COMPLETED = 7;
    public static final int TYPE_PRODUCT_CART_ITEM_READONLY_PAYMENT = 8;
    public static final int TYPE_PAYMENT_TOP = 9;
    public static final int TYPE_ACCOUNT_TOP = 10;
    public static final int TYPE_ACCOUNT_ORDER = 11;
    public static final int TYPE_DRAWER_MENU = 12;
    public static final int TYPE_COUPON = 13;

    /**
     * Indexed by the TYPE_ constants, so the order here must match them; types 2 and 3 share the
     * product row layout, giving 14 entries for types 0 to 13.
     */
    static int[] LAYOUT_IDS = new int[] {
            R.layout.listitem_category_simple,
            R.layout.listitem_banner,

            R.layout.listitem_product_row,
            R.layout.listitem_product_row,

            R.layout.listitem_cart_item,
            R.layout.listitem_store,
            R.layout.listitem_store_city,
            R.layout.listitem_completed_cart_item,
            R.layout.listitem_cart_item_readonly,

            R.layout.listitem_payment_top,
            R.layout.listitem_account_top,
            R.layout.listitem_account_order,
            R.layout.listitem_drawer_menu,
            R.layout.listitem_coupon,
    };

    public static final int TYPE_COUNT = LAYOUT_IDS.length;

    private LayoutInflater inflater = null;

    protected List<Xian800ListAdapterItem> list = null;

    public Xian800ListAdapter(Context context, List<Xian800ListAdapterItem> list) {
        // Layout resource 0 is passed because getView inflates the rows itself and never uses
        // ArrayAdapter's default layout.
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Xian800ListAdapterItem entry = list.get(position);
        if (view == null) {
            int viewType = getItemViewType(position);
            // Inflating with the parent and false lets the layout's parameters resolve against the
            // list without attaching the row twice.
            view = inflater.inflate(LAYOUT_IDS[viewType], parent, false);
        }
        entry.render(view);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Xian800ListAdapterItem item = list.get(position);
        return item.getViewType();
    }
}
