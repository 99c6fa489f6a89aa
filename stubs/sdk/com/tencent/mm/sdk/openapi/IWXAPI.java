/*
 * Stand-in for the WeChat SDK's API object (the real SDK is not served under this package). It is
 * a billing stand-in: see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** True when the WeChat package is installed on the device. */
    boolean isWXAppInstalled();

    /** Pays the order; true once paid. Blocks: call it off the main thread. */
    boolean pay(String orderId);
}
