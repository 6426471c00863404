/*
 * Acts as the toolbar's root layout and reports Menu key presses to one registered listener,
 * leaving every other key to the normal RelativeLayout handling.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * A relative layout view used as the root of the QOToolbox. It provides
 * a callback when the menu button is pressed.
 */
public class QOToolboxRootView extends RelativeLayout {

    public interface OnMenuPressListener {
        void onMenuBtnPressed();
    }

    private OnMenuPressListener mMenuPressListener;

    public QOToolboxRootView(Context context) {
        super(context);
    }

    public QOToolboxRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QOToolboxRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A Menu key-down event is always consumed, even when no listener is set, so it goes no
     * further; other keys and Menu events with another action go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mMenuPressListener != null) {
                mMenuPressListener.onMenuBtnPressed();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Replaces any earlier listener; with null, Menu key presses are still consumed but reported
     * to no one.
     */
    public void setOnMenuBtnPressListsner(OnMenuPressListener listener) {
        this.mMenuPressListener = listener;
    }
}
