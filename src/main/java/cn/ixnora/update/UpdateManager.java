/*
 * Starts update checks through the Umeng update agent. check limits automatic checks to one per
 * hour using a static timestamp, while manualUpdate checks at once after a toast. getVersion reads
 * the installed version name.
 */
package cn.ixnora.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;

import java.util.Date;

public class UpdateManager {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long ASK_UPDATE_INTERVAL = 60 * 60 * 1000; // 1h
    /**
     * Starts at 0, so the first check in a process always runs. The value is not persisted, so it
     * resets when the process restarts.
     */
    private static long lastAskUpdate = 0;
   	/**
   	 * 更新检查
   	 */
    public static void check(Context context) {
    	
    	Log.i("update", "check");
    	 long newAskUpdate = new Date().getTime();
    	 
    	 // Example: a check at 1,000,000 ms runs and is recorded. A check at 2,000,000 is then
    	 // skipped, because it is not past 4,600,000.
    	 if (newAskUpdate > lastAskUpdate + ASK_UPDATE_INTERVAL) {
    		lastAskUpdate = newAskUpdate;
    		UmengUpdateAgent.setUpdateCheckConfig(false);
    		UmengUpdateAgent.forceUpdate(context);
    	 }
    }

    public static void manualUpdate(Context context) {
    	 Toast.makeText(context, "正在检查更新...", Toast.LENGTH_SHORT).show();
    	 UmengUpdateAgent.setUpdateCheckConfig(false);
 		 UmengUpdateAgent.forceUpdate(context);
    }
    
	public static String getVersion(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Version", e.toString());
        }
        // Empty when the package lookup fails.
        return version;
    }
}
