package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class DashedBorderDrawable extends Drawable { 
    
	/** The Constant DASH_SIZE_DEFAULT. */
	private static int DASH_SIZE_DEFAULT = 2;

	/** The dark paint. */
	private final Paint darkPaint = new Paint();
	
	/** The light paint. */
	private final Paint lightPaint = new Paint();
	
	/**
	 * Instantiates a new dashed border drawable.
	 */
	public DashedBorderDrawable() {
		this(Color.BLACK, Color.WHITE, DASH_SIZE_DEFAULT);
	}

	/**
	 * Instantiates a new dashed border drawable.
	 * 
	 * @param foregroundColor the foreground color
	 * @param backgroundColor the background color
	 * @param dashSize the dash size
	 */
	private DashedBorderDrawable(int foregroundColor, int backgroundColor, int dashSize) {
		darkPaint.setColor(Color.BLACK);
		darkPaint.setStrokeWidth(0);
		darkPaint.setStyle(Paint.Style.STROKE);
		darkPaint.setPathEffect(new DashPathEffect(new float[] {dashSize, dashSize}, 0));
		lightPaint.setColor(Color.WHITE);
		lightPaint.setStrokeWidth(0);
		lightPaint.setStyle(Paint.Style.STROKE);
		lightPaint.setPathEffect(new DashPathEffect(new float[] {dashSize, dashSize}, dashSize));
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	@Override
    public final void draw(final Canvas canvas) {
        final Rect rect = getBounds();
        final int left = rect.left;
        final int top = rect.top;
        final int right = rect.right - 1;
        final int bottom = rect.bottom - 1;
        canvas.drawRect(left, top, right, bottom, darkPaint);
        canvas.drawRect(left, top, right, bottom, lightPaint);
    }
	
    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getOpacity()
     */
    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setAlpha(int)
     */
    @Override
    public final void setAlpha(int alpha) {}

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
     */
    @Override
    public final void setColorFilter(ColorFilter cf) {}
}
