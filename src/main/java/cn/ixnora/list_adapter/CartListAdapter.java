/*
 * List adapter for cart rows that keeps at most one CartItem's operation panel open at a time.
 */
package cn.ixnora.list_adapter;

import android.content.Context;

import java.util.List;

public class CartListAdapter extends Xian800ListAdapter {

    public CartListAdapter(Context context, List<Xian800ListAdapterItem> list) {
        super(context, list);
    }

    /**
     * Tapping an open row closes it. Tapping a closed row opens it and closes all the others; then
     * the list is redrawn so each row's render reads its new showOper.
     */
    public  void updateOperation(CartItem item) {
        if (item.showOper) {
            item.showOper = false;
        } else {
            for (Xian800ListAdapterItem i : list) {
                if (i instanceof CartItem) {
                    ((CartItem)i).showOper = (i == item);
                }
            }
        }
        notifyDataSetChanged();
    }

}
