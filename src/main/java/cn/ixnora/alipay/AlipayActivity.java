/*
 * Reuses the parent's payment screen but hides the WeChat button, and overrides pay so that a
 * click runs payOrder on a worker thread. On success it sets paid and reloads the order through
 * CompleteOrderLoader. The reload's event reaches the parent's handler, which refreshes the list,
 * and then this override, which opens OrderCompleteActivity. The paid flag keeps an earlier load
 * event from moving on before payment.
 */
package cn.ixnora.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.complete.CompleteOrderLoader;
import cn.ixnora.complete.OrderCompleteActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.payment.Payment;
import cn.ixnora.payment.PaymentSelectActivity;
import cn.ixnora.widget.AlertError;

import com.alipay.sdk.app.PayTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Pays Memory.completedOrder by Alipay. Once paid, the order is reloaded (now with its pick-up
 * code) and OrderCompleteActivity shows it.
 */
public class AlipayActivity extends PaymentSelectActivity {

	/**
	 * Set only on the main thread once payOrder returns true; it tells a reload after payment
	 * apart from the first load.
	 */
	private boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.pay_weixinpay).setVisibility(View.GONE);
	}

	@Override
	protected void pay(Payment.PaymentType paymentType) {
		// Read on the main thread before the worker starts; the worker pays this id even if
		// Memory.completedOrder is replaced meanwhile.
		final long orderId = Memory.completedOrder.id;
		Util.setLoadingGif((GifImageView)findViewById(R.id.loadingView));
		new Thread() {
			@Override
			public void run() {
				final boolean success = payOrder(orderId);
				// The flag, the reload and the views are handled back on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							paid = true;
							CompleteOrderLoader.load(orderId);
						} else {
							findViewById(R.id.loadingView).setVisibility(View.GONE);
							AlertError.alert(AlipayActivity.this, "支付未完成，请重试。");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Runs on a worker thread; true once the order is paid.
	 */
	protected boolean payOrder(long orderId) {
		// WxPayActivity overrides this to pay through WeChat; pay only looks at the boolean
		// returned.
		return new PayTask(this).pay(String.valueOf(orderId));
	}

	@Override
	public void onEventMainThread(CompleteOrderLoader.CompleteOrderLoadEvent event) {
		super.onEventMainThread(event);
		// If the reload after payment fails, the user stays on this screen with the parent's
		// alert.
		if (paid && event.success) {
			startActivity(new Intent(this, OrderCompleteActivity.class));
			finish();
		}
	}
}
