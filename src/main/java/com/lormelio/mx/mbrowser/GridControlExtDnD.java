/*
 * Adds long-press drag-and-drop to GridControlExt. An ACTION_DOWN over a cached item view
 * schedules a message, and if the pointer stays within touch slop for 500 ms, beginDrag copies the
 * item into an overlay window and offers the drag to the listeners in order. While dragging, each
 * move repositions the overlay and is offered through onDragging. UP or CANCEL removes the overlay
 * and offers the drop through onFinishDrop until a listener returns true. dndStateListener hears
 * each change of drag state.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.common.DnDListViewListener;
import com.lormelio.mx.common.DnDStateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridControlExtDnD extends GridControlExt {
    private GestureDetector gestureDetector;
    private boolean dndEnabled;
    private boolean dragEnabled = true;
    /**
     * Listeners are consulted in the order they were added.
     */
    List dndListeners = new ArrayList();
    WindowManager windowManager;
    WindowManager.LayoutParams dragLayoutParams;
    ImageView dragView;
    /**
     * The overlay and its bitmap are non-null only between beginDrag and stopDragging.
     */
    Bitmap dragBitmap;
    /**
     * Becomes true only after a listener accepts onStartDrag.
     */
    boolean dragging = false;
    DnDStateListener dndStateListener;
    /**
     * Message code 1 carries a copy of the down event and triggers beginDrag.
     */
    private Handler longPressHandler = new LongPressHandler(this);
    Context context;

    public GridControlExtDnD(Context context) {
	this(context, null);
    }

    public GridControlExtDnD(Context context, AttributeSet attr) {
	this(context, attr, 0);
    }

    public GridControlExtDnD(Context context, AttributeSet attr, int defaultStyle) {
	super(context, attr, defaultStyle);
	this.context = context;
	gestureDetector = new GestureDetector(new LongPressGestureListener(this));
	gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Hit-tests raw screen coordinates against each cached view's global visible rect, and the
     * first clickable match in position order wins. Returns null when none matches.
     */
    final ViewPosHolder findTouchedView(MotionEvent event) {
	ViewPosHolder preparedView = null;
	if (mCachedViews != null) {
	    for (int i = 0; i < mCachedViews.length; i++) {
		View view = mCachedViews[i];
		if (view == null) {
		    continue;
		}
		Rect viewRect = new Rect();
		view.getGlobalVisibleRect(viewRect);
		if (viewRect.contains((int) event.getRawX(), (int) event.getRawY())
			&& view.isClickable()) {
		    preparedView = new ViewPosHolder();
		    preparedView.mView = view;
		    preparedView.mPos = i;
		    break;
		}
	    }
	}
	return preparedView;
    }

    /**
     * The fields are nulled after release, so calling this again does nothing.
     */
    final void stopDragging() {
	dragging = false;
	if(dragView != null){
	    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).removeView(dragView);
	    dragView.setImageDrawable(null); 
	    dragView = null;
        }
        
        if (dragBitmap != null) {
	dragBitmap.recycle();
	dragBitmap = null;
	}
    }
    
    /**
     * Cache index of the dragged view, which is its adapter position.
     */
    int dragPosition;
    Point viewOrigin = new Point();
    Point touchOffset = new Point();
    
    void beginDrag(MotionEvent event){
	// Begin storing image
	ViewPosHolder dragViewHolder = findTouchedView(event);
	if (dragViewHolder == null || dragViewHolder.mView == null) {
	    return;
	}
	View dragViewActual = dragViewHolder.mView;
        final int location[] = new int[2];
        dragViewActual.getLocationOnScreen(location);
	viewOrigin.y = location[1];
	viewOrigin.x = location[0];
	
	// The offset is the touch point minus the view's top-left corner on screen. Example: a view at
	// (100,300) touched at (130,320) gives an offset of (30,20).
	touchOffset.y = (int)event.getRawY() - viewOrigin.y;
	touchOffset.x = (int)event.getRawX() - viewOrigin.x;
        
        dragPosition = dragViewHolder.mPos;
        // The background is cleared while the drawing cache is read and then restored, so the
        // snapshot holds only the content.
        dragViewActual.setDrawingCacheEnabled(true);
        Drawable dragViewBackgroundOld = dragViewActual.getBackground();
        dragViewActual.setBackgroundDrawable(null);
        Bitmap originalBitmap = dragViewActual.getDrawingCache();
        Bitmap originalBitmapCopy = Bitmap.createBitmap(originalBitmap);
        dragViewActual.setBackgroundDrawable(dragViewBackgroundOld);
        
        // Removes any overlay left over from an earlier drag before a new one is added.
        stopDragging();
        
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The overlay starts invisible, and the first move repositions it before it is shown.
        dragLayoutParams.x = viewOrigin.x - touchOffset.x;
        dragLayoutParams.y = viewOrigin.y - touchOffset.y;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // With these flags the overlay takes no touches or focus, so events keep reaching the
        // grid, and the screen stays on while dragging.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                 | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                 | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;  	
        
        ImageView dragView = new ImageView(context);
        dragView.setBackgroundDrawable(context.getResources().getDrawable(
                ResourceHelper.getDrawableId("tbl_list_item_background")));
                
        dragView.setImageBitmap(originalBitmapCopy);
        dragView.setVisibility(View.INVISIBLE);
        dragBitmap = originalBitmapCopy;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(dragView, dragLayoutParams);
        this.dragView = dragView;	
        Iterator li = dndListeners.iterator();
        while(li.hasNext()) {
            // The first listener returning true starts the drag and causes a 50 ms vibration;
            // later listeners are not asked.
            if(((DnDListViewListener)li.next()).onStartDrag(this, dragPosition, null)){
        	dragging = true;
        	Vibrator dndVibrator = (Vibrator) getContext()
			.getSystemService(Context.VIBRATOR_SERVICE);
                if (dndVibrator != null) {
                    dndVibrator.vibrate(DND_VIBRATE_LENGTH);
                }
                break;
            }
        }
        
        // nothing picked up for drag
        if(!dragging) {
            	// If no listener accepted, the overlay is removed right away.
            	stopDragging();
        }
        
        if(dndStateListener != null) {
            	dndStateListener.onDragStateChanged(dragging);
        }	

    }
    
    public void addDnDListener(DnDListViewListener dndListener) {
	dndListeners.add(dndListener);	
    }
    
    public DnDStateListener getDnDStateListener() {
	return dndStateListener;
    }

    public boolean isDnDEnabled() {
	return dndEnabled;
    }
    
    public boolean isDragEnabled() {
	return dragEnabled;
    }
    
    public boolean isDragging() {
	return dragging;
    }
    
    private static final long DND_DELAY_ACTION_DOWN = 500;
    private static final long DND_VIBRATE_LENGTH = 50;
    
    private Rect dropRect = new Rect();
    private float downX;
    private float downY;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN: {
	    if (dragEnabled) {
		ViewPosHolder vph = findTouchedView(event);
		if(vph != null && vph.mView != null){
		    downX = event.getRawX();
		    downY = event.getRawY();
		    // The event is copied with obtain because the original is recycled after dispatch,
		    // before the delayed message runs.
		    Message msg = longPressHandler.obtainMessage(1, MotionEvent.obtain(event));
		    longPressHandler.sendMessageDelayed(msg, DND_DELAY_ACTION_DOWN);
		}
		// Returning false lets children still receive the press, so clicks keep working.
		return false;
	    }
	}
	    break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    longPressHandler.removeMessages(1);
	    if(dndStateListener != null){
		// The state listener is told false on every UP or CANCEL, even when no drag took place.
		dndStateListener.onDragStateChanged(false);
	    }
	    
	    if(dragging){
		// drop at the current location
		Rect dragRect = dropRect;
		dragView.getDrawingRect(dragRect);
		stopDragging();

		Iterator li = dndListeners.iterator();
		while(li.hasNext()) {
		    // Raw screen coordinates are passed, matching the global rects that listeners test
		    // against.
		    if(((DnDListViewListener)li.next()).onFinishDrop(this, dragPosition, (int)event.getRawX(), (int)event.getRawY())){
		        break;
		    }
		}
	    }

	    break;
	case MotionEvent.ACTION_MOVE:
	    if (dragging) {
		int dragEventX = (int)event.getRawX();
		int dragEventY = (int)event.getRawY();
		
		if(dragging && dragView != null){
			// move the drag image with the touch point
			dragView.setVisibility(View.VISIBLE);
			// The touch keeps the same offset within the image. Example: a touch at (200,400) with
			// offset (30,20) places the overlay at (170,380).
			dragLayoutParams.x = dragEventX - touchOffset.x;
			dragLayoutParams.y = dragEventY - touchOffset.y;
			windowManager.updateViewLayout(dragView, dragLayoutParams);
			// The first listener whose onDragging returns true claims the point, and every later
			// listener gets onPauseDragging instead.
			boolean found = false;
			Iterator li = dndListeners.iterator();
			while(li.hasNext()) {
			    if (!found) {
				if(((DnDListViewListener) li.next())
					.onDragging(this, dragPosition, dragEventX,
						dragEventY))
				    found = true;
			    }else {
				((DnDListViewListener)li.next()).onPauseDragging();
			    }
			}
		}
	    } else {
		int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Moving beyond touch slop before the delay runs out cancels the pending drag, so a scroll
		// does not start one.
		if (Math.abs(event.getRawX() - downX) > touchSlop
			|| Math.abs(event.getRawY() - downY) > touchSlop) {
		    longPressHandler.removeMessages(1);
		}
	    }
	    break;
	default:
	    break;
	}
	return super.onInterceptTouchEvent(event);
    }
    
    public void removeDnDListener(DnDListViewListener dndListener) {
        dndListeners.remove(dndListener);
    }

    public void setDnDEnabled(boolean enabled) {
        dndEnabled = enabled;
    }
    
    public void setDnDStateListener(DnDStateListener dndStateListener) {
	this.dndStateListener = dndStateListener;
    }

    public void setDragEnabled(boolean canDrag) {
	dragEnabled = canDrag;	
    }

    static class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
        private GridControlExtDnD owner;

        LongPressGestureListener(GridControlExtDnD owner) {
            super();
            this.owner = owner;
        }

        public void onLongPress(MotionEvent e) {
            this.owner.beginDrag(e);
        }
    }

    /**
     * Created with the default Handler constructor, so it is bound to the looper of the thread
     * that constructs the grid, and beginDrag runs there.
     */
    static class LongPressHandler extends Handler {
        private GridControlExtDnD owner;

        LongPressHandler(GridControlExtDnD owner) {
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

    public interface DnDListOnItemClickListener
    {
        public abstract void onItemClick(AdapterView parent, View view, int position, long id);
    }

    /**
     * Pairs a cached view with its index in the cache.
     */
    static class ViewPosHolder
    {
        public int mPos;
        public View mView;
    }
}
