/*
 * Holds the signed-in user's id, name, payment choice, past orders and usable coupons, and refills
 * the lists from the server page by page. The reload methods fetch on a new thread and then post a
 * sticky ready event for the account screen. loadAccountInfo instead fetches coupons on the
 * calling thread and blocks it until all pages are read. Each fetch clears its list first, so a
 * list holds only the latest results.
 */
package cn.ixnora.memory;

import android.util.Log;

import cn.ixnora.account.AccountActivity;
import cn.ixnora.objects.CompletedOrder;
import cn.ixnora.objects.Coupon;
import cn.ixnora.payment.Payment;
import cn.ixnora.storage.Preference;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Account {
    /**
     * -1 marks no signed-in user; logout restores it, and it goes into each fetch URL as the uid.
     */
    public long id = -1;

    public String username = "";

    public Payment.PaymentType paymentType = Payment.PaymentType.Alipay;

    public List<CompletedOrder> previousOrders = new ArrayList<>();

    public List<Coupon> coupons = new ArrayList<>();

    public void reloadOrders() {
        Thread loadThread = new Thread() {
            @Override
            public void run() {
                loadOrders();
                EventBus.getDefault().postSticky(new AccountActivity.ReadyEvent());
            }
        };
        loadThread.start();
    }

    public void reloadCoupons() {
        Thread loadThread = new Thread() {
            @Override
            public void run() {
                loadCoupons();
                EventBus.getDefault().postSticky(new AccountActivity.ReadyEvent());
            }
        };
        loadThread.start();
    }

    public void loadAccountInfo() {
        loadCoupons();
    }

    public boolean useAlipay() {
        return paymentType == Payment.PaymentType.Alipay;
    }

    public void setPaymentType(Payment.PaymentType paymentType) {
        this.paymentType = paymentType;
        // Saved immediately via Preference.saveAccount after the field changes.
        Preference.saveAccount();
    }

    /**
     * Only the identity and the cached lists are reset; the payment type is kept.
     */
    public void logout() {
        id = -1;
        username = "";

        coupons.clear();
        previousOrders.clear();

        Log.d("coupons", "Coupons count = " + coupons.size());
    }

    private void loadCoupons() {
        coupons.clear();

        OkHttpClient client = new OkHttpClient();

        int page = 0;
        CouponList l = new CouponList();
        // Pages start at 0 and continue while the next index is below the total from the last
        // parsed reply, e.g. total 3 fetches pages 0, 1 and 2. A failed first request leaves the
        // initial total of 0, so the loop stops; a later failure keeps the previous total and
        // moves on.
        do {
            String path = "coupon.action?method=list&uid=" + id + "&page=" + page;
            String url = "http://mobile.shop.example:8080/j/" + path;

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                String output = response.body().string();
                Log.d("coupons", output);
                l = new Gson().fromJson(output, CouponList.class);
                for (Coupon coupon : l.rows) {
                    // Unusable coupons are filtered out here, so every consumer of the list sees
                    // only coupons that pass usable().
                    if (coupon.usable()) coupons.add(coupon);
                }
            } catch (Exception e) {
                Log.e("coupons", e.toString());
            }
            page++;
        } while (page < l.total);

        Log.d("coupons", "Coupons count = " + coupons.size());
    }

    private void loadOrders() {
        previousOrders.clear();

        OkHttpClient client = new OkHttpClient();

        int page = 0;
        OrderList l = new OrderList();
        do {
            String path = "order.action?method=list&uid=" + id + "&page=" + page;
            String url = "http://mobile.shop.example:8080/j/" + path;

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                String output = response.body().string();
                Log.d("orders", output);
                l = new Gson().fromJson(output, OrderList.class);
                for (CompletedOrder order : l.rows) {
                    previousOrders.add(order);
                }
            } catch (Exception e) {
                Log.e("orders", e.toString());
            }
            page++;
        } while (page < l.total);
    }

    @SuppressWarnings("unused")
    static class OrderList {
        public int total;
        public int page;
        public List<CompletedOrder> rows;
    }

    @SuppressWarnings("unused")
    static class CouponList {
        public int total;
        public int page;
        public List<Coupon> rows;
    }

}
