package com.qo.android.quickword.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ClipboardData;
import unnamed.ResizeImageDlg;
import unnamed.ResizeImageListener;
import unnamed.ResizeParams;

/**
 * The resize dialog's preview: the picture drawn at the chosen width and height percentages and
 * angle, inside the outer box of the place it is inserted at (the page, or the table cell), scaled
 * to fit the view.
 */
public class PreviewImageView extends View implements ResizeImageListener {
    private Drawable image;
    private ResizeImageDlg dialog;
    private ClipboardData bounds;
    private float scale = 1f;
    private ResizeParams params = new ResizeParams();

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param scale the picture's scale at 100 %, the one that fits it into the inner box
     */
    public final void init(Drawable image, ResizeImageDlg dialog, ClipboardData bounds, float scale) {
        this.image = image;
        this.dialog = dialog;
        this.bounds = bounds;
        this.scale = scale;
    }

    @Override
    public final void onResizeImage(ResizeParams params) {
        this.params = params;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || bounds == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int imageWidth = image.getIntrinsicWidth();
        int imageHeight = image.getIntrinsicHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // The outer box fills the view; the picture is drawn at its size in that box.
        float boxScale = Math.min(getWidth() / bounds.outerWidth, getHeight() / bounds.outerHeight);
        float width = imageWidth * scale * params.widthPercent / 100f * boxScale;
        float height = imageHeight * scale * params.heightPercent / 100f * boxScale;
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(params.angle);
        image.setBounds((int) (-width / 2), (int) (-height / 2), (int) (width / 2), (int) (height / 2));
        image.draw(canvas);
        canvas.restore();
    }
}
