/*
 * List row for one past order on the account screen: title, price and date, a status line with a
 * matching background colour, and one text line per product. render picks one of three states:
 * paid with a pickup code, still payable, or expired.
 */
package cn.ixnora.list_adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.objects.CompletedOrder;
import cn.ixnora.objects.Product;
import cn.ixnora.payment.PaymentSelectActivity;
import cn.ixnora.widget.Xian800TextView;

public class AccountOrder implements Xian800ListAdapterItem {
    CompletedOrder order;
    public AccountOrder(CompletedOrder order) {
        this.order = order;
    }

    @Override
    public void render(View view) {
        ((TextView)view.findViewById(R.id.order_number)).setText("订单 " + order.title);
        ((TextView)view.findViewById(R.id.price_date)).setText(Util.formatPrice(order.pricePaid) + "   " + Util.getDate(order.createTime));

        String orderStatus;

        // A pickup code means the order is paid; the row turns green and loses any click action.
        if (order.postNumber != null) {
            orderStatus = "已付款   提货码: " + order.postNumber;
            view.setBackgroundColor(view.getResources().getColor(R.color.background_green));
            // Clearing the listener keeps a listener from an earlier render of this view from
            // remaining active.
            view.setOnClickListener(null);
        } else if (Util.withinLimit(order.createTime, 24*3600*1000L)){
            orderStatus = "点击去付款";
            view.setBackgroundColor(view.getResources().getColor(R.color.background_orange));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PaymentSelectActivity.class);
                    intent.putExtra("orderId", order.id);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            // Unpaid and outside the limit: grey, not clickable, and the user is asked to order
            // again.
            orderStatus = "未付款 请重新下单";
            view.setBackgroundColor(view.getResources().getColor(R.color.border_grey));
            view.setOnClickListener(null);
        }

        ((TextView)view.findViewById(R.id.order_payment)).setText(orderStatus);

        LinearLayout productList = (LinearLayout) view.findViewById(R.id.completed_product_list);
        // Old product lines are removed first so rendering the same view twice does not duplicate
        // them.
        productList.removeAllViews();

        for (Product product : order.getProducts()) {
            Xian800TextView tv = new Xian800TextView(view.getContext());
            tv.setText(product.name + " x " + product.num);
            productList.addView(tv);
        }
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_ACCOUNT_ORDER;
    }
}
