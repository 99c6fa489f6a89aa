package cn.ixnora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.storage.Preference;

import de.greenrobot.event.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Launcher screen: shown until Memory.load is done, then the home screen opens. On the very first
 * start the splash is held a little longer.
 */
public class SplashActivity extends Activity {

    private static final long FIRST_SPLASH_TIME = 3000;

    /**
     * Posted sticky by Memory.load once the data is there, possibly before this screen registers.
     */
    public static class MainActivityReadyEvent {
        public boolean splashHeld;

        public MainActivityReadyEvent(boolean splashHeld) {
            this.splashHeld = splashHeld;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Util.setLoadingGif((GifImageView) findViewById(R.id.loadingView));
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(MainActivityReadyEvent event) {
        if (!event.splashHeld && Preference.showSplash()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEventMainThread(new MainActivityReadyEvent(true));
                }
            }, FIRST_SPLASH_TIME);
            return;
        }
        Preference.seenSplash();
        startActivity(new Intent(this, MainProductsActivity.class));
        finish();
    }
}
