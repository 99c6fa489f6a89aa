/*
 * Persists the signed-in account, its payment type, the selected store and a splash-seen flag in a
 * private preference file, copying values between it and the shared Memory state. init must run
 * first, since every other method reads the field it sets.
 */
package cn.ixnora.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixnora.memory.Memory;
import cn.ixnora.payment.Payment;

public class Preference {
	
	static SharedPreferences sharedPreferences;
	
	public static void init(Context context) {
		sharedPreferences = context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
	}
	
	public static void load() {
		try {
			// A missing id reads as -1, which the positive-id check below treats as no account.
			Memory.account.id = sharedPreferences.getLong(KEY_USER_ID, -1);
			Memory.account.username = sharedPreferences.getString(KEY_USER_NAME, "");
			try {
				// valueOf throws on a stored name that matches no constant, so the inner catch
				// falls back to Alipay without aborting the rest of the load.
				Memory.account.paymentType = Payment.PaymentType.valueOf(
						sharedPreferences.getString(KEY_PAYMENT_TYPE, "Alipay"));
			} catch (Exception e) {
				Memory.account.paymentType = Payment.PaymentType.Alipay;
			}	
			
			long storeId = sharedPreferences.getLong(KEY_STORE_ID, -1);
			// The -1 default means no store was saved, and the order's store is then left
			// unchanged.
			if (storeId != -1)	Memory.order.store = Memory.stores.getStoreById(storeId);

			// Only positive ids load account details, so both 0 and -1 skip it.
			if (Memory.account.id > 0)
				Memory.account.loadAccountInfo();
			
		} catch (Exception e) {
			// Any other failure skips the remaining steps and is only printed.
			e.printStackTrace();
		}
	}

	private static final String KEY_USER_ID = "userId";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PAYMENT_TYPE = "userPayment";
	private static final String KEY_STORE_ID = "storeId";
	private static final String KEY_SPLASH = "splash";
	
	public static void saveAccount() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(KEY_USER_ID, Memory.account.id);
		editor.putString(KEY_USER_NAME, Memory.account.username);
		editor.putString(KEY_PAYMENT_TYPE, Memory.account.paymentType.toString());
		editor.commit();
	}
	
	public static void saveStore() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(KEY_STORE_ID, Memory.order.getStoreId());
		editor.commit();
	}
	
	public static boolean showSplash() {
		// Defaults to true, so the splash shows until seenSplash stores false.
		return sharedPreferences.getBoolean(KEY_SPLASH, true);
	}
	
	public static void seenSplash() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_SPLASH, false);
		editor.commit();
	}
	
}
