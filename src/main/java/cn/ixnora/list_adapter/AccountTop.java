/*
 * Header row of the account list; it shows the username of the shared Memory.account, which must
 * be set before the row renders.
 */
package cn.ixnora.list_adapter;

import android.view.View;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.memory.Memory;

public class AccountTop implements Xian800ListAdapterItem {

    @Override
    public void render(View view) {
        ((TextView)view.findViewById(R.id.account_name)).setText(Memory.account.username);
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_ACCOUNT_TOP;
    }
}
