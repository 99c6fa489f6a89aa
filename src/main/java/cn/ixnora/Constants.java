/*
 * Shared constants and prebuilt navigation objects. The request codes pair a
 * startActivityForResult call with the matching onActivityResult branch. FINISH_TO_CART is the
 * intent extra key that Xian800Activity sets when it sends the user to login or store selection
 * before the cart. The class also holds the fixed category table and ready-made drawer entries,
 * each binding a string resource to a click listener.
 */
package cn.ixnora;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.ixnora.account.AccountActivity;
import cn.ixnora.account.LoginActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Category;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.storage.Preference;
import cn.ixnora.update.UpdateManager;

public class Constants {
    /**
     * Request codes must stay distinct, since onActivityResult tells results apart only by this
     * number; Xian800Activity uses the store-select code for its header.
     */
    public static final int REQUEST_CODE_STORE_SELECT = 1; // 商家选择请求Request Code
    public static final int REQUEST_CODE_LOGIN = 2; // 登录请求Request Code
    public static final int REQUEST_CODE_PRODUCT = 3; // 商品查看Request Code
    public static final int REQUEST_CODE_COUPON = 4;

    /**
     * Key of a boolean extra; startCartClicked puts true under it when it diverts to login or
     * store choice instead of opening the cart.
     */
    public static final String FINISH_TO_CART = "FINISH_TO_CART";

    /**
     * Each entry pairs a numeric category id with an icon resource and a display label. The
     * forward reference to DEFAULT_CATEGORY_ID compiles and yields 89, because a static final long
     * with a literal initializer is a constant that is inlined, not read at class-init time.
     */
    public static final Category[] CATEGORIES = new Category[]{ // 品类列表
            new Category(83, R.drawable.boluo, "菠萝"),
            new Category(51, R.drawable.caomei, "草莓"),
            new Category(84, R.drawable.chengzi, "橙子"),
            new Category(82, R.drawable.ganju, "柑橘"),
            new Category(81, R.drawable.hamigua, "哈密瓜"),
            new Category(79, R.drawable.huolongguo, "火龙果"),
            new Category(73, R.drawable.lizi, "梨"),
            new Category(78, R.drawable.mihoutao, "猕猴桃"),
            new Category(85, R.drawable.mugua, "木瓜"),
            new Category(80, R.drawable.ningmeng, "柠檬"),
            new Category(1, R.drawable.pingguo, "苹果"),
            new Category(74, R.drawable.putao, "葡萄"),
            new Category(76, R.drawable.xiangjiao, "香蕉"),
            new Category(77, R.drawable.yingtao, "樱桃"),
            new Category(75, R.drawable.youzi, "柚子"),
            new Category(Constants.DEFAULT_CATEGORY_ID, R.drawable.qita, "其他"),
            new Category(90, R.drawable.taocan, "套餐")
    };

    public static final long DEFAULT_CATEGORY_ID = 89;
    public static final long BANNER_INTERVAL = 5000; // Banner广播间隔

    /**
     * Drawer entry: the text shown comes from stringRes and the action from onClickListener; both
     * are public and can be reassigned after construction.
     */
    public static class DrawerMenu {
        public View.OnClickListener onClickListener;
        public int stringRes;

        public DrawerMenu(View.OnClickListener onClickListener, int stringRes, boolean visible) {
            this.onClickListener = onClickListener;
            this.stringRes = stringRes;
        }
    }

    /**
     * Each navigation entry builds its intent from the clicked view's context, so it works from
     * whichever screen hosts the drawer.
     */
    public static final DrawerMenu HOME_MENU = new DrawerMenu(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), MainProductsActivity.class);
            v.getContext().startActivity(intent);
        }
    }, R.string.action_home, true);


    public static final DrawerMenu LOGIN_MENU = new DrawerMenu(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), LoginActivity.class);
            v.getContext().startActivity(intent);
        }
    }, R.string.login, true);

    public static final DrawerMenu ACCOUNT_MENU = new DrawerMenu(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), AccountActivity.class);
            v.getContext().startActivity(intent);
        }
    }, R.string.account_orders, true);

    /**
     * Clears the in-memory account before calling Preference.saveAccount, the same order
     * AccountActivity.logout uses. The options menu is invalidated only when the view sits in an
     * Activity, so the action bar is rebuilt for the logged-out state.
     */
    public static final DrawerMenu LOGOUT_MENU = new DrawerMenu(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Memory.account.logout();
            if (v.getContext() instanceof Activity) {
                ((Activity) v.getContext()).invalidateOptionsMenu();
            }
            Preference.saveAccount();
            Toast.makeText(v.getContext(), "退出成功", Toast.LENGTH_LONG).show();
        }
    }, R.string.logout, true);

    /**
     * Only passes the clicked view's context on to UpdateManager.manualUpdate.
     */
    public static final DrawerMenu VERSION_MENU = new DrawerMenu(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UpdateManager.manualUpdate(v.getContext());
        }
    }, R.string.version, true);

}
