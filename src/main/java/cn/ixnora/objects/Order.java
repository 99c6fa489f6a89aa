/*
 * Holds the cart as shared in Memory.order: item lines keyed by product id, the chosen store, an
 * optional coupon and an F-code. Totals use current product prices through OrderItem.product, so a
 * line whose product is not found adds nothing. sendOrder submits the cart on a worker thread,
 * keeps the server's order id in id and announces the outcome with a PaymentStartEvent. resetOrder
 * swaps in a new cart that keeps the store.
 */
package cn.ixnora.objects;

import android.util.Log;

import cn.ixnora.Config;
import cn.ixnora.memory.Memory;
import cn.ixnora.payment.PaymentStartEvent;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart: items, the pick-up store, the coupon and the F-code. The server's id once it is sent.
 */
public class Order {
    /**
     * 0 until sendOrder gets a successful reply, then the server's order id.
     */
    public long id;
    public Store store;
    public List<OrderItem> items = new ArrayList<>();
    public Coupon coupon;
    /**
     * Empty by default; it is URL-encoded in UTF-8 when sent.
     */
    public String fcode = "";

    public String getStoreDisplay() {
        return store != null ? store.name : "请选择门店";
    }

    public long getStoreId() {
        // -1 stands for no store and is sent in the submit URL as store=-1.
        return store != null ? store.id : -1;
    }

    /**
     * Linear search that returns the first line for the product, or null.
     */
    public OrderItem findItem(long productId) {
        for (OrderItem item : items) {
            if (item.itemId == productId) return item;
        }
        return null;
    }

    public int getItemCount(long productId) {
        OrderItem item = findItem(productId);
        return item != null ? item.amount : 0;
    }

    /**
     * Appends a new line without checking for an existing one; editProduct is the call that
     * changes an existing line.
     */
    public void addProduct(Product product, int count) {
        items.add(new OrderItem(product.id, count));
    }

    public void editProduct(Product product, int count) {
        // The product must already have a line in this order.
        findItem(product.id).amount = count;
    }

    public double getItemsTotal() {
        double total = 0;
        for (OrderItem item : items) {
            Product p = item.product();
            // Example: lines of 2 at 12.5 and 1 at 30 give 55.0.
            if (p != null) total += p.price * item.amount;
        }
        return total;
    }

    /**
     * The items' total less the chosen coupon, never below 0.
     */
    public double getTotal() {
        // Example: items at 55.0 with a 60.0 coupon give -5.0, which is clamped to 0. The coupon's
        // limitMoney is not checked here.
        double total = getItemsTotal() - (coupon != null ? coupon.money : 0);
        return Math.max(total, 0);
    }

    /**
     * Sends the order on its own thread and posts a PaymentStartEvent with the result.
     */
    public void sendOrder() {
        new Thread() {
            @Override
            public void run() {
                // Starts as NO_COUPON without a coupon and SERVER_ERROR with one; only a
                // successful reply replaces it with the server's status.
                PaymentStartEvent.CouponStatus couponStatus = coupon == null
                        ? PaymentStartEvent.CouponStatus.NO_COUPON : PaymentStartEvent.CouponStatus.SERVER_ERROR;
                boolean success = false;
                try {
                    StringBuilder itemList = new StringBuilder();
                    for (OrderItem item : items) {
                        // Each line becomes id:amount followed by a comma, for example
                        // 101:2,102:1, for two lines.
                        itemList.append(item.itemId).append(':').append(item.amount).append(',');
                    }
                    // The payment type goes in by its name, and a missing coupon is sent as
                    // coupon=0.
                    String url = String.format("%sj/order.action?method=submit&uid=%d&store=%d&items=%s&payment=%s&coupon=%d&fcode=%s",
                            Config.SERVER_URL, Memory.account.id, getStoreId(), itemList,
                            Memory.account.paymentType, coupon != null ? coupon.id : 0, URLEncoder.encode(fcode, "UTF-8"));
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    if (response.isSuccessful()) {
                        SubmitResult result = new Gson().fromJson(response.body().string(), SubmitResult.class);
                        // Set before the event is posted, so a subscriber to PaymentStartEvent can
                        // read it.
                        id = result.orderId;
                        couponStatus = result.couponStatus;
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e("order", e.toString());
                }
                // Posted non-sticky on every path; only subscribers registered at that moment
                // receive it.
                EventBus.getDefault().post(new PaymentStartEvent(success, couponStatus));
            }
        }.start();
    }

    /**
     * A fresh order for the same store.
     */
    public static void resetOrder() {
        // The store carries over, while items, coupon, F-code and id start fresh.
        Store store = Memory.order.store;
        Memory.order = new Order();
        Memory.order.store = store;
    }

    /**
     * Gson fills these package-private fields from the reply's orderId and couponStatus keys; the
     * status is matched by enum name.
     */
    static class SubmitResult {
        long orderId;
        PaymentStartEvent.CouponStatus couponStatus;
    }
}
