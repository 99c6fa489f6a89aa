/*
 * Lists every coupon held by the current account in Memory for selection, wrapping each in a
 * SelectCoupon item and binding them to the generic list adapter.
 */
package cn.ixnora.checkout;

import android.os.Bundle;
import android.widget.ListView;

import cn.ixnora.R;
import cn.ixnora.Xian800Activity;
import cn.ixnora.list_adapter.SelectCoupon;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectActivity extends Xian800Activity {	
	private Xian800ListAdapter couponAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_select);
		ListView couponList = (ListView)findViewById(R.id.coupon_list);				
		List<Xian800ListAdapterItem> items = new ArrayList<Xian800ListAdapterItem>();
		for(Coupon coupon: Memory.account.coupons){
			// Each item is built with the flag set to true, whatever the coupon.
			items.add(new SelectCoupon(coupon,true));
		}		
		couponAdapter = new Xian800ListAdapter(this, items);
		couponList.setAdapter(couponAdapter);
	}		
}
