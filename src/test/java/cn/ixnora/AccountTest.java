/*
 * Drives the account screens through AppHarness against the test ShopServer: it types into fields,
 * clicks buttons by their text and checks alerts, toasts and the activities each screen starts.
 * The tests cover login with the cart flag, registration, the past-orders list and logout. Two of
 * them call restartApp to check what survives a new process. logIn sets Memory.account directly,
 * so tests that need a signed-in user skip the login screen.
 */
package cn.ixnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import cn.ixnora.account.AccountActivity;
import cn.ixnora.account.LoginActivity;
import cn.ixnora.account.RegisterActivity;
import cn.ixnora.checkout.CartActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.payment.PaymentSelectActivity;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHarness {

    /**
     * Resets the shadow dialog first so the wait sees only a dialog raised by this click, then
     * returns that dialog's message.
     */
    private static String alertAfter(Activity activity, String button) throws Exception {
        ShadowAlertDialog.reset();
        click(activity, button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return alertMessage();
    }

    private void logIn() {
        // The login test shows the server gives this number id 1001. The order and logout tests
        // expect this account's data.
        Memory.account.id = 1001;
        Memory.account.username = "13912345678";
    }

    @Test
    public void loginFromTheCartButtonGoesOnToStoreAndCartAndIsKeptAcrossARestart() throws Exception {
        // FINISH_TO_CART makes a successful login continue toward the store list instead of just
        // closing.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra(Constants.FINISH_TO_CART, true));
        // With both fields empty, the check in LoginActivity.login fires before any request is
        // made.
        assertEquals("手机号和密码不能为空，请重新输入。", alertAfter(login, "登录"));
        type(login, R.id.username, "13912345678");
        type(login, R.id.password, "wrong");
        // A wrong password reaches the server, and the server's message is shown as an alert.
        assertEquals("用户名或密码错误", alertAfter(login, "登录"));

        type(login, R.id.password, "123456");
        click(login, "登录");
        // The login runs off the main thread, so the test waits until the next activity is
        // requested before checking the toast.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The store list comes first because Memory.order has no store yet.
        StoreActivity stores = next(login, StoreActivity.class);
        ListView list = (ListView) stores.findViewById(R.id.store_list);
        // Picking store row 1 with the cart flag set leads on to CartActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.store_select_zone).performClick();
        next(stores, CartActivity.class);

        // After the restart the account is read back from saved settings, since memory was reset.
        restartApp();
        assertEquals(1001, Memory.account.id);
        assertEquals("13912345678", Memory.account.username);
        assertEquals(2, Memory.account.coupons.size()); // the expired coupon is left out
    }

    @Test
    public void registerChecksItsFieldsAsksForACodeAndRefusesAKnownMobile() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.username, "13700000001");
        type(register, R.id.password, "abc&123");
        // The repeat differs in its last character, so the mismatch alert shows before any
        // request.
        type(register, R.id.password_repeat, "abc&124");
        assertEquals("两次输入的密码不匹配，请重新输入。", alertAfter(register, "注册"));

        ShadowAlertDialog.reset();
        // Asking for a code should raise no alert; the wait ends when the loading view is hidden
        // again.
        click(register, "获取注册码");
        waitFor(() -> register.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        type(register, R.id.password_repeat, "abc&123");
        click(register, "注册");
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account gets an id above the existing 1001.
        assertTrue(Memory.account.id > 1001);

        LoginActivity login = launch(LoginActivity.class); // the password is kept whole
        type(login, R.id.username, "13700000001");
        type(login, R.id.password, "abc");
        assertEquals("用户名或密码错误", alertAfter(login, "登录"));
        type(login, R.id.password, "abc&123");
        click(login, "登录");
        waitFor(login::isFinishing);

        RegisterActivity again = launch(RegisterActivity.class);
        type(again, R.id.username, "13912345678");
        type(again, R.id.password, "x");
        type(again, R.id.password_repeat, "x");
        // A mobile that is already registered is refused by the server even when both passwords
        // match.
        assertEquals("该手机号已注册", alertAfter(again, "注册"));
    }

    @Test
    public void pastOrdersShowPaidPayableAndExpiredAndThePayableOneOpensPayment() throws Exception {
        logIn();
        AccountActivity account = launch(AccountActivity.class);
        ListView list = (ListView) account.findViewById(R.id.list_account_orders);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("13912345678", text(list.getAdapter().getView(0, null, list), R.id.account_name));
        // Expected texts for orders in list rows 1 to 3, with row 0 as the account header; each
        // pairs with the background colour at the same index.
        String[] status = {"点击去付款", "未付款 请重新下单", "已付款   提货码: 834271"};
        int[] colour = {R.color.background_orange, R.color.border_grey, R.color.background_green};
        for (int i = 0; i < 3; i++) {
            View order = list.getAdapter().getView(i + 1, null, list);
            assertEquals(status[i], text(order, R.id.order_payment));
            assertEquals(account.getResources().getColor(colour[i]), ((ColorDrawable) order.getBackground()).getColor());
        }
        // Row 1 is the payable order; its click opens PaymentSelectActivity with orderId 3, which
        // that screen then loads itself.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(3, next(account, PaymentSelectActivity.class).getIntent().getLongExtra("orderId", 0));
    }

    @Test
    public void logoutFromTheAccountScreenAndFromTheDrawer() throws Exception {
        logIn();
        AccountActivity account = launch(AccountActivity.class);
        click(account, "退出登录");
        // Logging out sets the account id to -1.
        assertEquals(-1, Memory.account.id);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        next(account, MainProductsActivity.class);

        logIn();
        MainProductsActivity home = launch(MainProductsActivity.class);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // While signed in, drawer row 2 is the logout entry, as CatalogTest also checks.
        View logout = drawer.getAdapter().getView(2, null, drawer);
        logout.findViewById(R.id.drawer_menu).performClick();
        assertEquals(-1, Memory.account.id);
        // The id is still -1 after the restart, so the logout was saved and not only made in
        // memory.
        restartApp();
        assertEquals(-1, Memory.account.id);
    }
}
