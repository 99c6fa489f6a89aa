/*
 * Shows a read-only list of the order's lines under a PaymentTop header, with the amount due, both
 * taken from Memory.completedOrder when a CompleteOrderLoadEvent arrives. The activity registers
 * sticky in onStart, so a load that finished before it started still fills the screen. The payment
 * buttons stay hidden until a load succeeds. Here, pay only opens AlipayActivity or WxPayActivity;
 * those subclasses reuse this layout and handler and override pay to take the payment.
 */
package cn.ixnora.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.Xian800Activity;
import cn.ixnora.alipay.AlipayActivity;
import cn.ixnora.complete.CompleteOrderLoader;
import cn.ixnora.list_adapter.PaymentTop;
import cn.ixnora.list_adapter.ReadonlyCartItem;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.OrderItem;
import cn.ixnora.objects.Product;
import cn.ixnora.widget.AlertError;
import cn.ixnora.wxapi.WxPayActivity;
import cn.ixnora.wxapi.WxUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows Memory.completedOrder once it is loaded (the "orderId" extra loads that order first) and
 * lets the user pay it by Alipay or WeChat.
 */
public class PaymentSelectActivity extends Xian800Activity {

	/**
	 * Backs listAdapter; it is cleared and refilled on every successful load event.
	 */
	private List<Xian800ListAdapterItem> list = new ArrayList<Xian800ListAdapterItem>();
	private Xian800ListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		listAdapter = new Xian800ListAdapter(this, list);
		((ListView)findViewById(R.id.payment_list)).setAdapter(listAdapter);
		Util.setLoadingGif((GifImageView)findViewById(R.id.loadingView));

		// 0 means the extra is absent; the screen then relies on a sticky event from a load
		// started elsewhere.
		long orderId = getIntent().getLongExtra("orderId", 0);
		if (orderId != 0) {
			CompleteOrderLoader.load(orderId);
		}

		findViewById(R.id.pay_alipay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(Payment.PaymentType.Alipay);
			}
		});
		findViewById(R.id.pay_weixinpay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(Payment.PaymentType.WeixinPay);
			}
		});
		// With Config.CHECK_WX_EXIST off, WxUtil reports WeChat as present, so the button stays
		// enabled.
		findViewById(R.id.pay_weixinpay).setEnabled(WxUtil.isWeixinInstalled(this));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sticky registration delivers the last CompleteOrderLoadEvent at once.
		// CompleteOrderLoader.load removes any older one first, so a result from a previous order
		// is not shown.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public void onEventMainThread(CompleteOrderLoader.CompleteOrderLoadEvent event) {
		// Hidden on both outcomes.
		findViewById(R.id.loadingView).setVisibility(View.GONE);
		if (!event.success) {
			AlertError.alert(this, "获取订单失败，服务器错误或网络问题。");
			return;
		}
		// Cleared first so that a second event, such as the reload after payment, does not
		// duplicate rows.
		list.clear();
		list.add(new PaymentTop());
		for (Product product : Memory.completedOrder.getProducts()) {
			// In a completed order each product carries its amount in num; wrapping it in an
			// OrderItem lets ReadonlyCartItem show it like a cart line.
			list.add(new ReadonlyCartItem(new OrderItem(product.id, product.num)));
		}
		listAdapter.notifyDataSetChanged();
		((TextView)findViewById(R.id.payment_amount)).setText("应付金额：" + Util.formatPrice(Memory.completedOrder.pricePaid));
		findViewById(R.id.payment_buttons).setVisibility(View.VISIBLE);
	}

	protected void pay(Payment.PaymentType paymentType) {
		// Any type other than Alipay opens WxPayActivity.
		Class<?> payActivity = paymentType == Payment.PaymentType.Alipay ? AlipayActivity.class : WxPayActivity.class;
		startActivity(new Intent(this, payActivity));
	}
}
