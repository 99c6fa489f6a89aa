/*
 * Renders one coupon as a list row and, when the coupon may be chosen, lets a tap make it the
 * current order's coupon and close the hosting screen. The adapter calls render every time the row
 * is shown, possibly on a recycled view.
 */
package cn.ixnora.list_adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Coupon;

public class SelectCoupon implements Xian800ListAdapterItem {

    public Coupon coupon = null;

    public boolean allowSelect = true;

    public SelectCoupon(Coupon coupon, boolean allowSelect) {
        this.coupon = coupon;
        this.allowSelect = allowSelect;
    }

    @Override
    public void render(View view) {
        ((TextView) view.findViewById(R.id.coupon_number)).setText("编号：" + coupon.title);
        ((TextView) view.findViewById(R.id.coupon_discount)).setText("抵扣金额：" + Util.formatPretty(coupon.money));
        ((TextView) view.findViewById(R.id.coupon_expire)).setText("有效期：" + coupon.limitDate);
        ((TextView) view.findViewById(R.id.coupon_type)).setText("活动券");

        // A minimum spend at or below 1e-6 counts as none, so a stored 0 shows the no-limit text
        // while 50 shows the minimum-spend text with the formatted price.
        if (coupon.limitMoney > 1e-6) {
            ((TextView) view.findViewById(R.id.coupon_description)).setText("描述：消费满" + Util.formatPrice(coupon.limitMoney) + "元以上使用");
        } else {
            ((TextView) view.findViewById(R.id.coupon_description)).setText("描述：无消费金额限制");
        }

        // Both branches set the listener and the alpha because the view may be recycled from a row
        // in the other state; alpha 0.5 dims rows that can't be chosen.
        if (allowSelect && coupon.validForOrder()) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Memory.order.coupon = coupon;
                    Activity activity = (Activity)view.getContext();
                    activity.finish();
                }
            });
            view.setAlpha(1f);
        } else {
            view.setOnClickListener(null);
            view.setAlpha(0.5f);
        }
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_COUPON;
    }
}
