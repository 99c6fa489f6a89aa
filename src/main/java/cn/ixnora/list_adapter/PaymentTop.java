/*
 * Header row of the payment screen that shows the title of Memory.completedOrder, which must be
 * set before the row renders.
 */
package cn.ixnora.list_adapter;

import android.view.View;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.memory.Memory;

public class PaymentTop implements Xian800ListAdapterItem {

    @Override
    public void render(View view) {
        TextView productId = (TextView) view.findViewById(R.id.payment_product_id);
        productId.setText(Memory.completedOrder.title);
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_PAYMENT_TOP;
    }
}
