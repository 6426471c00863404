/*
 * Sets up a sliding drawer whose content is a web view showing a banner page, and connects the
 * helper classes to it. displayWebBanner looks up the views and configures the web view. It
 * registers DrawerManager for drawer events, BannerWebViewClient for page events, and one
 * BannerKeyListener on the list, drawer, handle and page. Those helpers read the package-private
 * fields directly, so displayWebBanner must run before any of them fire or isOpen is called.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.qo.android.R;

import unnamed.BannerUrlHelper;

/**
 * Handles the display of a web page inside a sliding drawer.
 *
 */
public class WebBanner {

	/**
	 * Loads the banner page when the drawer opens and fades the handle with the drawer's state.
	 */
	static class DrawerManager implements SlidingDrawer.OnDrawerOpenListener,
			SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerScrollListener {
		private final WebBanner banner;

		DrawerManager(WebBanner banner) {
			this.banner = banner;
		}

		/**
		 * Each open reloads the page. The spinner started here is hidden by BannerWebViewClient
		 * when loading ends.
		 */
		public void onDrawerOpened() {
			banner.activity.setProgressBarIndeterminateVisibility(true);
			banner.webView.loadUrl(banner.getBannerUrl());
			banner.webView.requestFocus();
		}

		public void onDrawerClosed() {
			banner.handleDrawable.resetTransition();
			banner.handle.requestFocus();
		}

		public void onScrollStarted() {
			if (!banner.drawer.isOpened()) {
				// Starts the 200 ms handle cross-fade only when the drawer is opening;
				// onDrawerClosed resets it.
				banner.handleDrawable.startTransition(200);
			}
		}

		public void onScrollEnded() {
		}
	}

	private static final String TAG = WebBanner.class.getSimpleName();

	private View emptyFrame;
	SlidingDrawer drawer;
	ImageView handle;
	TransitionDrawable handleDrawable;
	WebView webView;

	Activity activity;

	// Banner address from resources followed by the context-specific suffix.
	String getBannerUrl() {
		return activity.getResources().getString(R.string.banner_url)
				+ BannerUrlHelper.getUrlSuffix(activity.getBaseContext());
	}

	public void displayWebBanner(FileSystemListActivity activity, ListView listView) {

		this.activity = activity;

		drawer = (SlidingDrawer) activity.findViewById(R.id.drawer);
		emptyFrame = activity.findViewById(R.id.empty_frame_for_drawer);
		handle = (ImageView) activity.findViewById(R.id.handle);

		handleDrawable = (TransitionDrawable) handle.getDrawable();
		handleDrawable.setCrossFadeEnabled(true);

		webView = (WebView) drawer.getContent();
		webView.setBackgroundColor(Color.WHITE);

		WebSettings settings = webView.getSettings();
		
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setAllowFileAccess(false);
		// Clears both memory and disk cache on every setup.
		webView.clearCache(true);

		WebBanner.DrawerManager drawerManager = new WebBanner.DrawerManager(this);
		drawer.setOnDrawerOpenListener(drawerManager);
		drawer.setOnDrawerCloseListener(drawerManager);
		drawer.setOnDrawerScrollListener(drawerManager);

		drawer.setVisibility(View.VISIBLE);

        emptyFrame.setVisibility(View.VISIBLE);

		webView.setWebViewClient(new BannerWebViewClient(this, activity));

		BannerKeyListener keyListener = new BannerKeyListener(this);
		listView.setOnKeyListener(keyListener);
		drawer.setOnKeyListener(keyListener);
		handle.setOnKeyListener(keyListener);
		webView.setOnKeyListener(keyListener);

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					// Move events snap the page back to its top-left corner. Returning false lets
					// the web view handle the move as well.
					case MotionEvent.ACTION_MOVE:
						webView.scrollTo(0,0);
						return false;
				}
				// Other events are consumed while the page lacks focus and passed on once it has
				// focus.
				return webView.isFocused() ? false : true;
			}
		});
	}

	public boolean isOpen() {
		return drawer.isOpened();
	}

}
