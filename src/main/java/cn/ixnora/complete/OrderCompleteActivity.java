/*
 * Shows the order held in Memory.completedOrder after payment: the amount paid, the order title,
 * price and date, a pickup message and a read-only list of its products. onCreate sets the layout
 * and fills it once through showOrder. While the activity is started it is registered on the
 * default EventBus, so a CompleteOrderLoadEvent delivered on the main thread calls showOrder again
 * and redraws from the same shared field. The "go home" button and the action bar home item both
 * open MainProductsActivity, but only the button path clears the task first.
 */
package cn.ixnora.complete;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.Xian800Activity;
import cn.ixnora.list_adapter.ReadonlyCompletedCartItem;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.CompletedOrder;
import cn.ixnora.objects.Product;
import cn.ixnora.product.MainProductsActivity;

import com.actionbarsherlock.view.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderCompleteActivity extends Xian800Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        // showOrder looks views up by id, so it must run after setContentView.
        showOrder();

        findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFinish();
            }
        });
    }

    public void showOrder() {
        // The shared order must be set before this runs; a null here makes the first field access
        // below throw.
        CompletedOrder order = Memory.completedOrder;

        ((TextView)findViewById(R.id.order_complete_status)).setText(
                String.format("您已经成功支付 %.2f 元", order.pricePaid));

        ((TextView)findViewById(R.id.order_number)).setText("订单 " + order.title);
        ((TextView)findViewById(R.id.price_date)).setText(Util.formatPrice(order.pricePaid) + "   " + Util.getDate(order.createTime));

        String detail;
        // With no pickup code yet, the text names the store and points the user to the SMS; once a
        // code exists it is shown with the store name.
        if (order.postNumber == null) {
            detail = String.format("您此次消费 %.2f 元, 请到 %s 提货。如未及时显示提货码，请查看短信。",
                    order.pricePaid,
                    Memory.stores.getStoreNameById(order.shopId));
        } else {
            detail = String.format("您此次消费 %.2f 元, 请凭提货码 %s 至 %s 提货",
                    order.pricePaid,
                    order.postNumber,
                    Memory.stores.getStoreNameById(order.shopId));
        }
        ((TextView)findViewById(R.id.order_complete_detail)).setText(detail);

        // Show the products
        ListView lv = (ListView) findViewById(R.id.order_complete_list);
        // Each call builds a new item list and adapter, so a refresh replaces the previous rows
        // instead of adding to them.
        List<Xian800ListAdapterItem> list = new ArrayList<>();
        for (Product product : order.getProducts()) {
            list.add(new ReadonlyCompletedCartItem(product));
        }
        lv.setAdapter(new Xian800ListAdapter(this, list));
    }

    // Override @see Xian800Activity.onOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike goFinish, this starts the product list without task flags, so the existing back
        // stack is kept.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainProductsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void goFinish() {
        Intent intent = new Intent(this, MainProductsActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task and makes the
        // product list the new root, so Back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void onEventMainThread(CompleteOrderLoader.CompleteOrderLoadEvent event) {
        showOrder();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means load events only reach this
        // activity while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
