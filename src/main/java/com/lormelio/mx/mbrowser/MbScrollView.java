/*
 * Lets a scroll view auto-scroll while a list item is dragged over it and hands the drop to the
 * child it lands on. onDragging checks the drag point against 100-pixel bands at the top and
 * bottom of the visible area and starts, adjusts or stops a Timer. Each Timer tick posts a
 * smoothScrollBy to the UI thread, using the shared scrollDirection and scrollStep fields.
 * onDragStateChanged sets the dragging flag, which stops the view from taking touch events during
 * a drag. onFinishDrop stops scrolling and passes the dragged item and the hit child to the
 * MbDnDListener set through setDnDListener.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.lormelio.mx.common.DnDListViewListener;
import com.lormelio.mx.common.DnDStateListener;
import com.lormelio.mx.common.DragExecutor;

import java.util.Timer;
import java.util.TimerTask;

public class MbScrollView extends ScrollView implements DnDListViewListener, DnDStateListener {

	private MbDnDListener dndListener;

	/**
	 * Cancelled Timers are replaced only in scheduleScroll, so code that cancels this one leaves
	 * it unusable until the next scheduleScroll call.
	 */
	private Timer scrollTimer = new Timer();
	private boolean autoScrolling = false;
	private int scrollDirection;
	/**
	 * Read by the timer task on every tick, so changing it alters the speed of a running scroll
	 * without rescheduling.
	 */
	int scrollStep = 10;
	/**
	 * True between drag start and end, as reported by onDragStateChanged.
	 */
	private boolean dragging;

	public MbScrollView(Context context) {
		this(context, null);
	}

	public MbScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MbScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MbDnDListener getDnDListener() {
		return dndListener;
	}

	@Override
	public void onDragStateChanged(boolean dragging) {
		this.dragging = dragging;
	}

	@Override
	public boolean onDragging(AdapterView parent, int position, int x, int y) {
		boolean dragHandled = false;
		boolean fast = false;
		// Example: visible rect top 200, bottom 1000 gives a top band of 200..299 and a bottom
		// band of 900..999, because Rect.contains excludes the bottom edge.
		Rect rect = new Rect();
		this.getGlobalVisibleRect(rect);
		Rect top = new Rect(rect);
		Rect bottom = new Rect(rect);
		top.bottom = top.top + 100;
		bottom.top = bottom.bottom - 100;
		// y 250 scrolls up at step 10, and y 150 is above the view and scrolls up fast at step 20.
		// A point with y inside a band but x outside the view fails contains and falls through to
		// stop scrolling.
		if (top.contains(x, y) || y < top.top) {
			fast = (y < top.top);
			dragHandled = true;
			scheduleScroll(1, fast);
		} else {
			if (bottom.contains(x, y) || y > bottom.bottom) {
				fast = (y > bottom.bottom);
				dragHandled = true;
				scheduleScroll(2, fast);
			} else {
				// Outside both bands, auto-scroll stops and the method reports the drag as
				// unhandled.
				autoScrolling = false;
				if (scrollTimer != null) {
					try {
						scrollTimer.cancel();
						scrollTimer.purge();
					} catch (Exception e) {
					}
				}
			}
		}
		return dragHandled;
	}

	@Override
	public boolean onFinishDrop(AdapterView parent, int position, int x, int y) {
		boolean res = false;
		autoScrolling = false;
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer.purge();
		}
		// Only the direct children of the scroll view's first child are hit-tested. Each child
		// whose visible rect holds the point gets onDrop, so overlapping children could each
		// receive it.
		if (getChildCount() > 0) {
			if (getChildAt(0) instanceof ViewGroup) {
				ViewGroup scrollChild = (ViewGroup) getChildAt(0);
				int max = scrollChild.getChildCount();
				for (int i = 0; i < max; i++) {
					View child = scrollChild.getChildAt(i);
					if (child != null) {
						Rect rect = new Rect();
						child.getGlobalVisibleRect(rect);
						if (rect.contains(x, y) && dndListener != null) {
							res = true;
							dndListener.onDrop(parent.getItemAtPosition(position), child);
						}
					}
				}
			}
		}
		return res;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false while dragging keeps the ScrollView from taking the gesture, so move
		// events keep reaching the drag source.
		if (dragging) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onPauseDragging() {
		autoScrolling = false;
		if (scrollTimer != null) {
			try {
				scrollTimer.cancel();
				scrollTimer.purge();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onStartDrag(AdapterView parent, int position, DragExecutor dragExecutor) {
		return true;
	}

	/**
	 * Direction 1 scrolls up and any other value scrolls down. A cancelled Timer cannot accept new
	 * tasks, so a fresh Timer is created before scheduling. Once scrolling, later calls in the
	 * same direction only change the step: 20 px when fast, 10 px otherwise.
	 */
	private void scheduleScroll(final int direction, boolean fast) {
		// A new schedule is needed only when scrolling is idle or the direction flips; otherwise
		// the running task is kept.
		if (!autoScrolling || direction != scrollDirection) {
			if (scrollTimer != null) {
				try {
					scrollTimer.cancel();
					scrollTimer.purge();
				} catch (Exception e) {
				}
				scrollTimer = new Timer();
			}
			autoScrolling = true;
			scrollDirection = direction;
			scrollStep = (fast) ? 20 : 10;
			// First tick after 10 ms, then every 50 ms. The Timer thread posts to the UI thread
			// because smoothScrollBy must run there.
			scrollTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					post(new Runnable() {
						@Override
						public void run() {
							smoothScrollBy(0, (direction == 1) ? -scrollStep : scrollStep);
						}
					});
				}
			}, 10, 50);
		} else {
			scrollStep = (fast) ? 20 : 10;
		}
	}

	public void setDnDListener(MbDnDListener dndListener) {
		this.dndListener = dndListener;
	}
}
