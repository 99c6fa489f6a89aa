/*
 * Fetches one order by id with a GET to the server's order action, parses the JSON body into a
 * CompletedOrder and stores it in the shared Memory.completedOrder. Each call runs on its own
 * thread and ends by posting a sticky CompleteOrderLoadEvent, so a screen that registers sticky
 * later still sees the result. Memory.completedOrder is written before the event is posted; on
 * failure the old value stays.
 */
package cn.ixnora.complete;

import android.util.Log;

import cn.ixnora.Config;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.CompletedOrder;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

/**
 * Fetches one order from the server into Memory.completedOrder, on its own thread.
 */
public class CompleteOrderLoader {

    public static void load(final long orderId) {
        // Until this load ends, no sticky event tells of an order that is not this one.
        EventBus.getDefault().removeStickyEvent(CompleteOrderLoadEvent.class);
        new Thread() {
            @Override
            public void run() {
                boolean success = false;
                // For order 3 the query ends in method=get&id=3.
                String url = Config.SERVER_URL + "j/order.action?method=get&id=" + orderId;
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // A non-2xx reply leaves success false and Memory.completedOrder as it was.
                    if (response.isSuccessful()) {
                        Memory.completedOrder = new Gson().fromJson(response.body().string(), CompletedOrder.class);
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e("order", e.toString());
                }
                // Posted on every path, exceptions included, so listeners always get an answer.
                EventBus.getDefault().postSticky(new CompleteOrderLoadEvent(success));
            }
        }.start();
    }

    public static class CompleteOrderLoadEvent {
        public boolean success;

        public CompleteOrderLoadEvent(boolean success) {
            this.success = success;
        }
    }
}
