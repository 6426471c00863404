/*
 * Draws an animated loading spinner that fills the view inside its padding. Every constructor runs
 * init, which configures the spinner once; onDraw then sizes, draws and starts it on each pass.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AttachmentNameResolver;
import unnamed.LoadingSpinnerDrawable;

public class ProgressView extends View {
    private LoadingSpinnerDrawable drawable;

    public ProgressView(final Context context) {
        super(context);
        init(context);
    }

    public ProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ProgressView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(final Context context) {
        // viewHelper is the spinner kept below; with 12 spokes, for example, the integer delay is
        // 900 / 12 = 75 ms.
        AttachmentNameResolver loadingSpinnerView = new AttachmentNameResolver(this);
        // One full turn takes 900 ms, spread over all spokes
        LoadingSpinnerDrawable.setFrameDelay(loadingSpinnerView.viewHelper,
                900 / LoadingSpinnerDrawable.getSpokeCount(loadingSpinnerView.viewHelper));

        LoadingSpinnerDrawable.getBackgroundPaint(loadingSpinnerView.viewHelper).setColor(Color.TRANSPARENT);
        LoadingSpinnerDrawable.getSpokePaint(loadingSpinnerView.viewHelper).setColor(Color.WHITE);

        // Min and max ratio are both 0.8, so the two bounds coincide.
        LoadingSpinnerDrawable.setMaxRatio(loadingSpinnerView.viewHelper, .8f);
        LoadingSpinnerDrawable.setMinRatio(loadingSpinnerView.viewHelper, .8f);

        this.drawable = loadingSpinnerView.viewHelper;

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int bottom = getPaddingBottom();
        int right = getPaddingRight();
        // Recomputed on each draw so that resizes and padding changes take effect.
        drawable.setBounds(left, top, getWidth() - right, getHeight() - bottom);
        drawable.draw(canvas);
        // start follows draw on every pass, so the animation begins with the first draw.
        drawable.start();
    }
}
