/*
 * Row contract: getViewType selects a layout, and render fills that inflated view.
 */
package cn.ixnora.list_adapter;

import android.view.View;

public interface Xian800ListAdapterItem {
    void render(View view);

    int getViewType();
}
