/*
 * Checks when update offers appear: from the home drawer's version entry, and from
 * UpdateManager.check under its hourly limit. It also checks that the manifest routes WeChat's
 * refresh broadcast to AppRegister. The hourly limit is steered by writing UpdateManager's private
 * static lastAskUpdate through reflection.
 */
package cn.ixnora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import cn.ixnora.product.CategoryListActivity;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.update.UpdateManager;
import cn.ixnora.wxapi.AppRegister;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppHarness {

    private static void lastAskUpdate(long time) throws Exception {
        Field last = UpdateManager.class.getDeclaredField("lastAskUpdate");
        last.setAccessible(true);
        // A null target is allowed here because the field is static.
        last.setLong(null, time);
    }

    private static String offer() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return alertMessage();
    }

    @Test
    public void drawerVersionEntryOffersTheNewerVersion() throws Exception {
        lastAskUpdate(System.currentTimeMillis()); // the home screen's own check waits its hour
        MainProductsActivity home = launch(MainProductsActivity.class);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        ShadowAlertDialog.reset();
        drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.drawer_menu).performClick();
        assertEquals("正在检查更新...", ShadowToast.getTextOfLatestToast());
        // UmengUpdateAgent.offer shows this message only when isNewer finds 1.1 above the
        // installed version name.
        assertEquals("最新版本：1.1", offer());
    }

    @Test
    public void automaticCheckRunsAtMostHourly() throws Exception {
        CategoryListActivity home = launch(CategoryListActivity.class);
        // Zero puts the last check far in the past, so this check runs.
        lastAskUpdate(0);
        UpdateManager.check(home);
        offer();
        ShadowAlertDialog.reset();
        UpdateManager.check(home);
        waitFor(() -> true);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // This sets the last check to one hour and one millisecond ago: 3,600,001 ms have passed,
        // just beyond the hour, so the next check must run again.
        lastAskUpdate(System.currentTimeMillis() - 3600 * 1000 - 1);
        UpdateManager.check(home);
        offer();
    }

    @Test
    public void weixinRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The receiver must be declared in the manifest for this action; get(0) fails the test
        // when none is.
        assertEquals(AppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
    }
}
