/*
 * Collects the phone and password, hands them to AccountManager.login and waits for its LoginEvent
 * on the main thread. The bus registration is plain, not sticky, and lasts only from onStart to
 * onStop, so a result posted while the screen is stopped is not delivered here. The FINISH_TO_CART
 * flag read in onCreate is passed on to RegisterActivity. After a successful login, specialFinish
 * uses the same flag to choose between the store list, the cart or simply closing.
 */
package cn.ixnora.account;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * Login screen. After a successful login it closes, or moves on to the store or the cart when
 * FINISH_TO_CART was passed in.
 */
public class LoginActivity extends Xian800Activity {

	/**
	 * Set from the intent in onCreate; true when the caller wants the user taken on toward
	 * checkout after logging in.
	 */
	boolean finishToCart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		finishToCart = getIntent().getBooleanExtra(Constants.FINISH_TO_CART, false);
		findViewById(R.id.go_register).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				// Passed on so that a registration started from here ends the same way a login
				// would.
				intent.putExtra(Constants.FINISH_TO_CART, finishToCart);
				startActivity(intent);
				// The login screen closes as the register screen opens, so going back from there
				// does not return here.
				finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public void login(View v) {
		String phone = ((TextView)findViewById(R.id.username)).getText().toString();
		String password = ((TextView)findViewById(R.id.password)).getText().toString();
		// Checked before any network call; if either field is empty, the alert shows and the
		// loading view is left untouched.
		if (phone.isEmpty() || password.isEmpty()) {
			AlertError.alert(this, "手机号和密码不能为空，请重新输入。");
			return;
		}
		// Shows the spinner that onEventMainThread hides again whatever the result.
		Util.setLoadingGif((GifImageView)findViewById(R.id.loadingView));
		AccountManager.login(phone, password);
	}

	public void onEventMainThread(AccountManager.LoginEvent event) {
		findViewById(R.id.loadingView).setVisibility(View.GONE);
		if (event.success) {
			Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
			specialFinish();
		} else {
			AlertError.alert(this, event.message);
		}
	}

	/**
	 * As RegisterActivity.specialFinish: on to the store when none is chosen yet, else the cart.
	 */
	protected void specialFinish() {
		if (finishToCart) {
			// Example: with no store picked yet, Memory.order.store is null and the user goes to
			// StoreActivity. The flag goes along so that screen can continue to the cart.
			Intent intent = new Intent(this, Memory.order.store == null ? StoreActivity.class : CartActivity.class);
			intent.putExtra(Constants.FINISH_TO_CART, true);
			startActivity(intent);
		}
		finish();
	}
}
