/*
 * Row for one category showing its name and, when imageId is non-zero, that drawable to the left
 * of the text. Tapping the row opens CategoryProductActivity with the category id passed under the
 * key "categoryId".
 */
package cn.ixnora.list_adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixnora.R;
import cn.ixnora.objects.Category;
import cn.ixnora.product.CategoryProductActivity;

public class CategorySimple implements Xian800ListAdapterItem {
    Category category;

    public CategorySimple(Category category) {
        this.category = category;
    }

    @Override
    public void render(final View view) {
        TextView category_name = (TextView) view.findViewById(R.id.category_name);
        category_name.setText(category.name);
        // An imageId of 0 means no icon, and the text view's drawables are then left unchanged.
        if (category.imageId != 0)
            category_name.setCompoundDrawablesWithIntrinsicBounds(category.imageId, 0, 0, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), CategoryProductActivity.class);
                intent.putExtra("categoryId", category.id);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getViewType() {
        return Xian800ListAdapter.TYPE_PRODUCT_CATEGORY;
    }
}
