/*
 * Lets the user drag a child "expander" view to change this layout's width, and double-tap it to
 * jump to a preset width. onFinishInflate finds the expander by the id read in the constructor and
 * installs TouchListener as its touch delegate, sharing one GestureDetector that routes double
 * taps to DoubleTapSwapListener. A drag starts on ACTION_DOWN by adding a translucent arrow
 * overlay window through the WindowManager and updates the layout width on each move. The overlay
 * is torn down on release, on cancel, when the stop size is crossed, or on detachment. While the
 * overlay is shown, onSizeChanged keeps it aligned with the expander.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qo.android.base.ResourceHelper;

/**
 * This is an extension of RelativeLayout, which allows an element to resize the layout the element is in.
 * <p>
 * The resizable component is identified by the resourceId that it's set to.
 */
public class RelativeLayoutExt extends RelativeLayout
{
    private static final String RESIZE_ARROWS = "tbl_resize_arrows";
    /**
     * Name of the styleable attribute set read in the constructor; its entries are matched against
     * ids looked up with the "RelativeLayoutExt_" prefix.
     */
    private static final String RELATIVE_LAYOUT_EXT = "RelativeLayoutExt";

    /**
     * Snaps the layout to expandTo when the second tap of a double tap is released; an expandTo of
     * -1 turns this off.
     */
    private class DoubleTapSwapListener extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            if (e.getAction() == MotionEvent.ACTION_UP && expandTo != -1)
            {
                ViewGroup.LayoutParams lp = RelativeLayoutExt.this.getLayoutParams();
                lp.width = expandTo;
                RelativeLayoutExt.this.setLayoutParams(lp);
            }
            // Returning true for every double-tap event makes the GestureDetector report those
            // events handled, so TouchListener skips its drag handling for the second tap.
            return true;
        }
    }

    /**
     * Handles touches on the expander: between ACTION_DOWN and ACTION_UP or ACTION_CANCEL the
     * layout width follows horizontal finger movement. The bounds given to the superclass are not
     * consulted, because onTouchEvent is overridden as a whole.
     */
    private class TouchListener extends TouchDelegate
    {
        /**
         * Raw screen position of the previous event of the current drag; null means no drag is
         * active, and MOVE events are then ignored.
         */
        private Point lastTouchPoint = null;

        public TouchListener(Rect bounds, View delegateView)
        {
            super(bounds, delegateView);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent)
        {
            // Every event goes to the detector first so it can recognise double taps; drag
            // handling runs only for events it does not report handled.
            if (!gestureDetector.onTouchEvent(motionEvent))
            {
                // Raw screen coordinates are used because the expander moves on screen as the
                // width changes; coordinates relative to the view would shift under the finger and
                // distort dx.
                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();

                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        lastTouchPoint = new Point(x, y);

                        if (resizeStateListener != null)
                        {
                            resizeStateListener.onResizeStateChanged(true);
                        }

                        // Remembered so onSizeChanged can tell a width change with a fixed left
                        // edge from the whole layout being moved.
                        getLocationOnScreen(lastScreenLocation);

                        int[] anchorPoint = new int[2];
                        expanderView.getLocationOnScreen(anchorPoint);

                        // The overlay lives in its own window so it can draw outside this layout's
                        // bounds; FLAG_NOT_TOUCHABLE lets touches pass through to the expander
                        // underneath.
                        overlayParams = new WindowManager.LayoutParams();
                        overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
                        overlayParams.x = anchorPoint[0];
                        // A half-height bitmap placed a quarter of the way down centres the arrows
                        // on the expander: for a 200px expander the overlay covers 50px to 150px.
                        overlayParams.y = anchorPoint[1] + (expanderView.getHeight() / 4);
                        overlayParams.height = LayoutParams.WRAP_CONTENT;
                        overlayParams.width = LayoutParams.WRAP_CONTENT;
                        overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        overlayParams.format = PixelFormat.TRANSLUCENT;
                        overlayParams.windowAnimations = 0;

                        ImageView viewToShow = new ImageView(context);

                        int fullHeight = expanderView.getHeight();

                        int halfHeight = fullHeight / 2;

                        final Drawable arrowDrawable = context.getResources().getDrawable(
                        		ResourceHelper.getDrawableId(RESIZE_ARROWS));
                        // The bitmap is as wide as the arrow drawable and half the expander tall,
                        // and is cleared to transparent; the arrow is then drawn once at the top
                        // and once ending at the bottom edge.
                        final Bitmap combinedArrows = Bitmap.createBitmap(arrowDrawable.getIntrinsicWidth(), halfHeight,
                                Bitmap.Config.ARGB_8888);
                        combinedArrows.eraseColor(0);
                        Canvas canvas = new Canvas(combinedArrows);
                        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
                        arrowDrawable.draw(canvas);

                        // With halfHeight 100 and an arrow 24px tall, this second copy occupies
                        // rows 76 to 100.
                        arrowDrawable.setBounds(0, halfHeight - arrowDrawable.getIntrinsicHeight(), arrowDrawable
                                .getIntrinsicWidth(), halfHeight);
                        arrowDrawable.draw(canvas);

                        // Kept in a field so every teardown path can recycle it after the overlay
                        // is removed.
                        arrowBitmap = combinedArrows;
                        viewToShow.setImageBitmap(arrowBitmap);

                        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.addView(viewToShow, overlayParams);
                        overlayView = viewToShow;

                    }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (lastTouchPoint != null)
                        {
                            ViewGroup.LayoutParams lp = RelativeLayoutExt.this.getLayoutParams();
                            int dx = x - lastTouchPoint.x;

                            // Shrinking below stopSize ends the drag, while widening is always
                            // allowed. Example: width 300, stopSize 250, last x 500 and new x 440
                            // give dx -60, and 240 < 250, so the width stays 300.
                            if (lp.width + dx < stopSize && dx <= 0)
                            {
                                // The size change being requested is less than the user-specified minimum size.
                                // So, pretend as if the user let go of the resize bar.
                                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                                // Clearing the point makes later MOVE events be ignored and keeps
                                // the final UP from notifying the listener a second time.
                                lastTouchPoint = null;

                                if (resizeStateListener != null)
                                {
                                    resizeStateListener.onResizeStateChanged(false);
                                }

                                if (overlayView != null)
                                {
                                    windowManager.removeView(overlayView);
                                    overlayView.setImageDrawable(null);
                                    overlayView = null;
                                }

                                if (arrowBitmap != null)
                                {
                                    arrowBitmap.recycle();
                                    arrowBitmap = null;
                                }

                                break;
                            }

                            // The width changes by the movement since the previous event, and the
                            // point is then reset, so each MOVE applies only its own increment.
                            lp.width += dx;
                            setLayoutParams(lp);

                            lastTouchPoint = new Point(x, y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The listener hears about the end only if a drag was still active;
                        // overlay and bitmap cleanup runs regardless.
                        if (lastTouchPoint != null)
                        {
                            lastTouchPoint = null;

                            if (resizeStateListener != null)
                            {
                                resizeStateListener.onResizeStateChanged(false);
                            }
                        }

                        if (overlayView != null)
                        {
                            windowManager.removeView(overlayView);
                            overlayView.setImageDrawable(null);
                            overlayView = null;
                        }

                        if (arrowBitmap != null)
                        {
                            arrowBitmap.recycle();
                            arrowBitmap = null;
                        }

                        break;
                }
            }

            // Returning true makes the expander treat every event as consumed by its delegate, so
            // its own touch handling does not run.
            return true;
        }
    }

    private GestureDetector gestureDetector;
    private View expanderView;
    /**
     * Resource id of the expander child, from the expanderId attribute; onFinishInflate installs
     * the drag handling only if a child with this id is found.
     */
    private int expanderId;
    /**
     * Minimum width in pixels that a shrinking drag may reach; 0 when the attribute is absent.
     */
    private int stopSize;
    /**
     * Width applied on a double tap. It starts at the scroll view's default width for the activity
     * and may be replaced by the autoExpandTo attribute or by setExpandTo; -1 disables it.
     */
    private int expandTo;
    /**
     * Screen position of this layout, refreshed at drag start and after each size change while the
     * overlay is shown.
     */
    int[] lastScreenLocation = new int[2];
    private ResizeStateListener resizeStateListener;
    /**
     * View of the arrow overlay window; non-null only while that window is attached.
     */
    ImageView overlayView;
    private Context context;
    WindowManager.LayoutParams overlayParams;
    WindowManager windowManager;
    Bitmap arrowBitmap;

    public RelativeLayoutExt(Context context)
    {
        this(context, null);
    }

    public RelativeLayoutExt(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Reads the three custom attributes by matching each index against ids looked up by name. The
     * context must be an Activity, since it is cast to one to get the default expand width.
     */
    public RelativeLayoutExt(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.context = context;

        expandTo = FileHorizontalScrollView.getDefaultWidth((Activity) context);

        TypedArray a = context
                .obtainStyledAttributes(attrs, ResourceHelper.getStyleableAttributes(RELATIVE_LAYOUT_EXT), defStyle, 0);

        int count = a.getIndexCount();
        for (int i = 0; i < count; ++i)
        {
            int attr = a.getIndex(i);

            if (attr == ResourceHelper.getStyleableId("RelativeLayoutExt_expanderId"))
            {
                expanderId = a.getResourceId(attr, -1);
            }
            else if (attr == ResourceHelper.getStyleableId("RelativeLayoutExt_stopSize"))
            {
                stopSize = a.getDimensionPixelSize(attr, -1);
            }
            else if (attr == ResourceHelper.getStyleableId("RelativeLayoutExt_autoExpandTo"))
            {
                expandTo = a.getDimensionPixelSize(attr, FileHorizontalScrollView.getDefaultWidth((Activity) context));
            }
        }

        a.recycle();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public ResizeStateListener getResizeStateListener()
    {
        return resizeStateListener;
    }

    @Override
    protected void onFinishInflate()
    {
        // Children exist only after inflation finishes, so the expander lookup and touch wiring
        // happen here rather than in the constructor.
        super.onFinishInflate();

        expanderView = findViewById(expanderId);

        if (expanderView != null)
        {
            // Moved to the end of the child list so it draws over its siblings and is offered
            // touches before them.
            bringChildToFront(expanderView);

            Rect bounds = new Rect();
            expanderView.getHitRect(bounds);

            // The base listener handles nothing; the double-tap listener attached next supplies
            // the only behaviour.
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
            gestureDetector.setOnDoubleTapListener(new DoubleTapSwapListener());

            TouchDelegate delegate = new TouchListener(bounds, expanderView);

            expanderView.setTouchDelegate(delegate);
        }
    }

    public void setResizeStateListener(ResizeStateListener listener)
    {
        resizeStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (overlayView != null)
        {
            int[] screenLocation = new int[2];
            getLocationOnScreen(screenLocation);

            // An unchanged left edge means only the width changed, so the expander moved by the
            // width delta: going from 300 to 340 shifts the overlay 40px right.
            if (screenLocation[0] == lastScreenLocation[0])
            {
                int dx = w - oldw;

                if (overlayView != null)
                {
                    overlayParams.x += dx;
                    windowManager.updateViewLayout(overlayView, overlayParams);
                }
            }
            else
            {
                if (overlayView != null)
                {
                    // This window was displaced. Reposition it as well.
                    int[] anchorPoint = new int[2];
                    expanderView.getLocationOnScreen(anchorPoint);
                    overlayParams.x = anchorPoint[0];

                    windowManager.updateViewLayout(overlayView, overlayParams);
                }
            }

            // Stored so the next size change compares against the current position.
            lastScreenLocation = screenLocation;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // A drag still in progress leaves its overlay window and bitmap behind, so both are
        // released here.
        if (overlayView != null)
        {
            // The window is removed synchronously, before this view finishes detaching.
            windowManager.removeViewImmediate(overlayView);
            overlayView.setImageDrawable(null);
            overlayView = null;
        }

        if (arrowBitmap != null)
        {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Sets the expand width, in pixels.
     * 
     * @param pixelValue the pixelValue to set
     */
    public void setExpandTo(int pixelValue)
    {
        // A value of -1 disables the double-tap resize in DoubleTapSwapListener.
        this.expandTo = pixelValue;
    }
}
