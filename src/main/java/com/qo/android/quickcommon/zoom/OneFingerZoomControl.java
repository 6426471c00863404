package com.qo.android.quickcommon.zoom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import unnamed.FeatureFlags;
import unnamed.FloatSettings;

/**
 * After a long press, draws a vertical zoom control beside the press point and zooms on drag or
 * hold. Otherwise it forwards touches to targetView; with no targetView it handles no touches.
 */
public class OneFingerZoomControl extends View implements GestureDetector.OnGestureListener {

    private boolean boostApplied;
    private Drawable barDrawable;
    private int barHeight;
    private int barWidth;
    private int buttonHeight;
    private int buttonSpacing;
    private int downDragDelta;
    private int edgeMargin;
    private GestureDetector gestureDetector;
    private long longPressTime;
    private boolean zoomPending;
    private float pendingZoom = 1f;
    private int pressX;
    private int pressY;
    private int sideMargin;
    public View targetView;
    private int totalHeight;
    private int upDragDelta;
    private Drawable zoomInDimDrawable;
    private Drawable zoomInDrawable;
    private Drawable zoomOutDimDrawable;
    private Drawable zoomOutDrawable;
    public boolean zooming;
    public FloatSettings zoomable;
    private Drawable bottomDrawable;
    private Drawable topDrawable;

    private int viewWidth;
    private int viewHeight;

    public OneFingerZoomControl(Context context) {
        super(context);
        loadResources(context);
    }

    public OneFingerZoomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    public OneFingerZoomControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    private void applyZoom(float zoom) {
        if (zoomable == null) {
            Log.error("setZoom called while zoomable = null");
            return;
        }
        // The candidate is the scaled getMinZoom value, capped at getMaxZoom and raised to
        // getZoom. Example: zoom 1.2, min 2.0, max 4.0, current 1.5 gives 2.4.
        float minZoom = zoom * zoomable.getMinZoom();
        float maxZoom = zoomable.getMaxZoom();
        float curZoom = zoomable.getZoom();
        if (minZoom > maxZoom) {
            minZoom = maxZoom;
        }
        if (minZoom <= curZoom) {
            minZoom = curZoom;
        }
        // With no change and nothing pending, nothing is called. While zooming, the candidate is
        // stored and remembered; once zooming ends, setFinalZoom receives the argument and the
        // pending state resets.
        if (minZoom != zoomable.getMinZoom() || zoomPending) {
            if (!zooming) {
                zoomable.setFinalZoom(zoom);
                pendingZoom = 1.0f;
                zoomPending = false;
            }
            else {
                zoomPending = true;
                zoomable.setCurrentZoom(minZoom);
                pendingZoom = minZoom;
            }
        }
    }

    private void loadResources(Context context) {
        // The context must be an Activity; any other context makes this cast throw.
        Activity activity = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        // These are the shorter and longer screen sides in pixels. At 480 by 800 or more, the
        // larger drawables and roughly doubled margins are used.
        int density = Math.min(dm.widthPixels, dm.heightPixels);
        int densityXY = Math.max(dm.widthPixels, dm.heightPixels);
        if (density >= 480 && densityXY >= 800) {
            barDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_bar"));
            zoomOutDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_out"));
            zoomInDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_in"));
            zoomOutDimDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_out_dim"));
            zoomInDimDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_in_dim"));
            sideMargin = 75;
            buttonSpacing = 8;
            edgeMargin = 10;
        }
        else {
            barDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_bar_bg"));
            zoomOutDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_out_bg"));
            zoomInDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_in_bg"));
            zoomOutDimDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_out_bg_dim"));
            zoomInDimDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("zoom_in_bg_dim"));
            sideMargin = 37;
            buttonSpacing = 4;
            edgeMargin = 5;
        }
        barHeight = barDrawable.getIntrinsicHeight();
        barWidth = barDrawable.getIntrinsicWidth();
        // Only the zoom-out height is read, and all parts are drawn at the bar's width. Example:
        // bar 200, buttons 50, spacing 8 gives totalHeight 316.
        buttonHeight = zoomOutDrawable.getIntrinsicHeight();
        totalHeight = barHeight + (2 * buttonSpacing) + (2 * buttonHeight);
    }

    /**
     * 
     * @param e The down motion event.
     * @return always false; zooming starts with a long press.
     */

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Draws the zoom bar with its zoom-in and zoom-out buttons beside the long-press
     * point, and applies zoom while a button is dragged or the press is held.
     * 
     * @param canvas Holds the Surface to draw into.
     * 
     */

    @Override
    public void onDraw(Canvas canvas) {
        if (zooming && zoomable != null && FeatureFlags.hasOneFingerZoom) {
            super.onDraw(canvas);
            viewWidth = getWidth();
            viewHeight = getHeight();
            // The control opens on the side away from the nearer screen edge. A press in the left
            // half places it sideMargin to the right; otherwise it goes sideMargin plus its width
            // to the left.
            int barX = pressX + ((pressX < viewWidth / 2) ? sideMargin : -sideMargin - barWidth);
            int barTop = pressY - buttonHeight - buttonSpacing;
            // The top is clamped to edgeMargin first and to the bottom limit second. In a view
            // shorter than totalHeight plus two margins, the bottom limit wins.
            if (barTop < edgeMargin) {
                barTop = edgeMargin;
            }
            // Drag offsets are clamped so the moving buttons stay inside the margins. Example:
            // barTop 30, edgeMargin 10 and an upward drag of -50 becomes -20.
            if (barTop + upDragDelta < edgeMargin) {
                upDragDelta = edgeMargin - barTop;
            }
            if (barTop > viewHeight - totalHeight - edgeMargin) {
                barTop = viewHeight - totalHeight - edgeMargin;
            }
            if (barTop + downDragDelta > viewHeight - totalHeight - edgeMargin) {
                downDragDelta = viewHeight - totalHeight - edgeMargin - barTop;
            }
            // A dim drawable shows when the compared values allow no further change in that
            // direction.
            bottomDrawable = zoomable.getMinZoom() <= zoomable.getZoom() ? zoomOutDimDrawable : zoomOutDrawable;
            topDrawable = zoomable.getMinZoom() >= zoomable.getMaxZoom() ? zoomInDimDrawable : zoomInDrawable;
            topDrawable.setBounds(barX, barTop + upDragDelta, barX + barWidth, barTop + upDragDelta + buttonHeight);
            topDrawable.draw(canvas);
            // Only the two buttons follow the drag; the bar itself stays fixed.
            barTop += buttonHeight + buttonSpacing;
            barDrawable.setBounds(barX, barTop, barX + barWidth, barTop + barHeight);
            barDrawable.draw(canvas);
            barTop += barHeight + buttonSpacing;
            bottomDrawable.setBounds(barX, barTop + downDragDelta, barX + barWidth, barTop + downDragDelta + buttonHeight);
            bottomDrawable.draw(canvas);
            if (upDragDelta != 0 || downDragDelta != 0) {
                float zoomMax = zoomable.getMaxZoom() - zoomable.getZoom();
                // Each dragged pixel scales by the remaining range over 1600. Example: max 4,
                // current 1.5 and a 160 px drag down gives applyZoom(0.75); up gives 1.25.
                float zoomFactor = zoomMax / 1600.0f;
                // Any drag cancels the hold-to-zoom timer.
                longPressTime = 0;
                boostApplied = false;
                if (downDragDelta > 0) {
                    applyZoom(1.0f - Math.abs(downDragDelta) * zoomFactor);
                }
                if (upDragDelta < 0) {
                    applyZoom(1.0f + Math.abs(upDragDelta) * zoomFactor);
                }
                // Redrawing every frame repeats the zoom step for as long as the drag offset stays
                // nonzero.
                invalidate();
            }
            else {
                // Holding still applies 1.2 after 700 ms and restarts the timer, then applies 1.4
                // and stops. Both checks use the same elapsed value, so a late frame can run both
                // steps together.
                long timeElapsed = System.currentTimeMillis() - longPressTime;
                if (longPressTime > 0) {
                    if (timeElapsed > 700 && !boostApplied) {
                        applyZoom(1.2f);
                        boostApplied = true;
                        longPressTime = System.currentTimeMillis();
                    }
                    if (timeElapsed > 1000 && boostApplied) {
                        applyZoom(1.4f);
                        longPressTime = 0;
                        boostApplied = false;
                    }
                    invalidate();
                }
            }
        }
    }

    /**
     * 
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     */

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 
     * @param keyCode An integer keycode
     * @param event The KeyEvent object
     * 
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key ends zooming without applying pendingZoom, forwards the event to targetView and
        // reports it unhandled.
        zooming = false;
        if (targetView != null) {
            targetView.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * 
     * @param e The initial down motion event of the long press.
     */

    @Override
    public void onLongPress(MotionEvent e) {
        float currentX = e.getX();
        float currentY = e.getY();
        // A second long press while zooming is ignored, so the control stays at the first press
        // point.
        if (!zooming) {
            pressX = (int) currentX;
            pressY = (int) currentY;
            zooming = true;
            longPressTime = System.currentTimeMillis();
            boostApplied = false;
            invalidate();
        }
    }

    /**
     * 
     * @param e1 The first down motion event that started the scrolling
     * @param e2 The move motion event that triggered the current onScroll
     * @param distanceX The distance along the X axis that has been scrolled since the last call
     * @param distanceY The distance along the Y axis that has been scrolled since the last call
     */

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * 
     * @param e The down motion event.
     */

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * 
     * @param e The up motion event that completed the first tap
     */

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Implement this method to handle touch screen motion events.
     * 
     * @param event The motion event.
     * @return True if the event was handled, false otherwise.
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean ret = true;
        if (targetView != null) {
            // The detector sees every event, including forwarded ones, so a long press is detected
            // while touches go to targetView.
            gestureDetector.onTouchEvent(event);
            if (zooming) {
                float dragX = event.getX();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // Only the vertical offset from the press point counts. Positive values
                        // move the lower button, negative values the upper one.
                        dragX = event.getY() - pressY;
                        if (dragX > 0) {
                            downDragDelta = (int) dragX;
                            upDragDelta = 0;
                        }
                        else {
                            upDragDelta = (int) dragX;
                            downDragDelta = 0;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (zooming) {
                            zooming = false;
                            // Runs with zooming already false, so applyZoom takes its committing
                            // branch.
                            applyZoom(pendingZoom);
                        }
                        longPressTime = 0;
                        upDragDelta = 0;
                        downDragDelta = 0;
                        break;
                    default:
                        break;
                }
                invalidate();
            }
            else if (targetView != null) {
                ret = targetView.dispatchTouchEvent(event);
            }
        }
        else {
            // Without a targetView the event is not consumed here.
            ret = false;
        }
        return ret;
    }

}
