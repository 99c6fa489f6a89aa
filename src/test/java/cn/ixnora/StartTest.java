/*
 * Checks how the app starts. It covers the data held in Memory before any screen opens, the splash
 * screen's delayed first-start behaviour, and whether two main screens still build when
 * ActionBarSherlock's compat implementation supplies the action bar. The last test changes a
 * static registration and restores it in a finally block.
 */
package cn.ixnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Window;

import cn.ixnora.memory.Memory;
import cn.ixnora.product.CategoryListActivity;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.storage.Preference;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.internal.ActionBarSherlockCompat;
import com.actionbarsherlock.internal.ActionBarSherlockNative;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void loadFetchesEveryPageOfProductsAndTheBannersInOrder() {
        // ShopServer pages at five rows, so nine products fill page 0 with five and page 1 with
        // four, and its page total is (9 + 4) / 5 = 2.
        assertEquals(9, Memory.productsMap.map.size()); // two pages of the server's list
        assertEquals("草莓季 限时特价", Memory.banners.banners.get(0).title);
        assertEquals(2, Memory.stores.stores.size());
    }

    @Test
    public void splashOpensHomeHeldOnlyOnTheFirstStart() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Nothing starts at once; three seconds of looper time let the home screen's delayed start
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, MainProductsActivity.class);
        assertTrue(splash.isFinishing());
        assertFalse(Preference.showSplash());

        // After a restart the splash opens home without any idling, so the delay applies only on
        // the first start.
        restartApp();
        SplashActivity again = launch(SplashActivity.class);
        next(again, MainProductsActivity.class);
    }

    /** As on Android 3.x: the window has no platform action bar and ActionBarSherlock draws its own. */
    @Test
    public void screensOpenWhenActionBarSherlockSuppliesTheActionBar() {
        ActionBarSherlock.unregisterImplementation(ActionBarSherlockNative.class);
        ActionBarSherlock.registerImplementation(ActionBarSherlockCompat.class);
        try {
            for (Class<? extends Xian800Activity> screen : List.of(CategoryListActivity.class, MainProductsActivity.class)) {
                ActivityController<? extends Xian800Activity> controller = Robolectric.buildActivity(screen);
                // Without a title the window has no platform action bar. The feature must be
                // requested before setup sets the content view, or Android throws.
                controller.get().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                assertNotNull(controller.setup().get().findViewById(R.id.header_store));
                controller.close();
            }
        } finally {
            ActionBarSherlock.unregisterImplementation(ActionBarSherlockCompat.class);
            ActionBarSherlock.registerImplementation(ActionBarSherlockNative.class);
        }
    }
}
