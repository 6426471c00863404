/*
 * Keeps the banner's web view from navigating on its own. Every link is handed to an external
 * viewer, a load error closes the drawer with a short notice, and a finished page stops the
 * progress spinner.
 */
package com.lormelio.mx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qo.android.R;

class BannerWebViewClient extends WebViewClient {

	private FileSystemListActivity activity;
	private WebBanner banner;

	BannerWebViewClient(WebBanner banner, FileSystemListActivity activity) {
		this.banner = banner;
		this.activity = activity;
	}

	/**
	 * Hides the progress indicator once the page has loaded.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		banner.activity.setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The partly loaded page is blanked before the notice appears and the drawer closes.
		banner.webView.clearView();
		Toast.makeText(activity.getBaseContext(), R.string.error_could_not_connect, Toast.LENGTH_SHORT).show();
		banner.drawer.close();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			banner.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No installed app can view this link; the navigation is dropped.
		}
		// Returning true means the web view never loads the link itself, even when no app could
		// take the intent and it is dropped.
		return true;
	}
	
}
