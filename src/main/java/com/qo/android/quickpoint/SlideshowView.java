/*
 * Draws the current slide scaled to fit the view and turns playback commands into slide changes.
 * Commands arrive from SlideshowControls through the SlideshowCallback methods, from the D-pad and
 * space keys, and from fling gestures. Each one restarts or cancels the controller's auto-advance
 * and then calls showSlide, which updates currentSlide, the enabled state of the navigation
 * buttons and the renderer. The Quickpoint activity, controls, controller and adapter are set
 * through setters before use, and a renderer must exist before the view is attached to a window.
 * Controller state codes are 1 running, 2 paused and 3 finished.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import unnamed.FeatureFlags;
import unnamed.PageView;
import unnamed.SlideCollection;
import unnamed.SlideDrawFilter;
import unnamed.SlideshowCallback;
import unnamed.SlideshowController;

public class SlideshowView extends View implements SlideshowCallback {
    /**
     * One shared filter instance is passed to every renderer.draw call made by onDraw.
     */
    private static final SlideDrawFilter DRAW_FILTER = new SlideDrawFilter();
    private Quickpoint quickpoint = null;
    private int currentSlide;
    private SlideCollection adapter;
    private SlideshowController controller;
    private SlideshowControls controls;
    private GestureDetector gestureDetector;
    /**
     * Built by setMessageText; onDraw needs it once the slideshow has finished on the last slide,
     * so it has to be set before that happens.
     */
    private StaticLayout messageLayout;
    private PageView renderer;
    /**
     * Taken from the renderer's bounds in setRenderer; onDraw uses these to work out the scale and
     * the clip.
     */
    private float slideHeight;
    private float slideWidth;

    public SlideshowView(Context context) {
        super(context);
        init();
    }

    public SlideshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideshowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Used by the fling listener; moves forward without restarting the idle timer.
    static boolean flingForward(SlideshowView view) {
        return view.advance(false);
    }

    private boolean advance(boolean triggeredByUser) {
        // Stops at the last visible slide: with 5 visible slides, index 4 returns false and
        // nothing changes.
        if (currentSlide >= (adapter.getVisibleCount() - 1)) {
            return false;
        }
        if (triggeredByUser) {
            quickpoint.getIdleTimer().restart();
        }
        // The pending auto-advance is cancelled before the slide changes, and if the controller is
        // still running it is rescheduled from the new slide.
        controls.updatePlaybackState(controller.state);
        controller.cancelAdvance();
        showSlide(currentSlide + 1);
        if (controller.isRunning()) {
            resumeSlide();
        }

        return true;
    }

    // Used by the fling listener; moves back without restarting the idle timer.
    static boolean flingBack(SlideshowView view) {
        return view.goBack(false);
    }

    private boolean goBack(boolean triggeredByUser) {
        if (currentSlide <= 0) {
            return false;
        }
        // State 3: the slideshow has reached its end.
        boolean showCurrentSlideAgain = controller.state == 3;
        if (showCurrentSlideAgain) {
            controller.pause();
        }
        if (triggeredByUser) {
            quickpoint.getIdleTimer().restart();
        }
        controls.updatePlaybackState(controller.state);
        controller.cancelAdvance();
        showSlide(showCurrentSlideAgain ? currentSlide : currentSlide - 1);
        if (controller.isRunning()) {
            resumeSlide();
        }

        return true;
    }

    private void init() {
        setFocusable(true);
        // The listener holds this view, so flings are turned into the static flingForward and
        // flingBack calls.
        gestureDetector = new GestureDetector(getContext(), new OnFlingGestureListener(this));
    }

    private void pauseSlide() {
        controller.pause();
        controls.updatePlaybackState(controller.state);
    }

    public final int getCurrentSlide() {
        return currentSlide;
    }

    @Override
    public final void onFirstSlide() {
        quickpoint.getIdleTimer().restart();
        // Like goBack, a finished slideshow is paused before the jump; this path never resumes
        // auto-advance.
        if (controller.state == 3) {
            controller.pause();
        }
        controls.updatePlaybackState(controller.state);
        controller.cancelAdvance();
        showSlide(0);
    }

    public final void showSlide(int slideNumber) {
        // Quickpoint is told about the slide before currentSlide changes. Forward and back are
        // enabled from the new index, so with 1 visible slide both are disabled.
        quickpoint.onSlideShown(slideNumber);
        currentSlide = slideNumber;
        controls.setForwardEnabled(currentSlide < adapter.getVisibleCount() - 1);
        controls.setBackEnabled(currentSlide > 0);
        setRenderer(adapter.getSlide(currentSlide));
        invalidate();

        Log.verbose("TESTPOINT: Silde is shown [" + (slideNumber + 1) + "]");
    }

    public final void setQuickpoint(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public final void setControls(SlideshowControls controls) {
        this.controls = controls;
    }

    public final void setMessageText(String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        float density = quickpoint.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by density: at density 2 the text is 36 px and lines
        // wrap at 320 px, centred.
        textPaint.setTextSize((int) (18 * density));
        messageLayout = new StaticLayout(text, textPaint, (int) (160 * density),
            Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    public final void setController(SlideshowController controller) {
        this.controller = controller;
    }

    public final void setAdapter(SlideCollection adapter) {
        this.adapter = adapter;
    }

    public final void setRenderer(PageView renderer) {
        this.renderer = renderer;
        // The slide size is read from the renderer's own bounds, so onDraw can scale any slide
        // size to the view.
        RectF slideBounds = renderer.getBounds();
        this.slideWidth = slideBounds.width();
        this.slideHeight = slideBounds.height();
    }

    @Override
    public final void onLastSlide() {
        quickpoint.getIdleTimer().restart();
        // The playback buttons are refreshed before the jump; unlike onFirstSlide, a finished
        // state is left as it is.
        controls.updatePlaybackState(controller.state);
        controller.cancelAdvance();
        showSlide(adapter.getVisibleCount() - 1);
    }

    public final void showSlideFrom(int slideIndex) {
        // Sets the index and starts the controller running without calling showSlide, so
        // Quickpoint is not notified and the renderer stays unchanged.
        currentSlide = slideIndex;
        controller.state = 1;
        controller.advanceFrom(slideIndex);
        controls.updatePlaybackState(controller.state);
        controls.setForwardEnabled(currentSlide < adapter.getVisibleCount() - 1);
        controls.setBackEnabled(currentSlide > 0);
    }

    @Override
    public final void onNextSlide() {
        advance(true);
    }

    @Override
    public final void onPreviousSlide() {
        goBack(true);
    }

    @Override
    public final void onResumeSlideshow() {
        resumeSlide();
    }

    @Override
    public final void onPauseSlideshow() {
        pauseSlide();
    }

    @Override
    public final void onStopSlideshow() {
        // Quickpoint is stopped first, then the controller is marked stopped (0) and its pending
        // advance is cancelled before the controller's activity is told to stop.
        quickpoint.stopSlideshow();
        controller.state = 0;
        controller.cancelAdvance();
        controller.activity.stopSlideshow();
    }

    public final void onSlideshowFinished() {
        controls.updatePlaybackState(controller.state);
        invalidate();

        Log.verbose("TESTPOINT: Slideshow is finished");
    }

    public final void resumeSlide() {
        // Marks the controller running and restarts auto-advance from the slide now shown, then
        // switches the visible button to pause.
        controller.state = 1;
        controller.advanceFrom(currentSlide);
        controls.updatePlaybackState(controller.state);
    }

    @Override
    protected void onAttachedToWindow() {
        // Fails fast when no slide has been set through setRenderer or showSlide, because onDraw
        // needs the slide bounds.
        if (renderer == null) {
            throw new IllegalStateException("SlideAdapter should be set before use");
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // On the finished last slide the whole view is cleared to black and the message layout is
        // centred by integer offsets instead of drawing the slide.
        if (controller.state == 3
            && currentSlide == adapter.getVisibleCount() - 1) {
            canvas.drawColor(Color.BLACK);
            canvas.save();
            canvas.translate((getWidth()- messageLayout.getWidth()) / 2, (getHeight() - messageLayout.getHeight()) / 2);
            messageLayout.draw(canvas);
            canvas.restore();
            return;
        }

        if (renderer != null) {

            final int paddingTop = getPaddingTop();
            final int paddingLeft = getPaddingLeft();
            final int paddingBottom = getPaddingBottom();
            final int paddingRight = getPaddingRight();

            final int usableWidth = getWidth() - paddingLeft - paddingRight;
            final int usableHeight = getHeight() - paddingTop - paddingBottom;

            canvas.save();

            // Uniform scale to fit inside the padding: a 720x540 slide in a 1000x600 view gives
            // min(1.389, 1.111) = 1.111, drawn 800 px wide with dx = 100 and dy = 0.
            final float scaleFactor =
                Math.min(usableWidth / slideWidth, usableHeight / slideHeight);
            final float dx = (usableWidth - slideWidth * scaleFactor) / 2f;
            final float dy = (usableHeight - slideHeight * scaleFactor) / 2f;


            // Black fills the letterbox margins; white is painted only inside the clipped slide
            // area, and only when the renderer has a draw list.
            canvas.drawColor(Color.BLACK);
            canvas.translate(paddingLeft + dx, paddingTop + dy);
            canvas.scale(scaleFactor, scaleFactor);
            canvas.clipRect(0, 0, slideWidth, slideHeight);
            if (renderer.hasDrawList()) {
                canvas.drawColor(Color.WHITE);
                Rect bounds = new Rect(0, 0, (int) slideWidth,
                    (int) slideHeight);
                renderer.draw(canvas, bounds, DRAW_FILTER);
            }


            canvas.restore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                advance(true);
                return true;
            case KeyEvent.KEYCODE_SPACE:
                // Space toggles between running and paused; the toast is shown only while the
                // control bar is hidden, since the visible buttons already show the new state. In
                // other states the key goes to the superclass.
                if (controller.state == 1) {
                    pauseSlide();
                    if (controls.getVisibility() != View.VISIBLE) {
                        Toast.makeText(getContext(),
                            ResourceHelper.getStringId("slideshow_paused"), Toast.LENGTH_SHORT)
                            .show();
                    }
                    return true;
                } else if (controller.state == 2) {
                    resumeSlide();
                    if (controls.getVisibility() != View.VISIBLE) {
                        Toast.makeText(getContext(),
                            ResourceHelper.getStringId("slideshow_resumed"), Toast.LENGTH_SHORT)
                            .show();
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_UP:
                goBack(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        quickpoint.onSlideshowTouch(event);
        // With this flag set, any touch stops the slideshow and no gestures are detected.
        if (FeatureFlags.hasHTCSlideShow) {
            quickpoint.stopSlideshow();
        } else {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
        }

        // The idle timer is restarted only on a lift that the gesture detector did not consume;
        // the method returns true either way, so every touch is consumed here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            quickpoint.getIdleTimer().restart();
        }
        return true;
    }

    static class OnFlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        private SlideshowView slideshowView;

        OnFlingGestureListener(SlideshowView someSlideshowView) {
            slideshowView = someSlideshowView;
        }

        @Override
        public boolean onFling(
            MotionEvent motionEvent,
            MotionEvent motionEvent1,
            float velocityX,
            float velocityY) {
            // Forward when velocityX + velocityY is negative, meaning a leftward or upward swipe:
            // velocityX = -500 and velocityY = 0 moves forward, while velocityX = 500 goes back.
            if (velocityY < -velocityX) {
                SlideshowView.flingForward(slideshowView);
            } else {
                SlideshowView.flingBack(slideshowView);
            }
            return true;
        }
    }
}
