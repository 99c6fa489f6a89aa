/*
 * Drives the checkout screens under Robolectric, starting from a cart that the @Before method
 * writes into the static Memory state: account 1001, store 1 and two items. Tests act through the
 * inherited AppHarness helpers and check screen texts, Memory fields and the intent each screen
 * starts next. A submitted order goes from CartActivity to a payment screen and, once paid, to
 * OrderCompleteActivity. The answerPaidForTest flags of PayTask and WXAPIFactory decide whether
 * paying ends in an alert or on that screen.
 */
package cn.ixnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import cn.ixnora.alipay.AlipayActivity;
import cn.ixnora.checkout.CartActivity;
import cn.ixnora.checkout.CouponSelectActivity;
import cn.ixnora.complete.OrderCompleteActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.OrderItem;
import cn.ixnora.payment.Payment;
import cn.ixnora.payment.PaymentSelectActivity;
import cn.ixnora.product.ProductActivity;
import cn.ixnora.wxapi.WxPayActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends AppHarness {

    @Before
    public void cartOfALoggedInUser() {
        // The id is set before loadAccountInfo runs, so the loaded state belongs to user 1001; a
        // later test takes its coupon from that state.
        Memory.account.id = 1001;
        Memory.account.loadAccountInfo();
        Memory.order.store = Memory.stores.getStoreById(1);
        // The cart test's totals imply that the line of product 104 costs 12.50, which is 64.10
        // minus 51.60.
        Memory.order.items.add(new OrderItem(101, 2));
        Memory.order.items.add(new OrderItem(104, 1));
    }

    private static void installWeixin() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    /** Waits for the order on the payment screen, then pays with the given button. */
    private <T extends PaymentSelectActivity> T pay(Class<T> screen, Intent intent, String button) throws Exception {
        T payment = launch(screen, intent);
        waitFor(() -> payment.findViewById(R.id.payment_buttons).getVisibility() == View.VISIBLE);
        // Clearing the recorded dialogs first means the wait below can end only on a dialog raised
        // by this click or on a started screen.
        ShadowAlertDialog.reset();
        click(payment, button);
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return payment;
    }

    @Test
    public void cartShowsTheTotalDeletesAndEditsItems() throws Exception {
        CartActivity cart = launch(CartActivity.class);
        assertEquals("总计：¥64.10", text(cart, R.id.cart_total));
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        list.getChildAt(1).findViewById(R.id.cart_product_delete).performClick();
        assertEquals(1, Memory.order.items.size());
        assertEquals("总计：¥51.60", text(cart, R.id.cart_total));
        list.getChildAt(0).findViewById(R.id.cart_product_update).performClick();
        assertEquals(101, next(cart, ProductActivity.class).getIntent().getLongExtra("productId", 0));
    }

    @Test
    public void weixinIsDisabledUntilInstalledThenChosen() throws Exception {
        // WeChat Pay is the preferred type but its package is absent, so the cart must disable
        // that choice and fall back to Alipay.
        Memory.account.paymentType = Payment.PaymentType.WeixinPay;
        CartActivity cart = launch(CartActivity.class);
        assertFalse(cart.findViewById(R.id.radio_weixinpay).isEnabled());
        assertTrue(Memory.account.useAlipay());

        installWeixin();
        CartActivity again = launch(CartActivity.class);
        click(again, "微信支付");
        assertEquals(Payment.PaymentType.WeixinPay, Memory.account.paymentType);
    }

    @Test
    public void onlyCouponsValidForTheOrderCanBePicked() throws Exception {
        CartActivity cart = launch(CartActivity.class);
        click(cart, "使用折扣券");
        CouponSelectActivity select = next(cart, CouponSelectActivity.class);
        ListView list = (ListView) select.findViewById(R.id.coupon_list);
        // performClick returns false when no click listener is attached, so the coupon at position
        // 1 cannot be chosen for this 64.10 order.
        View needs100 = list.getAdapter().getView(1, null, list);
        assertFalse(needs100.performClick());
        assertNull(Memory.order.coupon);
        // Choosing coupon 1 closes the screen and lowers 64.10 to 59.10, so this coupon takes 5.00
        // off.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(1, Memory.order.coupon.id);
        assertTrue(select.isFinishing());
        assertEquals(59.1, Memory.order.getTotal(), 1e-9);
    }

    @Test
    public void submittedOrderIsPaidByAlipayAndShowsItsPickUpCode() throws Exception {
        Memory.order.coupon = Memory.account.coupons.get(0);
        CartActivity cart = launch(CartActivity.class);
        type(cart, R.id.xiaoxianma, "F123");
        click(cart, "提交订单");
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals("折扣券使用成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Memory.order.items.isEmpty());
        // This call removes the intent from the queue, and both Alipay screens below are launched
        // from that same intent.
        Intent alipay = shadowOf(cart).getNextStartedActivity();

        // PayTask answers unpaid until answerPaidForTest(true) is called, so this attempt must end
        // in the retry alert.
        AlipayActivity unpaid = pay(AlipayActivity.class, alipay, "支付宝支付");
        assertEquals("应付金额：¥59.10", text(unpaid, R.id.payment_amount));
        assertEquals("支付未完成，请重试。", alertMessage());

        // Once paid, PayTask requests the notify URL, and ShopServer's notify action gives the
        // order a six-digit pick-up code, which \d{6} matches below.
        PayTask.answerPaidForTest(true);
        AlipayActivity paid = pay(AlipayActivity.class, alipay, "支付宝支付");
        OrderCompleteActivity complete = next(paid, OrderCompleteActivity.class);
        assertEquals("您已经成功支付 59.10 元", text(complete, R.id.order_complete_status));
        assertTrue(text(complete, R.id.order_complete_detail).matches(".*提货码 \\d{6} 至 高新店 提货"));
    }

    @Test
    public void orderTheServerRefusesAlerts() throws Exception {
        // ShopServer.makeOrder returns null for a product it cannot find, so submit answers null
        // and handle replies 404; the test expects the cart to report that with this alert.
        Memory.order.items.add(new OrderItem(9999, 1));
        CartActivity cart = launch(CartActivity.class);
        click(cart, "提交订单");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("提交订单失败，请重试或联系我们。", alertMessage());
    }

    @Test
    public void pastOrderIsPaidByWeixinFromPaymentSelect() throws Exception {
        installWeixin();
        // WXAPIFactory's pay also needs registerApp to have been called on the same API object, so
        // this test depends on the WeChat screen registering first.
        WXAPIFactory.answerPaidForTest(true);
        PaymentSelectActivity select = pay(PaymentSelectActivity.class, new Intent().putExtra("orderId", 3L), "微信支付");
        assertEquals("应付金额：¥79.70", text(select, R.id.payment_amount));
        WxPayActivity weixin = pay(WxPayActivity.class, shadowOf(select).getNextStartedActivity(), "微信支付");
        OrderCompleteActivity complete = next(weixin, OrderCompleteActivity.class);
        assertTrue(text(complete, R.id.order_complete_detail).contains("提货码"));
    }
}
