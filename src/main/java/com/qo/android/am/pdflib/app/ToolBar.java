/*
 * Inflates a toolbar layout holding zoom controls, starts hidden, and fades it in or out over
 * ANIM_TIME ms. After a fade-in ends, or when show(true) is called while already visible, it posts
 * MSG_HIDE to ToolBarHandler. The handler calls show(false) DISP_TIME ms later, so the toolbar
 * hides itself 3 s after the last show request.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.qo.android.base.ResourceHelper;

public class ToolBar extends RelativeLayout{
    public ZoomControls zoomControls;

    private static final int DISP_TIME = 3000;
    private static final int ANIM_TIME = 500;
    private static final int MSG_HIDE = 1;

    ToolBarHandler toolBarHandler = new ToolBarHandler(this);

    public ToolBar(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutID = ResourceHelper.getLayoutId("cer_toolbar");
        inflater.inflate(layoutID, this, true);

        zoomControls = (ZoomControls) findViewById(ResourceHelper.getViewId("cer_zoom_controls"));
        this.setVisibility(View.GONE);
    }

    public void show(final boolean visible){
        if (visible) {
            // Each show request drops any pending hide. If the toolbar is already visible, it
            // cancels the running animation and restarts the 3 s timer instead of fading in again.
            toolBarHandler.removeMessages(MSG_HIDE);

            if (isShown()) {
                clearAnimation();
                toolBarHandler.sendEmptyMessageDelayed(MSG_HIDE, DISP_TIME);
                return;
            }
        } else if (!isShown()) {
            return;
        }

        Animation anim = new AlphaAnimation(visible ? 0.0f : 1.0f, visible ? 1.0f : 0.0f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            // Visibility becomes GONE only once the fade-out has finished, and the hide timer
            // starts only once the fade-in has finished.
            public void onAnimationEnd(Animation animation) {
                if (visible) {
                    toolBarHandler.sendEmptyMessageDelayed(MSG_HIDE, DISP_TIME);
                } else {
                    setVisibility(View.GONE);
                }
            }
        });
        // Made VISIBLE before the fade-in starts, otherwise the animation would have nothing to
        // draw.
        setVisibility(View.VISIBLE);
        anim.setDuration(ANIM_TIME);
        anim.startNow();
        startAnimation(anim);
    }
}
