/*
 * Hosts the builder's content in a PopupWindow dropped down below the anchor view. attach sets the
 * content. activate shows the window under the anchor only when it is hidden, and deactivate
 * dismisses it only when it is showing.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qo.android.quicksheet.Quicksheet;

import unnamed.AttachableView;

/**
 * The formula builder on a large screen: a focusable window that drops down from the fx button.
 */
public final class QSBuilderWindow extends AttachableView {
    private final View anchor;
    private final PopupWindow window;

    public QSBuilderWindow(Quicksheet sheet, View anchor) {
        super(sheet);
        this.anchor = anchor;
        this.window = new PopupWindow(sheet);
        // The width and height follow the content's own size.
        this.window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so views inside the popup can take focus and key input.
        this.window.setFocusable(true);
        // With outside touches on and a background set, a touch outside the popup dismisses it.
        this.window.setOutsideTouchable(true);
        // A fully transparent background; PopupWindow relies on a non-null background for
        // outside-touch and back-key dismissal on many platform releases.
        this.window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public final void attach(View content) {
        this.window.setContentView(content);
    }

    @Override
    public final void activate() {
        if (!this.window.isShowing()) {
            this.window.showAsDropDown(this.anchor);
        }
    }

    @Override
    public final void deactivate() {
        if (this.window.isShowing()) {
            this.window.dismiss();
        }
    }

    @Override
    public final boolean isShowing() {
        return this.window.isShowing();
    }
}
