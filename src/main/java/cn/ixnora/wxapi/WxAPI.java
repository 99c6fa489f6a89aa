/*
 * Creates one process-wide WeChat API object on the first call and registers the app id with it.
 * Later calls return the same object.
 */
package cn.ixnora.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxAPI {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static IWXAPI api;
	
	public static IWXAPI getWxApi(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, APP_ID, true);
			api.registerApp(APP_ID);
		}
		return api;
	}
}
