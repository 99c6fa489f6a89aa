/*
 * Finds the launcher activity through the package manager's launch intent and starts it. It then
 * advances the main looper in 100 ms steps until that activity starts another screen, and launches
 * that screen in turn. The second screen is drawn repeatedly for run.seconds seconds, drawn once
 * more onto a cleared bitmap and written as a PNG under target/screenshots. Its visible texts are
 * then printed by a recursive walk of the view tree.
 */
package cn.ixnora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app as a launcher would (the manifest's MAIN/LAUNCHER activity) against the
 * shop server's stand-in, follows it to the home screen, lets that run a few seconds, prints the
 * screen's visible texts and saves a PNG of it. Run with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppHarness {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
        Activity activity = launch(launcher, start);
        Intent home;
        // Each pass moves Robolectric's clock 100 ms so that delayed work can fire; the loop never
        // ends if the first screen starts nothing.
        while ((home = shadowOf(activity).peekNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> homeClass = (Class<? extends Activity>) Class.forName(home.getComponent().getClassName());
        activity = launch(homeClass, home);

        View decor = activity.getWindow().getDecorView();
        // The decor view must already have a nonzero size, since createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // run.seconds defaults to 3, which gives a 3000 ms loop; -Drun.seconds=5 gives 5000 ms.
        // The real sleep gives background work wall-clock time while the looper advances 16 ms on
        // each pass.
        for (long end = System.currentTimeMillis() + Long.getLong("run.seconds", 3) * 1000; System.currentTimeMillis() < end; ) {
            decor.draw(canvas); // Ion starts loading an image when its view is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        // Clearing to transparent keeps the frames drawn during the loop out of the saved picture.
        bitmap.eraseColor(0);
        decor.draw(canvas);
        File out = new File("target/screenshots", homeClass.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("LAUNCH " + homeClass.getSimpleName() + " screenshot -> " + out.getAbsolutePath());
        printTexts(decor);
    }

    /**
     * The walk is depth-first and skips the whole subtree of a hidden view; any TextView subclass
     * with text, such as a button, is printed.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("LAUNCH text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
