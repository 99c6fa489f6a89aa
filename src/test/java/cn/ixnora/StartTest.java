package cn.ixnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ixnora.memory.Memory;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.storage.Preference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void loadFetchesEveryPageOfProductsAndTheBannersInOrder() {
        assertEquals(9, Memory.productsMap.map.size()); // two pages of the server's list
        assertEquals("草莓季 限时特价", Memory.banners.banners.get(0).title);
        assertEquals(2, Memory.stores.stores.size());
    }

    @Test
    public void splashOpensHomeHeldOnlyOnTheFirstStart() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, MainProductsActivity.class);
        assertTrue(splash.isFinishing());
        assertFalse(Preference.showSplash());

        restartApp();
        SplashActivity again = launch(SplashActivity.class);
        next(again, MainProductsActivity.class);
    }
}
