package com.lormelio.mx.mbrowser;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture callback that starts a drag on a detected long press.
 */
class GridControlExtDnD$1 extends GestureDetector.SimpleOnGestureListener {
	private GridControlExtDnD owner;

	GridControlExtDnD$1(GridControlExtDnD owner) {
		super();
		this.owner = owner;
	}

	public void onLongPress(MotionEvent e) {
		this.owner.beginDrag(e);
	}
}
