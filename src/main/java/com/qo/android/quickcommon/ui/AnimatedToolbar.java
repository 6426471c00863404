/*
 * Shows and hides a frame layout, either at once or with a 300 ms alpha fade. Each call first
 * checks the current visibility, so repeated show or hide calls neither restart the fade nor
 * change anything.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class AnimatedToolbar extends FrameLayout {
	public final static int ANIMATION_DURATION = 300;

	public AnimatedToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Frame layouts skip onDraw by default. Clearing that flag lets subclasses draw and
		// reposition themselves in onDraw.
		setWillNotDraw(false);
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE)
			animateVisibility(View.INVISIBLE, 1, 0);
	}

	public void hideWithoutAnimation() {
		if (getVisibility() == View.VISIBLE)
			setVisibility(View.INVISIBLE);
	}

	public void show() {
		if (getVisibility() != View.VISIBLE)
			animateVisibility(View.VISIBLE, 0, 1);
	}

	public void showWithoutAnimation() {
		if (getVisibility() != View.VISIBLE)
			setVisibility(View.VISIBLE);
	}

	private void animateVisibility(int visibility, float fromAlpha, float toAlpha) {
		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(ANIMATION_DURATION);
		startAnimation(animation);
		setVisibility(visibility);
	}

}
