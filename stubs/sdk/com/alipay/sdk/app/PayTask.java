/*
 * Stand-in for the Alipay payment step. Billing stand-in: it answers unpaid unless a test has
 * called answerPaidForTest(true); when paid, it sends the shop server the payment notice that the
 * payment service would send.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URL;

public class PayTask {
    static final String NOTIFY_URL = "http://mobile.shop.example:8080/j/order.action?method=notify&payment=Alipay&id=";

    private static boolean paid = false;

    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public PayTask(Activity activity) {
    }

    /** Pays the order; true once paid. Blocks: call it off the main thread. */
    public boolean pay(String orderId) {
        if (!paid) return false;
        try {
            new URL(NOTIFY_URL + orderId).openStream().close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
