package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window anchored to a view: the base of the scrolling action bar and of the drop-down
 * toolboxes. Subclasses set the content view, then show the window themselves after preShow().
 */
public class CustomPopupWindow {

    /** The view the popup is anchored to. */
    protected final View parentView;
    protected final PopupWindow window;
    protected final WindowManager windowManager;
    private View root;
    private Drawable background;

    public CustomPopupWindow(View anchor) {
        this.parentView = anchor;
        this.window = new PopupWindow(anchor.getContext());
        this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Makes the window ready to show: its content, background, size and touch handling. A touch
     * outside it closes it.
     */
    protected void preShow() {
        if (root == null) {
            throw new IllegalStateException("setContentView was not called before the popup is shown");
        }
        // A background is what lets a touch outside the window dismiss it.
        window.setBackgroundDrawable(background != null ? background : new ColorDrawable(0));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setContentView(root);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    public void setContentView(View root) {
        this.root = root;
        window.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void dismiss() {
        window.dismiss();
    }
}
