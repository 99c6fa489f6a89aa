package cn.ixnora.wxapi;

import android.content.Context;

import cn.ixnora.Config;

public class WxUtil {
    /**
     * Asks the WeChat SDK only when Config.CHECK_WX_EXIST is on; otherwise WeChat counts as there.
     */
    public static boolean isWeixinInstalled(Context context) {
        return !Config.CHECK_WX_EXIST || WxAPI.getWxApi(context).isWXAppInstalled();
    }
}
