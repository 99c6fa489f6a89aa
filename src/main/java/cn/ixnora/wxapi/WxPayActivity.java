/*
 * Inherits the whole Alipay flow: the worker thread, the paid flag and the reload after payment.
 * It changes only the visible button and the call that takes the payment, which goes through
 * WxAPI.
 */
package cn.ixnora.wxapi;

import android.os.Bundle;
import android.view.View;

import cn.ixnora.R;
import cn.ixnora.alipay.AlipayActivity;

/**
 * Pays Memory.completedOrder by WeChat, as AlipayActivity does by Alipay.
 */
public class WxPayActivity extends AlipayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AlipayActivity hid the WeChat button in its onCreate; this shows it again and hides the
		// Alipay one.
		findViewById(R.id.pay_alipay).setVisibility(View.GONE);
		findViewById(R.id.pay_weixinpay).setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean payOrder(long orderId) {
		return WxAPI.getWxApi(this).pay(String.valueOf(orderId));
	}
}
