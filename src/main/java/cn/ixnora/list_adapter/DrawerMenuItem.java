/*
 * Navigation drawer entry backed by a Constants.DrawerMenu: it shows the entry's string resource
 * and attaches the entry's click listener to the text. The VERSION_MENU entry shows version text
 * instead.
 */
package cn.ixnora.list_adapter;

import android.view.View;
import android.widget.TextView;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.update.UpdateManager;

public class DrawerMenuItem implements Xian800ListAdapterItem {
    Constants.DrawerMenu drawerMenu;

    public DrawerMenuItem(Constants.DrawerMenu drawerMenu) {
        this.drawerMenu = drawerMenu;
    }

    @Override
    public void render(View view) {
        TextView tv = (TextView) view.findViewById(R.id.drawer_menu);

        tv.setText(drawerMenu.stringRes);
        // The version entry is matched by reference. An empty version shows only "检查更新" (check for
        // updates); otherwise the text is "版本号" plus the version and " - 检查更新".
        if (drawerMenu == Constants.VERSION_MENU) {
            String version = UpdateManager.getVersion(view.getContext());
            if (version.isEmpty()) {
                tv.setText("检查更新");
            } else {
                tv.setText("版本号" + version + " - 检查更新");
            }
        } else {
            tv.setText(drawerMenu.stringRes);
        }

        tv.setOnClickListener(drawerMenu.onClickListener);
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_DRAWER_MENU;
    }
}
