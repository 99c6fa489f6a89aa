/*
 * Formatting helpers for prices and server timestamps, plus the shared loading animation. Loading
 * the class runs a static block that sets the process-wide default time zone to Asia/Shanghai and
 * prepares one shared date parser. withinLimit and getDate expect the "yyyy-MM-dd HH:mm:ss" text
 * form. The loading GIF is decoded once, kept in a static field and reused by every screen that
 * calls setLoadingGif.
 */
package cn.ixnora;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Util {
    public static String formatPrice(double d) {
        // Always two decimals, e.g. 3.5 becomes "¥3.50"; formatTotal is the same without the
        // currency sign.
        return String.format("¥%.2f", d);
    }

    public static String formatTotal(double d) {
        return String.format("%.2f", d);
    }

    public static String formatPretty(double d) {
        return String.format("¥%s", prettyPrint(d));
    }

    public static String prettyPrint(double d) {
        // The pattern "#.##" drops trailing zeros: 3.0 gives "3", 3.5 gives "3.5", 3.456 rounds to
        // "3.46".
        DecimalFormat dec = new DecimalFormat("#.##");
        return dec.format(d);
    }

    public static SimpleDateFormat simpleDateFormat;

    static {
        try {
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            // Changes the default zone for the whole process, not just this parser, so every Date
            // formatted elsewhere also uses this zone.
            TimeZone.setDefault(timeZone);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(timeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDate(String time) {
        // Returns the text before the first space; for "yyyy-MM-dd HH:mm:ss" that is the date
        // part, and a string with no space comes back whole.
        String[] strings = time.split(" ");
        return strings[0];
    }

    /**
     * Returns true if the parsed time is at most delta milliseconds ago. With delta 3600000 and a
     * time 30 minutes back, duration is 1800000, so the result is true. A future time gives a
     * negative duration and also counts as within. Unparseable text or a missing parser yields
     * false.
     */
    public static boolean withinLimit(String date, long delta) {
        boolean within = false;

        try {
            if (simpleDateFormat != null) {
                long now = new Date().getTime();
                Date orderDate = simpleDateFormat.parse(date.trim());
                long previous = orderDate.getTime();

                long duration = now - previous;

                within = duration <= delta;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return within;
    }

    public static GifDrawable gifDrawable;

    public static void setLoadingGif(GifImageView loadingGif) {
        try {
            // Decoded lazily on first use; if decoding fails the field stays null, the view gets a
            // null drawable, and the next call tries again.
            if (gifDrawable == null) {
                loadGifImage(loadingGif.getContext());
            }
            loadingGif.setImageDrawable(gifDrawable);
            loadingGif.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadGifImage(Context context) {
        try {
            gifDrawable = new GifDrawable(context.getAssets(), "loading.gif");
        } catch (IOException e) {
            Log.e("loading", e.toString());
        }
    }

    public static void sleep() {
        try {
            // Blocks the calling thread for 3000 ms.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
