/*
 * Home screen with a left navigation drawer toggled from the action bar, and a main list. The list
 * starts with a banner slideshow when banners exist, followed by product rows for each special
 * category in Memory.mainProductList. generateMenu rebuilds the drawer entries from the login
 * state each time the options menu is prepared, and opening or closing the drawer swaps the action
 * bar title. A Handler drives the banner: startBannerLoop keeps one pending bannerLoop step,
 * onStart resets the counter and restarts the loop, and onStop cancels it. Back sends the user to
 * the launcher home screen instead of finishing.
 */
package cn.ixnora.product;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import cn.ixnora.Config;
import cn.ixnora.Constants;
import cn.ixnora.R;
import cn.ixnora.Xian800Activity;
import cn.ixnora.json_struct.MainProductList;
import cn.ixnora.list_adapter.BannerSlideShow;
import cn.ixnora.list_adapter.DrawerMenuItem;
import cn.ixnora.list_adapter.ProductRow;
import cn.ixnora.list_adapter.Xian800ListAdapter;
import cn.ixnora.list_adapter.Xian800ListAdapterItem;
import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Category;
import cn.ixnora.objects.Product;
import cn.ixnora.update.UpdateManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MainProductsActivity extends Xian800Activity {
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	Xian800ListAdapter menuAdapter;
	private Xian800ListAdapter productAdapter;

	List<Xian800ListAdapterItem> listMenu = new ArrayList<Xian800ListAdapterItem>();
	
	/** for banner */
	Handler handler = new Handler();
	/**
	 * Counts banner steps since the last onStart. Being static, it is shared by all instances of
	 * this activity.
	 */
	public static int bannerCounter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateManager.check(this);

		findViewById(R.id.activity_title).setVisibility(View.GONE);
		findViewById(R.id.activity_logo).setVisibility(View.VISIBLE);

		setContentView(R.layout.activity_main);

		// Both titles start as the activity title, and the drawer callbacks switch the action bar
		// between them.
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		//设置Actionbar图标为透明
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(
				this,					  /* host Activity */
				mDrawerLayout,			  /* DrawerLayout object */
				R.drawable.menu2,		  /* nav drawer image to replace 'Up' caret */
				R.string.open,			  /* "open drawer" description for accessibility */
				R.string.close			  /* "close drawer" description for accessibility */
				){
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(mTitle);
				invalidateOptionsMenu();// creates call to onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();// creates call to onPrepareOptionsMenu()
				UpdateManager.check(drawerView.getContext());
			}
		};

		// generateMenu ends with menuAdapter.notifyDataSetChanged, so the adapter must be created
		// first or that call would throw a NullPointerException.
		menuAdapter = new Xian800ListAdapter(this, listMenu);
		generateMenu();	
		mDrawerList.setAdapter(menuAdapter);
		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		/* IO 显示列表 */
		ListView listView = (ListView) findViewById(R.id.main_products_display_list);
		List<Xian800ListAdapterItem> list = new ArrayList<Xian800ListAdapterItem>();
		MainProductList mainProductList = Memory.mainProductList;
		/* BANNER */
		if (Memory.banners.banners.size() > 0)
			list.add(new BannerSlideShow());
		
		/* 首页产品列表 */
		for (Category c : mainProductList.specialCategories) {
			// Rows are built as on the category screen: each special category is cut into rows of
			// PRODUCTS_PER_ROW, and unresolved ids are dropped. Rows of consecutive categories
			// follow each other with no item between them.
			for (int i=0; i*Config.PRODUCTS_PER_ROW < c.products.size(); ++i) {
				List<Product> productList = new ArrayList<Product>();
				for (int j=0; j < Config.PRODUCTS_PER_ROW && i*Config.PRODUCTS_PER_ROW + j < c.products.size(); ++j) {
					Product product = Memory.productsMap.getProduct(c.products.get(i*Config.PRODUCTS_PER_ROW + j));
					if (product != null)
						productList.add(product);					
				}
				ProductRow productRow = new ProductRow(productList);
				list.add(productRow);
			}
		}

		productAdapter = new Xian800ListAdapter(this, list);
		listView.setAdapter(productAdapter);
		
		// With no banners the step limit is 0, so the first step does not reschedule itself.
		startBannerLoop();
	}
		
	protected void generateMenu() {
		listMenu.clear();
		// A positive account id counts as logged in and gives home, account, logout and version.
		// Otherwise the entries are home, login and version.
		if (Memory.account.id > 0 ) {
			listMenu.add(new DrawerMenuItem(Constants.HOME_MENU));
			listMenu.add(new DrawerMenuItem(Constants.ACCOUNT_MENU));
			listMenu.add(new DrawerMenuItem(Constants.LOGOUT_MENU));			
			listMenu.add(new DrawerMenuItem(Constants.VERSION_MENU));
		} else {
			listMenu.add(new DrawerMenuItem(Constants.HOME_MENU));
			listMenu.add(new DrawerMenuItem(Constants.LOGIN_MENU));
			listMenu.add(new DrawerMenuItem(Constants.VERSION_MENU));			
		}

		menuAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		boolean handled = true;
		// Only the home/up item toggles the drawer. Any other item, and a null item, goes to the
		// base class.
		if (item != null && item.getItemId() == android.R.id.home) {
			// isDrawerVisible is also true while the drawer is partly open, so a tap during a
			// slide closes it.
			if (mDrawerLayout.isDrawerVisible(Gravity.START))
				mDrawerLayout.closeDrawer(Gravity.START);
			else
				mDrawerLayout.openDrawer(Gravity.START);			
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Starts the launcher home screen in a new task, which leaves this activity in the
		// background. super.onBackPressed is never called, so back never finishes this screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// DRAWER
		generateMenu();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/* BANNER */
	public void startBannerLoop() {
		// Advances the slideshow one step every BANNER_INTERVAL ms. onCreate and onStart both start it: one
		// pending step at a time, or each tick would move on by two banners.
		handler.removeCallbacks(bannerLoop);
		handler.postDelayed(bannerLoop, Constants.BANNER_INTERVAL);
	}

	Runnable bannerLoop = new Runnable() {
		@Override
		public void run() {
			// Example: with 3 banners, the step that brings the counter to 30 does not reschedule,
			// so the loop stops until the next onStart.
			++bannerCounter;
			// The banner view is looked up again on each step rather than kept in a field.
			View view = findViewById(R.id.banner);
			BannerSlideShow.refresh(view);

			// each banner is shown up to 10 times
			if (bannerCounter < Memory.banners.banners.size() * 10)
				startBannerLoop();
		}
	};
	
	@Override
	public void onStart() {
	    super.onStart();
	    if (Memory.banners.banners.size() > 0) {
	    	// Resetting here gives a fresh run each time the activity becomes visible. The step
	    	// posted from onCreate is replaced, because startBannerLoop removes any pending step
	    	// first.
	    	bannerCounter = 0;
	    	startBannerLoop();

	    	// Redraws the product rows when the screen is shown again. This sits inside the banner
	    	// check, so with no banners the rows are not refreshed here.
	    	if (productAdapter != null)
	    		productAdapter.notifyDataSetChanged();
	    }
	}	
	
	@Override
	public void onStop() {
	    if (Memory.banners.banners.size() > 0) {
	    	// Drops the pending step so the loop does not run while stopped. With no banners
	    	// nothing is removed here.
	    	handler.removeCallbacks(bannerLoop);
	    }
	    super.onStop();	    	    
	}	
}
