/*
 * Checks the catalog screens against the test server's product data: the home list with its
 * rotating banners, the drawer and cart menu, the category list and a product's count controls.
 * Each test launches a screen through AppHarness and acts on views or list rows built from the
 * adapter. It then asserts on texts, Memory.order and the intents a screen requests. Expected
 * names and counts come from the server's catalog, which includes one hidden product and one
 * product with an unknown category.
 */
package cn.ixnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import cn.ixnora.account.LoginActivity;
import cn.ixnora.checkout.CartActivity;
import cn.ixnora.memory.Memory;
import cn.ixnora.product.CategoryListActivity;
import cn.ixnora.product.CategoryProductActivity;
import cn.ixnora.product.MainProductsActivity;
import cn.ixnora.product.ProductActivity;
import cn.ixnora.store.StoreActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends AppHarness {

    /**
     * Builds a row view straight from the adapter, so no layout pass is needed.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void homeShowsBannersThatTurnAndProductRowsByHits() throws Exception {
        MainProductsActivity home = launch(MainProductsActivity.class);
        ListView list = (ListView) home.findViewById(R.id.main_products_display_list);
        assertEquals("草莓季 限时特价", text(home, R.id.banner_title));
        // Row 0 is the banner header; row 1 holds the first two products by hits, side by side.
        View first = row(list, 1);
        assertEquals("丹东草莓", text(first.findViewById(R.id.product0), R.id.product_name));
        assertEquals("进口车厘子", text(first.findViewById(R.id.product1), R.id.product_name));
        // One header row plus four product rows.
        assertEquals(1 + 4, list.getAdapter().getCount()); // the hidden product is left out

        home.findViewById(R.id.banner_image).performClick();
        // The first banner points at product 102, so its click asks for that product's screen.
        assertEquals(102, shadowOf(home).getNextStartedActivity().getLongExtra("productId", 0));
        // Moving the main looper's clock on by five seconds turns the banner to the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("关于我们", text(home, R.id.banner_title));
        home.findViewById(R.id.banner_image).performClick();
        // The second banner has a link instead of a product, so it opens with ACTION_VIEW.
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://fruitshop.example/about.html", link.getDataString());

        home.findViewById(R.id.header_store).performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.header_category).performClick();
        assertEquals(CategoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerFollowsTheLoginAndCartButtonAsksForLogin() throws Exception {
        MainProductsActivity home = launch(MainProductsActivity.class);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // While signed out, row 1 offers login and row 2 the version entry.
        assertEquals("登录", text(row(drawer, 1), R.id.drawer_menu));
        assertEquals("版本号1.0 - 检查更新", text(row(drawer, 2), R.id.drawer_menu));
        row(drawer, 1).performClick();
        next(home, LoginActivity.class);

        Memory.account.id = 1001;
        // After invalidateOptionsMenu and an idle loop, the drawer shows the signed-in entries for
        // the new account id.
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的订单", text(row(drawer, 1), R.id.drawer_menu));
        assertEquals("退出登录", text(row(drawer, 2), R.id.drawer_menu));

        Memory.account.id = -1;
        // While signed out, the cart button goes to login with FINISH_TO_CART set.
        shadowOf(home).clickMenuItem(R.id.action_cart);
        assertTrue(next(home, LoginActivity.class).getIntent().getBooleanExtra(Constants.FINISH_TO_CART, false));
        Memory.account.id = 1001;
        shadowOf(home).clickMenuItem(R.id.action_cart);
        // Signed in but without a store, the cart button opens the store list; once a store is
        // set, it opens the cart.
        next(home, StoreActivity.class);
        Memory.order.store = Memory.stores.getStoreById(1);
        shadowOf(home).clickMenuItem(R.id.action_cart);
        next(home, CartActivity.class);
    }

    @Test
    public void categoriesWithProductsOpenTheirRows() throws Exception {
        CategoryListActivity categories = launch(CategoryListActivity.class);
        ListView list = (ListView) categories.findViewById(R.id.category_list);
        String names = "";
        // Joins every category name with a trailing space, so the list can be compared to one
        // string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names += text(row(list, i), R.id.category_name) + " ";
        // 套餐 holds only a hidden product; 山竹's unknown category lands in 其他
        assertEquals("草莓 橙子 苹果 葡萄 香蕉 樱桃 其他 ", names);
        // Row 2 is the apple category, following the order asserted above.
        row(list, 2).performClick();
        CategoryProductActivity apples = next(categories, CategoryProductActivity.class);
        assertEquals("苹果", text(apples, R.id.header_category_name));
        View apple = row((ListView) apples.findViewById(R.id.category_product), 0);
        assertEquals("红富士苹果", text(apple.findViewById(R.id.product0), R.id.product_name));
        assertEquals("青苹果", text(apple.findViewById(R.id.product1), R.id.product_name));
    }

    @Test
    public void productCountAddsToCartThenEditsTheSameItem() throws Exception {
        // The product screen reads productId as a long, so the extra is given as 101L.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("productId", 101L);
        ProductActivity product = launch(ProductActivity.class, intent);
        assertEquals("红富士苹果", text(product, R.id.product_name));
        // Minus at 1 stays at 1; the plus that follows brings the count to 2.
        product.findViewById(R.id.product_minus).performClick();
        assertEquals("1", text(product, R.id.product_count));
        product.findViewById(R.id.product_plus).performClick();
        product.findViewById(R.id.product_add_to_cart).performClick();
        assertEquals(2, Memory.order.getItemCount(101));
        // Adding to the cart closes the product screen.
        assertTrue(product.isFinishing());

        ProductActivity edit = launch(ProductActivity.class, intent);
        // With the product already in the cart, the button offers to update the cart instead of
        // adding.
        assertEquals("更新购物车", text(edit, R.id.product_add_to_cart));
        type(edit, R.id.product_count, "999");
        // Plus at 999 leaves the count at 999, so 999 is the top.
        edit.findViewById(R.id.product_plus).performClick();
        edit.findViewById(R.id.product_add_to_cart).performClick();
        // Still one line: the second visit edited the existing item instead of adding another.
        assertEquals(1, Memory.order.items.size());
        assertEquals(999, Memory.order.getItemCount(101));
    }

    @Test
    public void unknownProductAlertsAndCloses() {
        // No product has id 108000, so the screen shows the alert and finishes.
        ProductActivity product = launch(ProductActivity.class, new Intent().putExtra("productId", 108000L));
        assertEquals("产品已下架", alertMessage());
        assertTrue(product.isFinishing());
    }
}
