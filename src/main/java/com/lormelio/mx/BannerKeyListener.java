/*
 * Key handler for the banner drawer: Back closes the drawer when it is open, and any other key
 * pressed while it is open moves focus to the web view.
 */
package com.lormelio.mx;

import android.view.KeyEvent;
import android.view.View;

class BannerKeyListener implements View.OnKeyListener {

    private WebBanner banner;

    BannerKeyListener(WebBanner banner) {
        this.banner = banner;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (banner.drawer.isOpened()) {
                handled = true;
                banner.drawer.close();
            }
        } else if (banner.drawer.isOpened()) {
            // If focus is already on the page or the handle, the key is left unconsumed and passes
            // through.
            if (!banner.webView.hasFocus() && !banner.handle.hasFocus()) {
                handled = true;
                banner.webView.requestFocus();
            }
        }
        return handled;
    }


}
