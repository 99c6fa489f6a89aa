/*
 * Registration screen that takes a phone number, password, password confirmation and registration
 * code, and can ask AccountManager to send a code on a background thread. Inputs are checked
 * locally before a loading GIF is shown and AccountManager.register is called. Results come back
 * as EventBus events handled on the UI thread while the activity sits between onStart and onStop;
 * each handler hides the loading view. A successful registration leaves through specialFinish,
 * whose target depends on the FINISH_TO_CART extra and on whether the shared order already has a
 * store.
 */
package cn.ixnora.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.Xian800Activity;
import cn.ixnora.checkout.CartActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.store.StoreActivity;
import cn.ixnora.widget.AlertError;

import de.greenrobot.event.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class RegisterActivity extends Xian800Activity {

	/**
	 * Read from the FINISH_TO_CART intent extra; when the extra is absent it stays false, so
	 * specialFinish just closes this screen.
	 */
	boolean finishToCart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		finishToCart = getIntent().getBooleanExtra(Constants.FINISH_TO_CART, false);
		findViewById(R.id.go_login).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() follows, so login replaces this screen instead of stacking on top of
				// it.
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);					
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Subscribed only while started, so events posted after onStop are not delivered to this
		// activity.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	/**
	 * Hides the GIF that register or sendRegCode started.
	 */
	private void finishLoading() {
		GifImageView loadingView = (GifImageView)findViewById(R.id.loadingView);
		loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * On success the server's message is shown as a toast before leaving; on failure the user
	 * stays here with an alert.
	 */
	public void onEventMainThread(AccountManager.RegUserEvent event) {
		finishLoading();
		Log.i("loadingGif", "gone");
		if (event.success)  {
			Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
			specialFinish();
		} else {
			AlertError.alert(this, event.message);			
		}
	}
	
	/**
	 * Only failure is reported; on success the user just waits for the code to arrive.
	 */
	public void onEventMainThread(AccountManager.RegCodeEvent event) {
		finishLoading();
		GifImageView loadingView = (GifImageView)findViewById(R.id.loadingView);
		loadingView.setVisibility(View.GONE);
		if (!event.success) {
			AlertError.alert(this, "获取注册码失败");			
		}
	}
	
	/**
	 * Checks run in order: empty phone or password, then mismatch, then code. The first failure
	 * alerts and returns before any loading is shown. For example, password "abc" with
	 * confirmation "abd" fails the equality check.
	 */
	public void register(View v) {
		String phone = ((TextView)findViewById(R.id.username)).getText().toString();
		String password = ((TextView)findViewById(R.id.password)).getText().toString();
		String password_confirm = ((TextView)findViewById(R.id.password_repeat)).getText().toString();
		String regcode = ((TextView)findViewById(R.id.reg_code)).getText().toString();
		if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
			AlertError.alert(this, "手机号和密码不能为空，请重新输入。");
			return;
		}
		
		if (!password.equals(password_confirm)) {
			AlertError.alert(this, "两次输入的密码不匹配，请重新输入。");
			return;
		}
		
		if (!AccountManager.checkCode(phone, regcode)) {
			AlertError.alert(this, "注册码输入错误，请重试。");	
			return;
		}
		// Reached only when every check passed; the RegUserEvent handler hides this view again.
		GifImageView loadingView = (GifImageView)findViewById(R.id.loadingView);
		Util.setLoadingGif(loadingView);

		AccountManager.register(phone, password);
	}
	
	public void sendRegCode(View v) {
		GifImageView loadingView = (GifImageView)findViewById(R.id.loadingView);
		Util.setLoadingGif(loadingView);
		final String phone = ((TextView)findViewById(R.id.username)).getText().toString();
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread; the outcome comes back as a RegCodeEvent.
				AccountManager.getRegcode(phone);
			}
		}.start();
	}
	
	protected void specialFinish() {
		Log.i("Reg",""+finishToCart);
		// With no store chosen yet, the flag is forwarded to StoreActivity; otherwise the cart
		// opens directly.
		if (finishToCart) {
			if (Memory.order.store == null) {
				Intent intent = new Intent(this, StoreActivity.class);					
				intent.putExtra(Constants.FINISH_TO_CART, true);					
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, CartActivity.class);					
				startActivity(intent);
				finish();
			}
		} else {
			finish();
		}
	}
	
}
