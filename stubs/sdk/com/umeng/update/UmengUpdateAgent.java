/*
 * Stand-in for Umeng's update agent (not served by any registry): it asks the shop server's
 * stand-in for the newest version and offers it when it is newer than the installed version name.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.URL;

public class UmengUpdateAgent {
    static final String LATEST_URL = "http://mobile.shop.example:8080/j/update.action?method=latest";

    static class Latest {
        String version;
        String url;
    }

    /** The stand-in has no online configuration to check. */
    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void forceUpdate(final Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Latest latest = null;
                try (InputStreamReader in = new InputStreamReader(new URL(LATEST_URL).openStream(), "UTF-8")) {
                    latest = new Gson().fromJson(in, Latest.class);
                } catch (Exception e) {
                    // no answer: the check failed
                }
                final Latest answer = latest;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        offer(context, answer);
                    }
                });
            }
        }.start();
    }

    static void offer(final Context context, final Latest latest) {
        String installed = "0";
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // unknown: any version is newer
        }
        if (latest == null) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isNewer(latest.version, installed)) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + latest.version)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Compares dotted version names number by number: "1.10" is newer than "1.9". */
    static boolean isNewer(String version, String installed) {
        String[] a = version.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
