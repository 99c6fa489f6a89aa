/*
 * Holds the app's shared caches as static fields and fills them on a background thread at startup.
 * load runs the fetches in a fixed order, sets loaded, and then posts a sticky event, so the
 * splash screen receives it even if it subscribes after loading ends.
 */
package cn.ixnora.memory;

import android.content.Context;
import android.util.Log;

import cn.ixnora.SplashActivity;
import cn.ixnora.json_struct.MainProductList;
import cn.ixnora.objects.CompletedOrder;
import cn.ixnora.objects.Order;
import cn.ixnora.storage.Preference;

import de.greenrobot.event.EventBus;

public class Memory {

    public static ProductsMap productsMap = new ProductsMap();

    public static Banners banners = new Banners();

    public static MainProductList mainProductList = new MainProductList();

    public static Stores stores = new Stores();

    public static Order order = new Order();

    public static CompletedOrder completedOrder = new CompletedOrder();

    public static Account account = new Account();

    public static boolean loaded = false;

    public static void load(Context context) {
        Thread loadThread = new Thread() {
            @Override
            public void run() {
                Log.i("Loading", "Load data");
                productsMap.load();
                banners.loadBanners();
                // Runs after productsMap.load because it is given the filled product map.
                mainProductList.genBasic(productsMap);
                stores.load();
                Preference.load();
                loaded = true;
                EventBus.getDefault().postSticky(new SplashActivity.MainActivityReadyEvent(false));
                Log.i("Loading", "Data loaded");
            }
        };
        loadThread.start();
    }
}
