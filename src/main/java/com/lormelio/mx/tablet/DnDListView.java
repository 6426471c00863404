/*
 * Turns a long press on a list row into a drag shown as a floating image. A press that is not on a
 * clickable child of the row schedules MSG_START_DRAG for 500 ms later. Lifting the finger or
 * moving it more than 10 px cancels that message. When the message fires, dragHandler snapshots
 * the row, adds it as an invisible overlay window and offers a DragExecutor to each
 * DnDListViewListener. Only if some listener accepts does dragging become true; onTouchEvent then
 * moves the overlay, reports onDragging and, without remote control, delivers the drop. resetDrag
 * releases the overlay and every bitmap held in the shared drag fields.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.common.DnDListViewListener;
import com.lormelio.mx.common.DragExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DnDListView extends ListView implements OnItemClickListener, OnItemSelectedListener {

	/**
	 * What the delayed drag-start message carries, sent by onInterceptTouchEvent and handled by
	 * dragHandler.
	 */
	public static final int MSG_START_DRAG = 1;

	/**
	 * Timer.schedule takes these as milliseconds: the first autoscroll step runs after 10 ms, then
	 * one step runs every 100 ms.
	 */
	public static final int AUTOSCROLL_TIMER_DELAY = 10;
	public static final int AUTOSCROLL_TIMER_PERIOD = 100;
	/**
	 * Default height in pixels of the band at the top and bottom edges where a drag point starts
	 * autoscrolling.
	 */
	public static final int DEF_AUTOSCROLL_AREA = 50;

	/**
	 * When set, the drag image gets the item background (with a badge for
	 * multiple selections) and a stop-sign bitmap is prepared. When cleared,
	 * a drag is reset on start and the drop is reported to the listeners on
	 * touch up.
	 */
	boolean needRemoteControl = true;

	/**
	 * Raw list of DnDListViewListener; on a drag start that has listeners, dragHandler replaces it
	 * with a synchronized wrapper, and later add and remove calls go through that wrapper.
	 */
	List dndListeners;

	/**
	 * Set by selectItem and onItemClick; stays -1 until one of them runs.
	 */
	private int lastClickedPosition = -1;

	private DnDListView.DnDListOnItemClickListener itemClickListenerExt = null;

	/**
	 * Gates both the scheduling in onInterceptTouchEvent and all drag handling in onTouchEvent.
	 */
	private boolean dragEnabled = true;
	/**
	 * Becomes true only when a listener's onStartDrag returns true; resetDrag clears it.
	 */
	boolean dragging = false;

	int dragPosition;
	/**
	 * The overlay view and the bitmaps below belong to the current drag; resetDrag removes the
	 * view and recycles the bitmaps, so nothing may use them after that call.
	 */
	ImageView dragView;
	Bitmap dragBitmap;
	Bitmap dragStopBitmap;
	Bitmap badgeBitmap;
	WindowManager.LayoutParams dragLayoutParams;
	WindowManager windowManager;

	/**
	 * Screen position of the dragged row's top-left corner when the drag starts.
	 */
	final Point dragOriginPoint = new Point();
	/**
	 * Distance from the row corner to the finger, e.g. row at (0,300) pressed at raw (120,330)
	 * gives (120,30), so the image keeps the same spot under the finger.
	 */
	final Point touchOffset = new Point();
	final Context context;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so the
	 * drag setup runs there.
	 */
	final Handler dragHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_START_DRAG :
					final DnDListView listView = DnDListView.this;
					final DnDListView.DragData dragData = (DnDListView.DragData) msg.obj;
					// A press outside any row cannot start a drag.
					if (dragData.itemno == AdapterView.INVALID_POSITION) {
						break;
					}
					listView.selectItem(dragData.itemno);

					// get dragged view on screen
					int[] points = new int[2];
					dragData.draggedView.getLocationOnScreen(points);

					listView.dragOriginPoint.y = points[1];
					listView.dragOriginPoint.x = points[0];

					listView.touchOffset.y = (int) dragData.event.getRawY() - listView.dragOriginPoint.y;
					listView.touchOffset.x = (int) dragData.event.getRawX() - listView.dragOriginPoint.x;

					// The row's background is taken off while its drawing cache is captured, so
					// the snapshot holds only the row content; the background is put back right
					// after.
					Drawable d = dragData.draggedView.getBackground();
					dragData.draggedView.setBackgroundDrawable(null);
					dragData.draggedView.setDrawingCacheEnabled(true);

					final Bitmap bitmap = Bitmap.createBitmap(dragData.draggedView.getDrawingCache());
					dragData.draggedView.setBackgroundDrawable(d);

					listView.dragPosition = dragData.itemno;
					// resetDrag runs after the snapshot is made but before dragBitmap is set to
					// it, so only the previous drag's bitmaps are recycled.
					if (!listView.needRemoteControl) {
						// reset any previous drag
						listView.resetDrag();
					}

					listView.dragLayoutParams = new WindowManager.LayoutParams();
					listView.dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
					// Initial position only: the view stays invisible until the first touch event
					// in onTouchEvent places it at the finger minus touchOffset.
					listView.dragLayoutParams.x = listView.dragOriginPoint.x - listView.touchOffset.x;
					listView.dragLayoutParams.y = listView.dragOriginPoint.y - listView.touchOffset.y;

					listView.dragLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					listView.dragLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					// Not touchable and not focusable, so touches keep reaching the list under the
					// overlay.
					listView.dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					listView.dragLayoutParams.format = PixelFormat.TRANSLUCENT;
					listView.dragLayoutParams.windowAnimations = 0;

					ImageView v = new ImageView(listView.context);

					Drawable backGround = listView.context.getResources().getDrawable(
							ResourceHelper.getDrawableId("tbl_list_item_background"));
					
					if (listView.needRemoteControl) {
						// set background with badge if more files are selected
						// and show it as the drag view
						int selcnt = 1;
						// Only a TabletFileListModel can report more than one selected item; any
						// other model counts as one.
						BaseTabletFileListModel model = listView.getAdapterModel();
						if (model instanceof TabletFileListModel) {
							selcnt = ((TabletFileListModel) model).getMultipleSelectionIndices().size();
						}

						if (selcnt > 1) {
							// For lists that support multiple selection, draw a
							// number in the upper left corner


							// Determine how many badges to draw.
							int count = (selcnt > 3) ? 3 : selcnt;

							
							// Create a bitmap for the drag image
							listView.badgeBitmap = Bitmap.createBitmap(bitmap.getWidth() + 6 * count, bitmap.getHeight() + 6
									* count, Bitmap.Config.ARGB_8888);

							v.setMinimumHeight(bitmap.getHeight() + 6 * count);
							v.setMinimumWidth(bitmap.getWidth() + 6 * count);
							// Set the padding on the image to make room for the
							// badges
							v.setPadding(6 * count, 6 * count, 0, 0);

							// Create a canvas to draw on
							Canvas bitmapCanvas = new Canvas(listView.badgeBitmap);
							
							// Size the background to the dragged item
							backGround.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

							// Draw the stacked backgrounds, each shifted by 6 pixels
							for (int i = 0; i < count; i++) {
								// Draw the actual background shape
								backGround.draw(bitmapCanvas);

								// Shift the bounds for the next pass
								Rect bounds = backGround.getBounds();
								// getBounds hands back the drawable's own rectangle; it is shifted
								// 6 px down and right, then set back so the next layer is drawn
								// offset.
								bounds.left += 6;
								bounds.top += 6;
								bounds.right += 6;
								bounds.bottom += 6;
								backGround.setBounds(bounds);
							}

							// Draw the text
							Paint textPaint = new Paint();
							textPaint.setColor(Color.WHITE);
							textPaint.setTypeface(Typeface.DEFAULT_BOLD);
							textPaint.setAntiAlias(true);
							// 12 scaled pixels become device pixels through scaledDensity, so the
							// count follows the user's font size setting.
							textPaint.setTextSize(
									12 * listView.getContext().getResources().getDisplayMetrics().scaledDensity
									);
							FontMetrics metrics = textPaint.getFontMetrics();
							// A baseline at minus the ascent puts the top of the digits at the
							// bitmap's top edge, 6 px from its left edge.
							bitmapCanvas.drawText(String.valueOf(selcnt), 6.0f, -metrics.ascent, textPaint);

							// Save the drawable
							backGround = new BitmapDrawable(listView.badgeBitmap);
						} else {
							// 1 file only. no badge

							// Create a bitmap for the drag image
							listView.badgeBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
									Bitmap.Config.ARGB_8888);

							v.setMinimumHeight(bitmap.getHeight());
							v.setMinimumWidth(bitmap.getWidth());
							
							// Create a canvas to draw on
							Canvas bitmapCanvas = new Canvas(listView.badgeBitmap);
							
							// Size the background to the dragged item
							backGround.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

							// Draw the actual background shape
							backGround.draw(bitmapCanvas);

							// Save the drawable
							backGround = new BitmapDrawable(listView.badgeBitmap);
						}

						// Calculate the dragStopSign dimensions and draw it on
						// the dragStopBitMap
						listView.dragStopBitmap = Bitmap.createBitmap(bitmap);
						Canvas bitmapCanvas = new Canvas(listView.dragStopBitmap);

						Drawable dragStopDrawable = listView.context.getResources().getDrawable(
								ResourceHelper.getDrawableId("stop_sign"));

						dragStopDrawable.setBounds(listView.dragStopBitmap.getWidth() - dragStopDrawable.getIntrinsicWidth(), (listView.dragStopBitmap
								.getHeight() - dragStopDrawable.getIntrinsicHeight())
								/ 2, listView.dragStopBitmap.getWidth(), (listView.dragStopBitmap.getHeight() - dragStopDrawable.getIntrinsicHeight())
								/ 2 + dragStopDrawable.getIntrinsicHeight());

						dragStopDrawable.draw(bitmapCanvas);
					}

					// With remote control this is the composed badge background; without it, the
					// plain item background resource.
					v.setBackgroundDrawable(backGround);

					v.setImageBitmap(bitmap);
					// Stays hidden until onTouchEvent first moves it on an ACTION_DOWN or
					// ACTION_MOVE.
					v.setVisibility(INVISIBLE);
					listView.dragBitmap = bitmap;

					listView.windowManager = (WindowManager) listView.context.getSystemService(Context.WINDOW_SERVICE);
					// The window is added before any listener is asked; if none accepts, resetDrag
					// below removes it again.
					listView.windowManager.addView(v, listView.dragLayoutParams);
					listView.dragView = v;

					if (listView.dndListeners.size() > 0) {
						// The executor receives references to the overlay, its layout, the
						// offsets, the handler and the window manager, so a listener can drive the
						// drag itself.
						DragExecutor drExecutor = new DragExecutor(listView, listView.dragView, listView.dndListeners, listView.dragLayoutParams,
								listView.dragOriginPoint, listView.touchOffset, listView, listView.dragPosition, listView.dragHandler,
								listView.dragStopBitmap, listView.windowManager);

						listView.dndListeners = Collections.synchronizedList(listView.dndListeners);
						// Every listener is offered the drag, even after one has accepted; each
						// acceptance sets dragging and vibrates for 50 ms.
						for (int i = 0; i < listView.dndListeners.size(); i++) {
							if (((DnDListViewListener) listView.dndListeners.get(i)).onStartDrag(listView, listView.dragPosition, drExecutor) == true) {
								listView.dragging = true;
								Vibrator vibrator = (Vibrator) listView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
								if (vibrator != null) {
									vibrator.vibrate(50);
								}
							}
						}

					}
					// No listener accepted: the overlay is removed and all the bitmaps are
					// recycled.
					if (!listView.dragging) {
						listView.resetDrag();
					}
					break;
				default :
					super.handleMessage(msg);
					break;
			}
		}
	};

	public DnDListView(Context context) {
		this(context, null);
	}

	public DnDListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The view registers itself as its own click and selection listener; outside code should use
	 * setOnItemClickListenerExt, because setOnItemClickListener would replace this view's
	 * selection handling.
	 */
	public DnDListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		this.dndListeners = new ArrayList();
		this.setOnItemSelectedListener(this);
		this.setOnItemClickListener(this);
		// The divider drawable is looked up by name through ResourceHelper.
		this.setDivider(getResources().getDrawable(ResourceHelper.getDrawableId("horizontel_divider")));
	}

	/**
	 * Safe to call repeatedly, since each resource is released once and then nulled. It fetches
	 * the window manager from the context rather than the field, so it works even when the field
	 * was never set.
	 */
	final void resetDrag() {
		dragging = false;
		if (dragView != null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragView);

			dragView.setImageDrawable(null);
			dragView = null;
		}

		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		
		if (badgeBitmap != null) {
			badgeBitmap.recycle();
			badgeBitmap = null;
		}

		if (dragStopBitmap != null) {
			dragStopBitmap.recycle();
			dragStopBitmap = null;
		}
	}

	public void addDndListener(DnDListViewListener listener) {
		// Null is ignored, but duplicates are not, so a listener added twice gets every callback
		// twice.
		if (listener != null) {
			dndListeners.add(listener);
		}
	}

	/**
	 * y is a screen coordinate. If the list reaches below its visible part, the band is widened:
	 * list bottom 900, visible bottom 860 gives adjust 40 and scrollArea 60, so y=880 lies 20 px
	 * from the bottom and scrolls down with offset 40.
	 */
	public void autoScroll(Timer autoScrollTimer, TimerTask autoScrollTask, Rect globalListRect, int y) {
		// Check to see if we should start automatic
		// list scrolling
		Rect visibleRegion = new Rect();
		this.getGlobalVisibleRect(visibleRegion);
		int scrollArea = DEF_AUTOSCROLL_AREA;

		// Adjust the visible region
		int adjust = globalListRect.bottom - visibleRegion.bottom;
		visibleRegion.top -= adjust;
		visibleRegion.bottom += adjust;

		if (adjust > 0) {
			scrollArea = (int) (adjust * 1.5f);
		}

		// Trigger scrolling up
		if (y - visibleRegion.top <= scrollArea) {
			autoScrollUp(autoScrollTimer, autoScrollTask, scrollArea - (y - visibleRegion.top));
		}
		// Trigger scrolling down
		else if (visibleRegion.bottom - y <= scrollArea) {
			autoScrollDnD(autoScrollTimer, autoScrollTask, scrollArea - (visibleRegion.bottom - y));
		}
	}

	public void autoScrollDnD(Timer autoScrollTimer, TimerTask autoScrollTask, final int offset) {
		// The Timer runs tasks on its own thread, so each step is posted to the UI thread; the
		// task repeats every 100 ms until the caller cancels the Timer.
		autoScrollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				post(new Runnable() {
					@Override
					public void run() {
						int firstPos = getFirstVisiblePosition();
						Rect visibleRect = new Rect();
						getChildAt(0).getLocalVisibleRect(visibleRect);
						int scrollAmount = visibleRect.top + visibleRect.height();
						// The visible height of the first row decides: top 10, height 50 and
						// offset 20 keep the same row at -30; an offset of 50 or more moves on to
						// the next row, if one exists.
						if (offset < scrollAmount - visibleRect.top) {
							// The scroll is only within the a single visible
							// item
							setSelectionFromTop(firstPos, -(visibleRect.top + offset));
						} else if ((firstPos + 1) < getCount()) {
							// The scroll consumes the current visible row, so
							// scroll to the top of the next row
							setSelectionFromTop(firstPos + 1, -(scrollAmount - visibleRect.top + offset));
						}
					}
				});
			}
		}, AUTOSCROLL_TIMER_DELAY, AUTOSCROLL_TIMER_PERIOD);
	}

	public void autoScrollUp(Timer autoScrollTimer, TimerTask autoScrollTask, final int offset) {
		// Same scheduling as autoScrollDnD, but each step scrolls toward the start of the list.
		autoScrollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				post(new Runnable() {
					@Override
					public void run() {
						int firstPos = getFirstVisiblePosition();
						Rect visibleRect = new Rect();
						getChildAt(0).getLocalVisibleRect(visibleRect);
						int scrollAmount = visibleRect.top + visibleRect.height();
						// When less than offset px of the first row is hidden, the previous row is
						// shown; otherwise the first row moves down, e.g. top 30 and offset 20
						// give setSelectionFromTop(firstPos, -10).
						if (visibleRect.top <= offset) {
							// Scroll to the previous item
							if (firstPos >= 0) {
								setSelectionFromTop(firstPos - 1, -(scrollAmount - offset));
							}
						} else {
							// Scroll to the top of the current item
							setSelectionFromTop(firstPos, offset - visibleRect.top);
						}
					}
				});
			}
		}, AUTOSCROLL_TIMER_DELAY, AUTOSCROLL_TIMER_PERIOD);
	}

	/**
	 * Screen coordinates, matched against the list's visible rectangle.
	 */
	public boolean containsPoint(int x, int y) {
		Rect visibleRect = new Rect();
		this.getGlobalVisibleRect(visibleRect);

		return visibleRect.contains(x, y);
	}

	/**
	 * Returns null for any other adapter type or when no adapter is set.
	 */
	public BaseTabletFileListModel getAdapterModel() {
		BaseTabletFileListModel model = null;
		if (this.getAdapter() instanceof TblFileListAdapter) {
			model = ((TblFileListAdapter) this.getAdapter()).getModel();
		} else if (this.getAdapter() instanceof TableSearchListAdapter) {
			model = ((TableSearchListAdapter) this.getAdapter()).getModel();
		}
		return model;
	}

	/**
	 * Returns the adapter item under a screen point, or null when no visible row contains it.
	 */
	public Object getElement(int x, int y) {
		Object selectedElement = null;

		Rect visibleRect = new Rect();
		this.getGlobalVisibleRect(visibleRect);

		if (visibleRect.contains(x, y)) {
			View selectedView = null;

			Rect subViewRect = new Rect();

			// Every child is checked, so a later matching child wins; for a null child, the
			// rectangle left from the previous child is tested again.
			for (int i = 0; i < this.getChildCount(); i++) {
				selectedView = this.getChildAt(i);
				if (selectedView != null) {
					selectedView.getGlobalVisibleRect(subViewRect);
				}

				if (subViewRect.contains(x, y)) {
					selectedElement = getItemAtPosition(getPositionForView(selectedView));
				}
			}

		}

		return selectedElement;
	}

	public int getLastClickedPosition() {
		return lastClickedPosition;
	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * Raw screen point of the press that last scheduled a drag start, used to cancel it once the
	 * finger moves.
	 */
	private Point downPoint;

	/**
	 * Data carried by MSG_START_DRAG. The event is a copy made by MotionEvent.obtain, so it stays
	 * valid after the system recycles the original event.
	 */
	private static class DragData {

		private DragData(DnDListView listView) {
			this.listView = listView;
		}

		public MotionEvent event;
		public int itemno;
		public View draggedView;
		private DnDListView listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				if (dragEnabled) {
					int itemno = pointToPosition((int) event.getX(), (int) event.getY());

					if (itemno != AdapterView.INVALID_POSITION) {
						boolean isClickable = false;

						// Child indices count from the first visible row, so the position is
						// converted to an index.
						View view = getChildAt(itemno - getFirstVisiblePosition());
						if (view instanceof ViewGroup) {
							ViewGroup vg = (ViewGroup) view;
							for (int j = 0; j < vg.getChildCount(); j++) {
								View clickableView = vg.getChildAt(j);
								Rect viewRect = new Rect();
								clickableView.getGlobalVisibleRect(viewRect);
								// A press over a clickable child, such as a button inside the row,
								// schedules no drag.
								if (viewRect.contains((int) event.getRawX(), (int) event.getRawY()) && clickableView.isClickable()) {
									isClickable = true;
									break;
								}
							}
						}
						if (!isClickable) {
							downPoint = new Point((int) event.getRawX(), (int) event.getRawY());
							DragData dragData = new DragData(DnDListView.this);
							dragData.event = MotionEvent.obtain(event);
							dragData.itemno = itemno;
							dragData.draggedView = getChildAt(itemno - getFirstVisiblePosition());
							Message msg = dragHandler.obtainMessage(MSG_START_DRAG, dragData);
							// The drag starts only if the press is held for 500 ms without being
							// cancelled.
							dragHandler.sendMessageDelayed(msg, 500);
						}
					}
					// ACTION_DOWN is never intercepted while drag is enabled, and super is skipped
					// for it.
					return false;
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				this.dragHandler.removeMessages(MSG_START_DRAG);
				break;
			case MotionEvent.ACTION_MOVE :
				// Moving on while pressing is usually meant to scroll a list so
				// the drag should be aborted
				if (downPoint != null) {
					// More than 10 px on either axis counts as scrolling, not a long press.
					if (Math.abs(downPoint.x - event.getRawX()) > 10 || Math.abs(downPoint.y - event.getRawY()) > 10) {
						this.dragHandler.removeMessages(MSG_START_DRAG); // Aborting
						// the
						// drag
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// If the list handles clicks internally, select it
		selectItem(position);

		// Remember the last clicked position
		lastClickedPosition = position;

		// Send along the event to any other listeners
		if (itemClickListenerExt != null) {
			// The external listener runs after the row has been selected and recorded.
			itemClickListenerExt.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Any selection change clears the adapter's highlight.
		unselectAllItems();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (this.dragEnabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					// A drag in progress follows the pointer
					if (dragging) {
						final int dragX = (int) event.getRawX();
						final int dragY = (int) event.getRawY();

						if (this.dragging) {
							dragView.setVisibility(VISIBLE);

							dragLayoutParams.x = dragX - touchOffset.x;
							dragLayoutParams.y = dragY - touchOffset.y;
							windowManager.updateViewLayout(dragView, dragLayoutParams);

							if (this.dndListeners.size() > 0) {
								for (Iterator<DnDListViewListener> iterator = this.dndListeners.iterator(); iterator.hasNext();) {
									iterator.next().onDragging(this, this.dragPosition, dragX, dragY);
								}
							}
						}
						handled = true;
					}
					break;

				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP :
					// Lifting before the drag starts cancels the pending start.
					if (!dragging)
						dragHandler.removeMessages(MSG_START_DRAG);

					// With remote control, the touch-up does not end the drag here; dragging stays
					// set until resetDrag or setDragging(false) clears it.
					if (!this.needRemoteControl && dragging) {
						this.resetDrag();
						if (dndListeners.size() > 0) {

							for (Iterator<DnDListViewListener> iterator = this.dndListeners.iterator(); iterator.hasNext();) {
								// Delivery stops at the first listener that returns true from
								// onFinishDrop.
								if (iterator.next().onFinishDrop(this, this.dragPosition, (int) event.getRawX(),
										(int) event.getRawY()) == true) {
									break;
								}
							}
						}
						// The drop is consumed, so the list does not also handle it as a click.
						handled = true;
					}
					break;
				case MotionEvent.ACTION_MOVE :
					// Moving on while pressing is usually meant to scroll a
					// list so
					// the drag should be aborted
					if (downPoint != null) {
						if (Math.abs(downPoint.x - event.getRawX()) > 10 || Math.abs(downPoint.y - event.getRawY()) > 10) {
							this.dragHandler.removeMessages(MSG_START_DRAG); // Aborting
							// the
							// drag
						}
					}

					if (dragging) {
						final int dragX = (int) event.getRawX();
						final int dragY = (int) event.getRawY();

						if (this.dragging) {
							dragView.setVisibility(VISIBLE);

							// E.g. raw (200,500) with touchOffset (120,30) puts the overlay at
							// (80,470).
							dragLayoutParams.x = dragX - touchOffset.x;
							dragLayoutParams.y = dragY - touchOffset.y;
							windowManager.updateViewLayout(dragView, dragLayoutParams);

							if (this.dndListeners.size() > 0) {
								for (Iterator<DnDListViewListener> iterator = this.dndListeners.iterator(); iterator.hasNext();) {
									iterator.next().onDragging(this, this.dragPosition, dragX, dragY);
								}
							}
						}
						handled = true;
					}
					break;
			}
		}
		// Inform the super only if the DnD didn't consume the gesture
		if (handled) {
			// Tell the caller that we swallowed the event
			handled = true;
		} else {
			// Any exception from the list's own handling is swallowed and the event reports as not
			// handled.
			try {
				handled = super.onTouchEvent(event);
			} catch (Throwable e) {
				// Failures in the list's own touch handling are ignored
			}
		}
		return handled;
	}

	public void removeDndListener(DnDListViewListener listener) {
		this.dndListeners.remove(listener);
	}

	/**
	 * Only the two adapter types shown get a highlight, but lastClickedPosition is updated for any
	 * adapter.
	 */
	public void selectItem(int position) {
		if (this.getAdapter() instanceof TblFileListAdapter) {
			((TblFileListAdapter) this.getAdapter()).setSelPosition(position);
		} else if (this.getAdapter() instanceof FileSystemListAdapter) {
			((FileSystemListAdapter) this.getAdapter()).setSelPosition(position);
		}

		lastClickedPosition = position;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setDragging(boolean value) {
		this.dragging = value;
	}

	/**
	 * @param needRemoteControl
	 *            the needRemoteControl to set
	 */
	public void setNeedRemoteControl(boolean needRemoteControl) {
		// The drag setup reads this when the drag starts, and onTouchEvent reads it again at
		// touch-up.
		this.needRemoteControl = needRemoteControl;
	}

	public void setOnItemClickListenerExt(DnDListView.DnDListOnItemClickListener l) {
		// Receives clicks forwarded by onItemClick, since this view stays its own
		// OnItemClickListener.
		this.itemClickListenerExt = l;
	}

	public void unselectAllItems() {
		if (this.getAdapter() instanceof TblFileListAdapter) {
			((TblFileListAdapter) this.getAdapter()).setSelPosition(-1);
		} else if (this.getAdapter() instanceof FileSystemListAdapter) {
			((FileSystemListAdapter) this.getAdapter()).setSelPosition(-1);
		}
	}

	/**
	 * Callback for row clicks, forwarded by onItemClick after selection.
	 */
	public static interface DnDListOnItemClickListener {
		void onItemClick(AdapterView parent, View view, int position, long id);
	}
}
