/*
 * Broadcast receiver that, on each broadcast, creates and registers the shared WeChat API object
 * through WxAPI.
 */
package cn.ixnora.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {		

    	// 将该app注册到微信
	  	WxAPI.getWxApi(context);
	}
	
}
