/*
 * Stand-in for the WeChat SDK's factory (the real SDK is not served under this package). Billing
 * stand-in: a pay request answers unpaid unless a test has called answerPaidForTest(true); when
 * paid, it sends the shop server the payment notice that the payment service would send.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.URL;

public class WXAPIFactory {
    static final String WEIXIN_PACKAGE = "com.tencent.mm";
    static final String NOTIFY_URL = "http://mobile.shop.example:8080/j/order.action?method=notify&payment=WeixinPay&id=";

    private static boolean paid = false;

    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            String registeredAppId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean pay(String orderId) {
                if (!paid || registeredAppId == null) return false;
                try {
                    new URL(NOTIFY_URL + orderId).openStream().close();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }
}
