/*
 * Account screen listing the user's past orders beneath a top row. onCreate hides the list, shows
 * the loading animation and asks Memory.account to reload orders. The screen then waits for a
 * ReadyEvent, which EventBus delivers on the main thread while the activity is between onStart and
 * onStop. When it arrives, the list is rebuilt from Memory.account.previousOrders and shown.
 */
package cn.ixnora.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.ixnora.R;
import cn.ixnora.Util;
import cn.ixnora.Xian800Activity;
import cn.ixnora.list_adapter.AccountOrder;
import cn.ixnora.list_adapter.AccountTop;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.CompletedOrder;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.storage.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class AccountActivity extends Xian800Activity {

    /**
     * Backing list shared with the adapter; it is mutated in place, so the adapter needs
     * notifyDataSetChanged afterwards.
     */
    List<Xian800ListAdapterItem> list;
    private Xian800ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ListView listView = (ListView) findViewById(R.id.list_account_orders);


        list = new ArrayList<Xian800ListAdapterItem>();
        listAdapter = new Xian800ListAdapter(this, list);
        listView.setAdapter(listAdapter);
        findViewById(R.id.list_account_orders).setVisibility(View.GONE);
        GifImageView loadingGif = (GifImageView)findViewById(R.id.loadingView);
        Util.setLoadingGif(loadingGif);
        loadingGif.setVisibility(View.VISIBLE);
        // Drops any ReadyEvent left from an earlier load, so the sticky registration in onStart
        // cannot show stale orders before this reload finishes.
        EventBus.getDefault().removeStickyEvent(ReadyEvent.class);
        Memory.account.reloadOrders();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers the latest ReadyEvent posted before this point, so a
        // reload that completes early is not missed.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(ReadyEvent event) {
        findViewById(R.id.list_account_orders).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingView).setVisibility(View.GONE);
        // With no previous orders the list holds only the top row.
        loadData();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Carries no data; it only marks that previousOrders can be read.
     */
    public static class ReadyEvent {
    }

    private void loadData() {
        list.clear();
        list.add(new AccountTop());

        for (CompletedOrder order : Memory.account.previousOrders) {
            list.add(new AccountOrder(order));
        }
    }

    /**
     * Takes a View so it can serve as a click handler; unlike the drawer logout entry, it also
     * moves to the main products screen.
     */
    public void logout(View v) {
        Memory.account.logout();
        invalidateOptionsMenu();
        Preference.saveAccount();
        Toast.makeText(AccountActivity.this, "退出成功", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, MainProductsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void goFinish() {
        Intent intent = new Intent(this, MainProductsActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole back stack with the main screen, so leaving
        // the account page never returns to screens below it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
