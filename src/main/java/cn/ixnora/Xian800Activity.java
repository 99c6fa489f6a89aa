/*
 * Base screen for the app's activities. It starts the push agent, installs a custom action bar
 * showing the activity title, and wires the shared store/category header each time a layout is
 * set. Subclasses may override allowSelectStore, allowGotoCategory and goFinish. The back key and
 * the action-bar home button both lead to goFinish, while the cart item first checks login, then
 * store choice. Store selection is started for a result, so the header's store name is refreshed
 * when the picker returns.
 */
package cn.ixnora;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixnora.account.LoginActivity;
import cn.ixnora.checkout.CartActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.product.CategoryListActivity;
import cn.ixnora.store.StoreActivity;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class Xian800Activity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view must contain activity_title and activity_logo, or the following
        // findViewById casts fail; the logo is hidden so only the title shows.
        actionBar.setCustomView(R.layout.actionbar);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.activity_title).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_logo).setVisibility(View.GONE);

    }

    @Override
    public void onContentChanged() {
        // Called by the framework after setContentView, so the header is wired as soon as a
        // subclass sets its layout, with no extra call needed.
        hookHeader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        // Returning false for any other item signals the menu event was not handled here.
        switch (item.getItemId()) {
            case R.id.action_cart:
                startCartClicked();
                break;

            case android.R.id.home:
                goFinish();
                break;

            default:
                processed = false;
                break;
        }
        return processed;
    }


    protected void startCartClicked() {
        // An id of -1 means not logged in. Each detour carries FINISH_TO_CART so the target screen
        // can continue toward the cart.
        if (Memory.account.id == -1L) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(Constants.FINISH_TO_CART, true);
            startActivity(intent);

        } else if (Memory.order.store == null) {
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra(Constants.FINISH_TO_CART, true);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, CartActivity.class);
            startActivity(intent);
        }
    }

    protected void hookHeader() {
        // Only layouts containing header_store get wiring; those layouts are assumed to also
        // contain header_store_name and header_category.
        if (findViewById(R.id.header_store) != null) {
            ((TextView) findViewById(R.id.header_store_name)).setText(Memory.order.getStoreDisplay());

            if (allowSelectStore()) {
                findViewById(R.id.header_store).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Xian800Activity.this, StoreActivity.class);
                        startActivityForResult(intent, Constants.REQUEST_CODE_STORE_SELECT);
                    }
                });

            } else {
                // When a subclass disallows choosing, tapping the header closes this screen
                // instead, returning to whatever screen lies below it.
                findViewById(R.id.header_store).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            if (allowGotoCategory()) {
                findViewById(R.id.header_category).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Xian800Activity.this, CategoryListActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                findViewById(R.id.header_category).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    protected boolean allowGotoCategory() {
        return true;
    }

    protected boolean allowSelectStore() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store name is re-read for any result code, so it also refreshes when the picker is
        // cancelled.
        if (requestCode == Constants.REQUEST_CODE_STORE_SELECT) {
            if (findViewById(R.id.header_store_name) != null) {
                ((TextView) findViewById(R.id.header_store_name)).setText(Memory.order.getStoreDisplay());
            }
        }
    }

    @Override
    public void onBackPressed() {
        goFinish();
    }

    /**
     * Default exit path for the back key and the home button; subclasses override it to navigate
     * elsewhere instead of just finishing.
     */
    protected void goFinish() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired in the lifecycle, so every screen
        // subclass reports session time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
