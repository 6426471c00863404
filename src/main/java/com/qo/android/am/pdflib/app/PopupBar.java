package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup of buttons shown over a selection: above its top point, or below its bottom point
 * when there is no room above.
 */
public class PopupBar extends PopupWindow {
    private final View anchor;

    public PopupBar(View anchor, View content) {
        super(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
    }

    public void show(Point top, Point bottom) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int x = loc[0] + top.x - w / 2;
        int y = loc[1] + top.y - h;
        if (top.y - h < 0) {
            x = loc[0] + bottom.x - w / 2;
            y = loc[1] + bottom.y;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
