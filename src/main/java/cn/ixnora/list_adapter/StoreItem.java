/*
 * Renders one store as a list row with two tap zones. One selects the store for the current order,
 * saves it and closes the screen. The other opens the map screen for that store. The select path
 * casts the view's context to Activity, so the list must live in an Activity.
 */
package cn.ixnora.list_adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.checkout.CartActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Store;
import cn.ixnora.storage.Preference;
import cn.ixnora.store.MapActivity;

public class StoreItem implements Xian800ListAdapterItem {

    Store store = null;

    boolean finishToCart = false;

    public StoreItem(Store store, boolean finishToCart) {
        this.store = store;
        this.finishToCart = finishToCart;
    }

    @Override
    public void render(final View view) {
        ((TextView) view.findViewById(R.id.store_name)).setText(store.name);
        ((TextView) view.findViewById(R.id.store_address)).setText(store.address);
        view.findViewById(R.id.store_select_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before saveStore is called, so the save runs after the shared order
                // already holds this store.
                Memory.order.store = store;

                Preference.saveStore();

                specialFinish((Activity) view.getContext());
            }
        });

        view.findViewById(R.id.enter_map_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), MapActivity.class);
                intent.putExtra("storeId", store.id);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_STORE;
    }

    /**
     * With finishToCart the cart screen is started before finishing, so the user lands there;
     * otherwise finishing returns to the previous screen.
     */
    protected void specialFinish(Activity activity) {
        if (finishToCart) {
            Intent intent = new Intent(activity, CartActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
