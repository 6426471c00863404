package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextPaint;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.lang.ref.SoftReference;

/**
 * class for inline image drawable
 */
public final class PictureShape implements SerializableCloneable, InlineDrawable {
    /**
     * Cloned on every copy, by the copy constructor and by clone(), so copies never share picture
     * data.
     */
    public DocxPicture xPicture;
    
    /**
     * image background loading listener to check is event should be done now or no
     */
    final PageLoadingListener backgroundLoadingListener;

    /**
     * This is a cache, it stores the raw drawable from BitmapLoader.
     */
    SoftReference drawableRef = new SoftReference(null);

    /**
     * paint for the placeholder rectangle and the error mark
     */
    private final Paint paint = new Paint();
    
    /**
     * Paint for the "loading" caption. It is kept apart from paint, so text settings never leak
     * into the placeholder or the error mark.
     */
    private final TextPaint textPaint = new TextPaint();

    /**
     * Scale to use for the drawable.
     */
    float scale = 1;

    /**
     * Loading state for the drawable. The value identifies the various transitional
     * states for drawable loading.
     */
    public int state = STATE_INITIAL;

    /**
     * The drawable is not loaded and none of the listeners have yet done anything
     * to load it.
     */
    static final int STATE_INITIAL = 0;

    /**
     * The drawable is being loaded. No new load is scheduled while in this state.
     */
    private static final int STATE_LOADING = 1;

    /**
     * This shape's drawable is ready/cached for rendering. If the drawable is not
     * present in the cache, a new request for loading will be made in
     * {@link #resolveDrawable(float, float, float)}.
     */
    static final int STATE_CACHED = 2;

    /**
     * Loading the drawable failed.
     */
    private static final int STATE_ERROR = 4;
    
    /**
     * Position of the last draw. Starting at -1 means the first draw almost never counts as
     * "scroll finished", so the first load goes to the background when that is enabled.
     */
    private float lastX = -1;
    private float lastYBaseline = -1;

    /**
     * Created lazily, only for pictures that have a border line.
     */
    private Paint borderPaint;
    
    private static final long serialVersionUID = 346432652631L;

	/**
     * Creates a copy of the given shape, resized by the given factors, rotated
     * by the given angle and using the given drawable.
     */
    public PictureShape(PictureShape xShape, float sx, float sy, int degree, Drawable drawable) {
        // The clone keeps the source's zoom scale and loading listener. Only the picture data is
        // deep-copied.
        this(xShape.xPicture.clone(), xShape.scale, xShape.backgroundLoadingListener);
        
        // Sizes are truncated to int after scaling. For example, width 1000 with sx 1.5 gives
        // 1500, and 1001 with sx 0.5 gives 500.
        xPicture.setWidth((int) (xPicture.getWidth() * sx));
        xPicture.setHeight((int) (xPicture.getHeight() * sy));
        xPicture.setRotation(degree);
        
        if (drawable != null) {
            drawable.setBounds(0, 0, getScaledWidth(), getScaledHeight());
        }
        drawableRef = new SoftReference(drawable);
        // Marked cached even when drawable is null. resolveDrawable then finds nothing, drops back
        // to STATE_INITIAL and reloads.
        state = STATE_CACHED;
        
        if (WordFormatUtils.isImageBackgroundLoadingEnabled()) {
            BitmapLoader.DRAWABLE_CACHE.put(this, drawable);
        }
    }

    public PictureShape(DocxPicture xPic3, float scale, PageLoadingListener backgroundLoadingListener) {
        this.xPicture = xPic3;
        this.scale = scale;
        this.backgroundLoadingListener = backgroundLoadingListener;
    }

    /**
     * Returns the drawable to paint, loading it in the foreground or scheduling a
     * background load when needed.
     * @return the drawable, or null while none is ready
     */
    private Drawable resolveDrawable(float x, float y, float scale) {
        // Must run under this shape's lock, which draw holds. The background task updates state
        // under the same lock.
        Drawable ret = null;
        // we don't re-render the drawing until user stops to scroll
        boolean isScrollFinished = x == lastX && y == lastYBaseline;
        lastX = x;
        lastYBaseline = y;
        // The error state is sticky here: no load is retried from this path.
        if (state == STATE_ERROR) {
            return null;
        }
        boolean canStartFling = Quickword.getInstance().getPageView().canStartFling(System.currentTimeMillis());
        // Computed before a lost cached drawable resets state. A foreground reload happens only
        // when the shape was cached, is drawn at the same spot as last time and fling may start.
        // It also happens whenever background loading is off.
        boolean updateDrawable = state == STATE_CACHED && isScrollFinished && canStartFling || !WordFormatUtils.isImageBackgroundLoadingEnabled();
        if (state == STATE_CACHED) {
            ret = getCachedDrawable();
            if (ret != null) {
                return ret;
            }
            // fall thru and attempt to update the drawable
            state = STATE_INITIAL;
        }

        // A foreground load blocks the drawing thread. It runs only under the conditions computed
        // above.
        if (updateDrawable) {
            // foreground load: create the drawable right away
            state = STATE_LOADING;
            ret = createDrawable(scale);
            updateCache(ret, scale);
        } else {
            if (state == STATE_INITIAL) {
                // we have a request for loading the drawable, so mark that we
                // are loading this shape. The other listeners will see that a
                // request has been made (and not complete) and will not be
                // concerned.
                state = STATE_LOADING;
                long lStartTime = System.currentTimeMillis();
                // The start time is passed on, so the task can check again, when it runs, whether
                // the page is still loadable.
                if (backgroundLoadingListener.isPageLoadable(lStartTime)) {
                    BackgroundIo.INSTANCE.postAtFront(new BackgroundLoadTask(this, lStartTime, this, scale));
                } else {
                    // reset back state STATE_INITIAL
                    synchronized (this) {
                        // Back to initial, so a later draw asks again instead of staying in the
                        // loading state forever. The lock is reentrant; draw already holds it.
                        state = STATE_INITIAL;
                    }
                }
                // In case the drawable has already been created, just
                // use that.
                ret = getCachedDrawable();
                if (ret != null) {
                    return ret;
                }
            }
        }
        return ret;
    }
    
    /**
     * Draws the placeholder: a light gray rectangle with a dark gray outline.
     * 
     * @param canvas a non-<code>null</code> reference to a {@link Canvas}
     * @param width the width of the border
     * @param height the height of the border
     */
    private void drawPlaceholder(final Canvas canvas, int width, int height) {

        // One shared paint. Color and style are set on every call, because the error mark reuses
        // it afterwards.
        final Paint INSTANCE = this.paint;

        INSTANCE.setColor(Color.LTGRAY);
        INSTANCE.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.f, 0.f, width, height, INSTANCE);

        INSTANCE.setColor(Color.DKGRAY);
        INSTANCE.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0.f, 0.f, width, height, INSTANCE);
    }

    /** retrieves drawable for shape
     * @return drawable
     */
    private Drawable getCachedDrawable() {
        // The soft reference can be cleared by the GC under memory pressure. The shared cache
        // keyed by this shape is the fallback, and the reference is refilled from it.
        Drawable drawable = (Drawable) drawableRef.get();
        if (drawable == null) {
            if (WordFormatUtils.isImageBackgroundLoadingEnabled()) {
                drawable = (Drawable) BitmapLoader.DRAWABLE_CACHE.cache.get(this);
            } else {
                drawable = null;
            }
            if (drawable != null) {
                drawableRef = new SoftReference(drawable);
            }
        }
        return drawable;
    }
    
    /**
     * Returns the scaled width for the current zoom level and the shape
     * dimensions
     * 
     * @return scaled width
     */
    private int getScaledWidth() {
        return (int) (getDisplayWidth() * scale);
    }

    /**
     * Returns the scaled height for the current zoom level and the shape
     * dimensions
     * 
     * @return scaled height
     */
    private int getScaledHeight() {
        return (int) (getDisplayHeight() * scale);
    }

    /**
     * Return height of the rotated image.
     * 
     * @return image height
     */
    private int getRotatedHeight() {
        // Converted to points at 12700 units each, as in getDisplayWidth, and truncated before
        // rotating. The result is the height of the rotated bounding box. For example, 100x50 at
        // 90° gives 100, and at 30° gives 50*0.866+100*0.5 = 93.
        final int width = (int) (xPicture.getWidth() / 12700f);
        final int height = (int) (xPicture.getHeight() / 12700f);
        final double angle = Math.toRadians(xPicture.getRotation());
        return (int) (height * Math.abs(Math.cos(angle)) + width * Math.abs(Math.sin(angle)));
    }
    
    /**
     * Return border width of the inline drawable - if it has any.
     */
    private float getBorderWidth() {
        float borderWidth = 0;
        if (xPicture.getShapeProperties().line != null) {
            // Widths of 1 px or less after scaling, NaN included, count as no border. For example,
            // 12700 at scale 1 gives 1, which becomes 0; 25400 gives 2.
            borderWidth = ((float) xPicture.getShapeProperties().line.w) / 12700f * scale;
            if (!(borderWidth > 1)) {
                borderWidth = 0;
            }
        }
        return borderWidth;
    }

    
    /**
     * returns image left crop ratio
     */
    public final float getCropLeft() {
        // Crop values are in 1/100000 of the image side. For example, 25000 gives 0.25.
        return ((float) xPicture.getCropLeft())/100000f;
    }
    
    /**
     * returns image right crop ratio
     */
    public final float getCropRight() {
        return ((float) xPicture.getCropRight())/100000f;
    }
    
    /**
     * returns image top crop ratio
     */
    public final float getCropTop() {
        return ((float) xPicture.getCropTop())/100000f;
    }
    
    /**
     * returns image bottom crop ratio
     */
    public final float getCropBottom() {
        return ((float) xPicture.getCropBottom())/100000f;
    }
    
    /**
     * returns image width with respect to rotation to draw image right
     */
    public final int getRotatedWidth() {
        final int width = (int) (xPicture.getWidth() / 12700f);
        final int height = (int) (xPicture.getHeight() / 12700f);
        final double angle = Math.toRadians(xPicture.getRotation());
        // Width of the rotated bounding box: w|cos| + h|sin|. For example, 100x50 at 90° gives 50.
        return (int) (width * Math.abs(Math.cos(angle)) + height * Math.abs(Math.sin(angle)));
    }
    
    /**
     * returns image scaled width with respect to rotation to draw image right on scaled fonts
     */
    public final int getScaledRotatedWidth(float fontscale) {
        return (int) (getRotatedWidth() * fontscale);
    }
    
    /**
     * returns image scaled height with respect to rotation to draw image right on scaled fonts
     */
    public final int getScaledRotatedHeight(float fontscale) {
        return (int) (getRotatedHeight() * fontscale);
    }
    
    /**
     * returns image horizontal scale image crop ratio
     */
    public final float getHorizontalScale() {
        // Fraction of the width left after cropping. For example, left 10000 and right 15000 give
        // 0.75. A full crop gives 0, and getDisplayWidth then divides by it.
        return 1 - (xPicture.getCropLeft() + xPicture.getCropRight())/100000f;
    }
    
    /**
     * returns image vertical scale image crop ratio
     */
    public final float getVerticalScale() {
        return 1 - (xPicture.getCropTop() + xPicture.getCropBottom())/100000f;
    }
    
    /**
     * Returns the width of the uncropped image in points, before zoom scaling.
     */
    public final float getDisplayWidth() {
        // The cropped size divided by the kept fraction gives the uncropped size. For example,
        // 1270000 units is 100 pt, and at scale 0.5 that becomes 200.
        return (int)(xPicture.getWidth() / 12700f) / getHorizontalScale();
    }

    /**
     * Returns the height of the uncropped image in points, before zoom scaling.
     */
    public final float getDisplayHeight() {
        return (int)(xPicture.getHeight() / 12700f) / getVerticalScale();
    }

    /**
     * Draws the picture at the given position and returns its scaled width.
     */
    @Override
    public final int draw(Canvas canvas, float x, float baseLine, float scale1) {
        // Same lock that BackgroundLoadTask takes before changing state. Loading uses the field
        // scale, so scale1 only sizes the caption.
        synchronized (this) {
            Drawable drawable = resolveDrawable(x, baseLine, scale);

            final int count = canvas.save();
            // Size of the visible, cropped part at the current zoom.
            final float width = getScaledWidth() * getHorizontalScale();
            final float height = getScaledHeight() * getVerticalScale();
            
            int cx = (int) lastX;
            // Images sit on the baseline, so the top is the baseline minus the height.
            float cy = lastYBaseline - height;

            // move canvas to draw image on relative base line
            canvas.translate(cx, cy);
            // this is to rotate image properly around it's center
            canvas.translate((getWidth() - width) / 2, -(getHeight() - height) / 2);
            int rotation = xPicture.getRotation();
            if (rotation != 0) {
                canvas.rotate(rotation, width / 2, height / 2);
            }

            float left = getCropLeft();
            float top = getCropTop();
            float right = getCropRight();
            float bottom = getCropBottom();
            
            // Shifts the uncropped image so the crop lands at the origin, then clips to the
            // visible part. For example, scaled width 200 with left and right 0.25 gives a shift
            // of -50 and a clip of 50..150, leaving 100 px visible.
            if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                // set clipping to clip area
                float translateX = left * getScaledWidth();
                float translateY = top * getScaledHeight();
                float clipWidth = (1 - right) * getScaledWidth();
                float clipHeight = (1 - bottom) * getScaledHeight();
                canvas.translate(-translateX, -translateY);
                canvas.clipRect(translateX, translateY, clipWidth, clipHeight);
            }
            
            if (drawable != null) {
                if (WordFormatUtils.isImageBackgroundLoadingEnabled()) {
                    // Refreshed on every successful draw, so the shared cache keeps drawables that
                    // are still in use.
                    BitmapLoader.DRAWABLE_CACHE.put(this, drawable);
                }
                
                // ------------- Inline image have border affected by font scale ------------ //
                // all image border draw code should be put here
                if (xPicture.getShapeProperties().line != null) {

                    float borderWidth = getBorderWidth();
                    int scaledWidth = getScaledWidth();
                    int scaledHeight = getScaledHeight();
                    
                    // use a separate paint not to affect the original
                    if (borderPaint == null) {
                        borderPaint = new Paint();
                        borderPaint.setAntiAlias(true);
                        borderPaint.setStyle(Paint.Style.STROKE);
                    }
                    // draw border
                    int startX = 0;
                    int startY = 0;
                    
                    borderPaint.setStrokeWidth(borderWidth);
                    borderPaint.setColor(xPicture.getShapeProperties().line == null ? Color.WHITE : Color.argb(255, Color.red(xPicture.getShapeProperties().line.srgbClr), Color.green(xPicture.getShapeProperties().line.srgbClr), Color.blue(xPicture.getShapeProperties().line.srgbClr)));
                    // top border
                    canvas.drawLine(startX, startY + borderWidth / 2, startX + scaledWidth, startY + borderWidth / 2, borderPaint);
                    // right border
                    canvas.drawLine(startX + scaledWidth - borderWidth / 2, startY, startX + scaledWidth - borderWidth / 2, startY + scaledHeight, borderPaint);
                    // bottom border
                    canvas.drawLine(startX, startY + scaledHeight - borderWidth / 2, startX + scaledWidth, startY + scaledHeight - borderWidth / 2, borderPaint);
                    // left border
                    canvas.drawLine(startX + borderWidth / 2, startY, startX + borderWidth / 2, startY + scaledHeight, borderPaint);
                }
                // ------------ end draw border ---------------- //
                
                int inset = (int) getBorderWidth();
                // The drawable is inset by the border width, so it sits inside the border. The
                // inset is 0 when there is no border.
                drawable.setBounds(inset, inset, getScaledWidth() - inset, getScaledHeight() - inset);
                if (drawable instanceof PictureDrawable) {
                    PictureDrawable pictureDrawable = (PictureDrawable) drawable;
                    // Drawn through drawPicture with the bounds, so the recorded picture is
                    // stretched to the target rectangle.
                    canvas.drawPicture(pictureDrawable.getPicture(), drawable.getBounds());
                } else {
                    drawable.draw(canvas);
                }
            } else {

                switch (state) {
                case STATE_INITIAL:
                case STATE_LOADING:
                // A cached state with no drawable also shows the loading placeholder.
                case STATE_CACHED:
                    int scaledWidth = getScaledWidth();
                    int scaledHeight = getScaledHeight();
                    drawPlaceholder(canvas, scaledWidth, scaledHeight);
                    textPaint.setColor(Color.DKGRAY);
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // size logic
                    float textSize = 8f;
                    // if we're on the reflow view
                    if (Quickword.getInstance().isReflowView()) {
                        textSize = 16;
                    }
                    // The caption follows the font scale passed in, not the shape's zoom.
                    textPaint.setTextSize(textSize * scale1);
                    canvas.drawText(Quickword.getInstance().getString(ResourceHelper.getStringId("text_loading")), scaledWidth / 2, scaledHeight / 2, textPaint);
                    break;

                case STATE_ERROR:
                    
                    scaledWidth = getScaledWidth();
                    scaledHeight = getScaledHeight();
                    drawPlaceholder(canvas, scaledWidth, scaledHeight);
                    final Paint INSTANCE = this.paint;
                    INSTANCE.setColor(Color.RED);
                    final int offset = 4;
                    int size = 20;
                    // The 20 px mark is shrunk to half the smaller side when it won't fit. For
                    // example, 20x100 gives 20-5 < 20, so the size becomes 10.
                    if (scaledWidth - offset - 1 < size || scaledHeight - offset - 1 < size) {
                        if (scaledWidth < scaledHeight) {
                            size = scaledWidth / 2;
                        } else {
                            size = scaledHeight / 2;
                        }
                    }
                    // red 'X' in the top right corner
                    canvas.drawLine(scaledWidth - size, size, scaledWidth - size / 4, size / 4, INSTANCE);
                    canvas.drawLine(scaledWidth - size / 4, size, scaledWidth - size, size / 4, INSTANCE);
                    break;
                default:
                    break;
                }
            }
            // reset back to 'untranslated' state for next shape. 
            canvas.restoreToCount(count);
            return getWidth();
        }
    }
    
    /**
     * returns drawable of picture
     * @return drawable
     */
    public final Drawable getDrawable() {
        // Loads synchronously on the caller's thread. Unlike resolveDrawable, it also retries
        // after an error.
        synchronized (this) {
            Drawable ret = null;
            if (state == STATE_CACHED) {
                // if we were in cached state, but we don't have the drawable in the cache any
                // more, create one now.
                ret = getCachedDrawable();
                if (ret != null) {
                    return ret;
                }
            }
            ret = createDrawable(scale);
            updateCache(ret, scale);
            return ret;
        }
    }

    
    /**
     * Returns drawable of image
     * @param scale
     * @return drawable
     */
    public final Drawable createDrawable(float scale) {
        // Loaded at the uncropped size, so cropping can be done by clipping when drawing.
        return BitmapLoader.loadDrawable(xPicture.getStyleId(), getDisplayWidth(), getDisplayHeight(), scale);
    }
    
    /**
     * Return URL specified in picture or null if no URL is specified.
     * @return URL of null if no URL specified
     */
    public final String getClickUrl() {
        DocxPictureAnchor action = xPicture.getAnchor();
        AnchorPosition url = action != null ? action.horizontalAnchor : null;
        return url != null ? url.text : null;
    }
    
    
    /** Updates the cache with the current drawable and the scale at which the
     * drawable was prepared.
     * @param ret drawable for cache
     * @param scale scale for cache
     */
    final void updateCache(Drawable ret, float scale) {
        if (ret != null) {
            drawableRef = new SoftReference(ret);
            // Accepted as final when prepared at this shape's scale, or when both scales are at
            // least 1. For example, prepared at 2 for a field scale of 1.5 counts as cached;
            // prepared at 0.5 for 1 leaves the state as it was.
            boolean isShrinkPrepared = scale >= 1 && this.scale >= 1;
            boolean drawableFinal = scale == this.scale || isShrinkPrepared;
            if (drawableFinal) {
                state = STATE_CACHED;
            }
        } else {
            // A null load result puts the shape in the error state, and draw then shows the red
            // mark.
            state = STATE_ERROR;
        }
    }
    
    /**
     * Returns a value indicating if the picture has any hyperlinks.
     * 
     * @return <code>true</code> if the picture has hyperlinks, <code>false</code> if it does not.
     */
    public final boolean hasHyperlinks() {
        DocxPictureAnchor action = xPicture.getAnchor();
        AnchorPosition url = action != null ? action.horizontalAnchor : null;
        AnchorPosition hover = action != null ? action.verticalAnchor : null;
        // Both anchors must be present; one alone does not count.
        return url != null && hover != null;
    }


    
    /**
     * Hover text of action, displayed when user hovers over the shape.
     * 
     * @return hover text
     */
    public final String getHoverUrl() {
        DocxPictureAnchor action = xPicture.getAnchor();
        AnchorPosition hover = action != null ? action.verticalAnchor : null;
        return hover != null ? hover.text : null;
    }

    /**
     * Returns anchor id string.
     * @return String
     */
    public final String getActionText() {
        DocxPictureAnchor action = xPicture.getAnchor();
        return action != null ? action.anchorId : null;
    }
    
    
    /**
     * Returns a value indicating if the URL has been visited or not.
     * 
     * @return <code>true</code> if the URL was visited, <code>false</code> if it was not.
     */
    public final boolean isActionVisited() {
        DocxPictureAnchor action = xPicture.getAnchor();
        return action != null ? action.anchored : false;
    }
    
    /**
     * getWidth of image
     * @return width of image
     */
    @Override
    public final int getWidth() {
        // Rotated bounding width at the shape's zoom; this is what draw returns as the advance.
        return (int) (getRotatedWidth() * scale);
    }
    
    /**
     * getHeight of image
     * @return height of image
     */
    @Override
    public final int getHeight() {
        return (int) (getRotatedHeight() * scale);
    }

    /**
     * make clone of image
     * @return cloned image
     */
    @Override
    public final Object clone() {
        PictureShape s = null;
        try {
            // Shallow copy: paints, listener and drawable cache are shared. Returns null if
            // cloning fails.
            s = (PictureShape) super.clone();
            if (this.xPicture != null) {
                s.xPicture = this.xPicture.clone();
            }
        } catch (CloneNotSupportedException e) {
            Log.error(e);
        }
        return s;
    }

}
