/*
 * Shows one banner from Memory.banners in a list row: an image loaded with Ion, an optional title
 * and a click action. The banner is chosen by MainProductsActivity.bannerCounter, so moving the
 * counter and calling refresh again shows the next one. refresh is static, so any holder of the
 * row's view can redraw it without an item instance.
 */
package cn.ixnora.list_adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Banner;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.product.ProductActivity;

import com.koushikdutta.ion.Ion;

import java.util.List;

public class BannerSlideShow implements Xian800ListAdapterItem {

    @Override
    public void render(View view) {
        refresh(view);
    }

    /**
     * A null view is ignored, so callers can pass a row that is not currently shown.
     */
    static public void refresh(final View view) {
        if (view == null)
            return;

        final List<Banner> banners = Memory.banners.banners;
        // The modulo wraps the counter round the list: counter 7 with 3 banners gives index 1. The
        // list must not be empty, since a size of 0 makes the modulo throw.
        int bannerIndex = MainProductsActivity.bannerCounter % banners.size();
        final Banner banner = banners.get(bannerIndex);
        ImageView imageView = (ImageView) view.findViewById(R.id.banner_image);
        Ion.with(imageView)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .load(banner.image);

        TextView bt = ((TextView)view.findViewById(R.id.banner_title));
        // A null or empty title hides the text; otherwise it is set VISIBLE again because this
        // view may have been hidden by an earlier banner.
        if (banner.title == null || banner.title.isEmpty()) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setText(banner.title);
            bt.setVisibility(View.VISIBLE);
        }

        // A product id takes precedence over a link. Opening the product uses REQUEST_CODE_PRODUCT,
        // the same as the other product jumps.
        if (banner.itemId != 0) {
            // banner being product. jump to product
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jump to this product
                    Intent intent = new Intent(v.getContext(), ProductActivity.class);
                    // The banner's itemId is passed as the product id for ProductActivity.
                    intent.putExtra("productId", banner.itemId);
                    ((Activity)v.getContext()).startActivityForResult(intent, Constants.REQUEST_CODE_PRODUCT);
                }
            });
        } else if (banner.link != null && !banner.link.isEmpty()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is parsed as a URI and handed to whatever app handles ACTION_VIEW
                    // for it.
                    Uri uri = Uri.parse(banner.link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            // With neither a product nor a link, the listener is cleared so a previous banner's
            // click action does not remain.
            imageView.setOnClickListener(null);
        }
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_PRODUCT_EXTRA_IMAGE;
    }
}
