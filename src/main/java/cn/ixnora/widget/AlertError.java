/*
 * Shows a modal dialog with a fixed title, the given message and one button that only dismisses
 * it. The login and payment screens use it for field checks and server errors.
 */
package cn.ixnora.widget;

import android.app.AlertDialog;
import android.content.Context;

public class AlertError {
    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
