/*
 * Groups the slideshow's playback buttons (first, previous, resume, pause, stop, next, last) into
 * one horizontal bar and forwards each click to a SlideshowCallback. The constructor inflates the
 * button layout into this view, and onFinishInflate then looks up each button and registers this
 * object as its click listener. The owner sets the callback and drives what is shown:
 * updatePlaybackState keeps exactly one of resume, pause or stop visible, and the two enable
 * setters grey out the backward or forward pair at either end of the slide list.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

import unnamed.SlideshowCallback;

public class SlideshowControls extends LinearLayout implements View.OnClickListener {
    /**
     * Package-private and null until assigned from outside; while it is null, onClick ignores
     * every click.
     */
    SlideshowCallback callback;
    private ImageButton firstButton;
    private ImageButton lastButton;
    private ImageButton nextButton;
    private ImageButton pauseButton;
    private ImageButton previousButton;
    private ImageButton resumeButton;
    private ImageButton stopButton;

    public SlideshowControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root with attach set to true adds the inflated buttons straight into
        // this layout as children, so findViewById can find them later.
        inflater.inflate(ResourceHelper.getLayoutId("quickpoint_slideshow_controls"), this, true);
    }

    // State 1: running, 2: paused, anything else: stopped or finished.
    public final void updatePlaybackState(int state) {
        // Running shows pause, paused shows resume, and any other value shows stop, so only one of
        // the three buttons is ever visible after a call.
        if (state == 1) {
            this.resumeButton.setVisibility(GONE);
            this.pauseButton.setVisibility(VISIBLE);
            this.stopButton.setVisibility(GONE);
        } else if (state == 2) {
            this.resumeButton.setVisibility(VISIBLE);
            this.pauseButton.setVisibility(GONE);
            this.stopButton.setVisibility(GONE);
        } else {
            this.resumeButton.setVisibility(GONE);
            this.pauseButton.setVisibility(GONE);
            this.stopButton.setVisibility(VISIBLE);
        }
    }

    public final void setBackEnabled(boolean enabled) {
        // First and previous are always toggled together because both move backwards; the caller
        // passes false on the first slide.
        firstButton.setEnabled(enabled);
        previousButton.setEnabled(enabled);
    }

    public final void setForwardEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        lastButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored fields, so a view that is not one of
        // the seven falls through without any callback.
        if (callback != null) {
            if (v == firstButton) {
                callback.onFirstSlide();
            } else if (v == previousButton) {
                callback.onPreviousSlide();
            } else if (v == resumeButton) {
                callback.onResumeSlideshow();
            } else if (v == pauseButton) {
                callback.onPauseSlideshow();
            } else if (v == stopButton) {
                callback.onStopSlideshow();
            } else if (v == nextButton) {
                callback.onNextSlide();
            } else if (v == lastButton) {
                callback.onLastSlide();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // The button fields stay null until this runs, so updatePlaybackState and the enable
        // setters throw if called before the layout has finished inflating.
        super.onFinishInflate();
        firstButton = (ImageButton) findViewById(ResourceHelper.getViewId("first_slide"));
        firstButton.setOnClickListener(this);
        previousButton = (ImageButton) findViewById(ResourceHelper.getViewId("previous_slide"));
        previousButton.setOnClickListener(this);
        resumeButton = (ImageButton) findViewById(ResourceHelper.getViewId("resume_slideshow"));
        resumeButton.setOnClickListener(this);
        pauseButton = (ImageButton) findViewById(ResourceHelper.getViewId("pause_slideshow"));
        pauseButton.setOnClickListener(this);
        stopButton = (ImageButton) findViewById(ResourceHelper.getViewId("stop_slideshow"));
        stopButton.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(ResourceHelper.getViewId("next_slide"));
        nextButton.setOnClickListener(this);
        lastButton = (ImageButton) findViewById(ResourceHelper.getViewId("last_slide"));
        lastButton.setOnClickListener(this);
    }
}
