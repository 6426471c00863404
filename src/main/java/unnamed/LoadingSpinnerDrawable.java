/*
 * Fills its bounds with a background and draws a ring of spokes whose alpha fades around the ring,
 * moving the brightest spoke on by one each time it is drawn. start posts this Runnable to the
 * host view after frameDelay milliseconds, and run only invalidates the host; neither reposts, so
 * each start yields one delayed invalidate. Static accessors let callers change the timing, the
 * radii and both paints.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * This is a drawable displayed by {@link View}s while the contents are loading
 *
 */
public final class LoadingSpinnerDrawable extends Drawable implements Runnable {
    private static int MIN_R_DIPS = 6;
    private int frame;
    private Paint backgroundPaint = new Paint();
    private Paint spokePaint = new Paint();
    private int spokeCount;
    /**
     * The default is 41 ms, from integer division of 1000 by 24.
     */
    private int frameDelay = 1000 / 24;
    private float minRadiusPx = -1;
    private float radiusRatio = 1f / 3f;
    private float minRadiusRatio = 1f / 6f;
    private View host;

    LoadingSpinnerDrawable(View host) {
        spokeCount = 11;
        this.host = host;
        spokePaint.setColor(Color.BLACK);
        spokePaint.setAntiAlias(true);
        spokePaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(Color.WHITE);

        Resources res = this.host.getResources();
        DisplayMetrics display = res.getDisplayMetrics();
        // Lower bound in draw's radius formula: MIN_R_DIPS scaled by display density, e.g. 6 * 2.0
        // = 12 px.
        minRadiusPx = display.density * MIN_R_DIPS;
    }

    public LoadingSpinnerDrawable(View host, byte marker) {
        this(host);
    }

    /** Sets the delay between two frames, in milliseconds. */
    public static void setFrameDelay(LoadingSpinnerDrawable spinner, int delay) {
        spinner.frameDelay = delay;
    }

    public static int getSpokeCount(LoadingSpinnerDrawable spinner) {
        return spinner.spokeCount;
    }

    public static Paint getBackgroundPaint(LoadingSpinnerDrawable spinner) {
        return spinner.backgroundPaint;
    }

    public static Paint getSpokePaint(LoadingSpinnerDrawable spinner) {
        return spinner.spokePaint;
    }

    /** Sets the outer radius of the spokes, as a share of the smaller side. */
    public static void setMaxRatio(LoadingSpinnerDrawable spinner, float ratio) {
        spinner.radiusRatio = ratio;
    }

    /** Sets the inner radius of the spokes, as a share of the smaller side. */
    public static void setMinRatio(LoadingSpinnerDrawable spinner, float ratio) {
        spinner.minRadiusRatio = ratio;
    }

    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter cf) {}

    public final void start() {
        host.postDelayed(this, frameDelay);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, backgroundPaint);
        float swirlX = bounds.centerX();
        float swirlY = bounds.centerY();
        // The outer radius is the larger of minRadiusPx and the minRadiusRatio share, capped by
        // the radiusRatio share. For example, bounds of 120x90 (half-side 45) at density 2 give
        // min(15, max(12, 7.5)) = 12, so spokes run from 6 to 12 px with stroke width 1.5.
        float radiusPx = Math.min(radiusRatio * Math.min(bounds.width(), bounds.height()) / 2f, Math.max(minRadiusPx, minRadiusRatio * Math.min(bounds.width(), bounds.height()) / 2f));
        float startRadiusPx = radiusPx / 2f;
        spokePaint.setStrokeWidth(Math.max(1, radiusPx / 8));
        for (int spoke = 0; spoke < spokeCount; spoke++) {
            float vectorX = (float)-Math.cos(2 * Math.PI * spoke / spokeCount);
            float vectorY = (float)+Math.sin(2 * Math.PI * spoke / spokeCount);
            // The spoke whose index equals frame gets alpha 255, and each earlier index loses a
            // further 255/11. With frame 0, spoke 10 gets 232 and spoke 1 gets 24. Adding 2 *
            // spokeCount keeps the modulo operand positive.
            int alpha = 255 - ((frame + 2 * spokeCount - spoke) % spokeCount) * 255 / spokeCount;
            spokePaint.setAlpha(alpha);
            // vectorY feeds x and vectorX feeds y, so spoke 0 (vectorX -1, vectorY 0) points
            // straight up from the centre.
            canvas.drawLine(swirlX + vectorY * radiusPx, swirlY + vectorX * radiusPx,
                            swirlX + vectorY * startRadiusPx, swirlY + vectorX * startRadiusPx, spokePaint);
        }
        // The frame advances inside draw, so every redraw moves the animation on, not only redraws
        // triggered by run.
        this.frame = (frame + 1) % spokeCount;
    }

    @Override
    public final int getOpacity() {
        // Follows the background alpha, which is opaque white unless changed through
        // getBackgroundPaint.
        switch (backgroundPaint.getAlpha()) {
            case 0:
                return PixelFormat.TRANSPARENT;
            case 255:
                return PixelFormat.OPAQUE;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void run() {
        host.invalidate();
    }
}
