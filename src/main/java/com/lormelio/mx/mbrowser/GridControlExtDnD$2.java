package com.lormelio.mx.mbrowser;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

/**
 * Starts a drag when the delayed message 1 from a touch-down fires; the message carries that down
 * event.
 */
class GridControlExtDnD$2 extends Handler {
	private GridControlExtDnD owner;

	GridControlExtDnD$2(GridControlExtDnD owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			this.owner.beginDrag((MotionEvent) msg.obj);
		}
			break;
		default: {
			super.handleMessage(msg);
		}
			break;
		}
	}
}
