/*
 * Cart screen built on the shared Memory.order. It shows the order's items and total, the payment
 * choice kept on Memory.account, and an optional coupon, then submits the order. refresh runs on
 * every onResume and rebuilds the list from Memory.order.items. The coupon box opens
 * CouponSelectActivity for a result, and clearing the box removes the order's coupon. A
 * PaymentStartEvent reports the coupon outcome and, when the order was sent, resets the order and
 * opens the Alipay or Weixin payment screen.
 */
package cn.ixnora.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Xian800Activity;
import cn.ixnora.alipay.AlipayActivity;
import cn.ixnora.complete.CompleteOrderLoader;
import cn.ixnora.list_adapter.CartItem;
import cn.ixnora.list_adapter.CartListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Order;
import cn.ixnora.objects.OrderItem;
import cn.ixnora.payment.Payment;
import cn.ixnora.payment.PaymentStartEvent;
import cn.ixnora.widget.AlertError;
import cn.ixnora.wxapi.WxPayActivity;
import cn.ixnora.wxapi.WxUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends Xian800Activity {

	/**
	 * Rebuilt on each refresh and kept so onActivityResult can notify it.
	 */
	private CartListAdapter cartListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		
		boolean supportWeixin = WxUtil.isWeixinInstalled(this);
		if (!supportWeixin) {
			Memory.account.setPaymentType(Payment.PaymentType.Alipay);
			RadioButton rb = (RadioButton)findViewById(R.id.radio_weixinpay);
			rb.setEnabled(false);
			rb.setText("微信支付(需要先安装微信)");
		}
		
		RadioGroup rg = (RadioGroup)findViewById(R.id.order_payment);
		rg.check(Memory.account.useAlipay() ? R.id.radio_alipay : R.id.radio_weixinpay);
	}

	/**
	 * Called from onResume, so changes made on other screens show up when the user returns.
	 */
	protected void refresh() {    	    	
		updateTotal();
		ListView cartList = (ListView)findViewById(R.id.cart_list);		
		List<Xian800ListAdapterItem> items = new ArrayList<Xian800ListAdapterItem>();		
		for(OrderItem oi:Memory.order.items){
			items.add(new CartItem(oi));
		}
		cartListAdapter = new CartListAdapter(this, items);
		cartList.setAdapter(cartListAdapter);
		
		CheckBox cb = (CheckBox)findViewById(R.id.checkbox_coupon);
		// The box is hidden when the account has no coupons; when shown, its checked state mirrors
		// whether the order already holds one.
		if (Memory.account.coupons.size()>0) {
			cb.setChecked(Memory.order.coupon != null);
			cb.setVisibility(View.VISIBLE);
		} else {
			cb.setVisibility(View.GONE);
		}
	}
	
	public void updateTotal()
	{
		// An empty order shows only the empty message and hides the total, the payment choice and
		// the submit button.
		if(Memory.order.items.size()==0){
			findViewById(R.id.cart_empty).setVisibility(View.VISIBLE);
			findViewById(R.id.cart_total).setVisibility(View.GONE);
			findViewById(R.id.order_payment).setVisibility(View.GONE);
			findViewById(R.id.cart_submit).setVisibility(View.GONE);
		}else{
			findViewById(R.id.cart_empty).setVisibility(View.GONE);
			findViewById(R.id.cart_total).setVisibility(View.VISIBLE);
			findViewById(R.id.order_payment).setVisibility(View.VISIBLE);
			findViewById(R.id.cart_submit).setVisibility(View.VISIBLE);
			// Two decimals, e.g. a total of 12.5 is shown as ¥12.50.
			String total = String.format("总计：¥%.2f", Memory.order.getTotal());
			TextView totalTV = (TextView)findViewById(R.id.cart_total);
			totalTV.setText(total);
		}				
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Items may have been edited in place on the product screen, so the existing adapter is
		// notified; onResume then runs a full refresh as well.
		if (requestCode == Constants.REQUEST_CODE_PRODUCT) {
			if (cartListAdapter != null) {

				cartListAdapter.notifyDataSetChanged();
			}
			updateTotal();		
		} else if (requestCode == Constants.REQUEST_CODE_COUPON) {
			// returning from the coupon selection
			updateTotal();
		}
	}

	/**
	 * Click entry point for the layout; delegates to the no-argument overload.
	 */
	public void onSubmitOrder(View view) {				
		onSubmitOrder();
	}

	public void onSubmitOrder() {
		String fcode = ((EditText)findViewById(R.id.xiaoxianma)).getText().toString().trim();
		// A blank code, after trimming, leaves any earlier fcode on the order unchanged.
		if (!fcode.isEmpty()) {
			Memory.order.fcode = fcode;
		}
		Memory.order.sendOrder();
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
	
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	
	public void onEventMainThread(PaymentStartEvent event)
	{
		// The coupon outcome is reported first and independently of whether the order was sent;
		// only COUPON_APPLIED marks the current coupon expired.
		if (event.couponStatus==PaymentStartEvent.CouponStatus.COUPON_FAILED) {
			Toast.makeText(this, "折扣券使用失败，您可以继续支付或重试。", Toast.LENGTH_LONG).show();
		} else if (event.couponStatus==PaymentStartEvent.CouponStatus.COUPON_APPLIED) {
			Memory.order.coupon.expired = true;
			Toast.makeText(this, "折扣券使用成功", Toast.LENGTH_LONG).show();
		} else if (event.couponStatus==PaymentStartEvent.CouponStatus.SERVER_ERROR) {
			Toast.makeText(this, "折扣券使用失败，服务器错误或网络问题。", Toast.LENGTH_LONG).show();
		}
		
		if(event.sendOrderSuccess)
		{
			// The id is read before Order.resetOrder() so the completed order can still be loaded.
			long oid = Memory.order.id;
			Order.resetOrder();
			CompleteOrderLoader.load(oid);			
			// The payment screen follows the account's stored type, which the radio buttons set.
			if (Memory.account.useAlipay()) {
				Intent si = new Intent(CartActivity.this, AlipayActivity.class);
				startActivity(si);
			} else {
				Intent si = new Intent(CartActivity.this, WxPayActivity.class);
				startActivity(si);
			}
		}
		else 
		{	    		    		    	    		
			AlertError.alert(this, "提交订单失败，请重试或联系我们。");			
		}
	}

    /**
     * Only a button that ends up checked changes the stored type; other clicks are ignored.
     */
    public void onPaymentSelect(View view) {
    	// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch(view.getId()) {
		case R.id.radio_alipay:
			if (checked) {
				Memory.account.setPaymentType(Payment.PaymentType.Alipay);
			}
			break;
		case R.id.radio_weixinpay:
			if (checked) {
				Memory.account.setPaymentType(Payment.PaymentType.WeixinPay);
			}
			break;
		}
    }
    
    public void onCheckboxClicked(View view) {
    	
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkbox_coupon);
		// Checking opens the coupon picker for a result; unchecking drops the coupon and
		// recomputes the total.
		if (checkBox.isChecked()) {
	    	Intent intent = new Intent(this, CouponSelectActivity.class);
	    	startActivityForResult(intent, Constants.REQUEST_CODE_COUPON);	
		} else {
			Memory.order.coupon = null;
			updateTotal();
		}
    }
}
