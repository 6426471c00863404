/*
 * Moves a floating image of a dragged list item around the window and relays drag and drop
 * positions to registered listeners. The image is placed through WindowManager layout params,
 * offset by the point where it was grabbed. Listeners are notified in list order. stopDragging
 * detaches the image and clears the list view's dragging flag.
 */
package com.lormelio.mx.common;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lormelio.mx.tablet.DnDListView;

import java.util.Iterator;
import java.util.List;

public class DragExecutor {

    private DnDListView listView;
    private ImageView dragImageView;
    private List listeners;
    private WindowManager.LayoutParams layoutParams;
    
    private Point startPoint;
    private Point dragOffset;
    
    private AdapterView adapterView;
    private int position;
    
    private Handler handler;
    private Drawable normalDrawable;
    private Drawable stoppedDrawable;
    
    private WindowManager windowManager;
    
    public DragExecutor(DnDListView listView,
            ImageView dragImageView, List listeners, WindowManager.LayoutParams layoutParams, Point startPoint, Point dragOffset, AdapterView adapterView, int position, Handler handler, Bitmap draggingBitmap, WindowManager windowManager) {
        this.dragImageView = dragImageView;
        this.listeners = listeners;
        this.layoutParams = layoutParams;
        this.startPoint = startPoint;
        this.dragOffset = dragOffset;
        this.handler = handler;
        // Captures the image's current drawable before any swap so setItemDrawableNormal can
        // restore it later.
        this.normalDrawable = this.dragImageView.getDrawable();
        this.stoppedDrawable = new BitmapDrawable(draggingBitmap);
        this.windowManager = windowManager;
        this.adapterView = adapterView;
        this.position = position;
        this.listView = listView;
    }

    /**
     * Shifts the floating image so the grab point stays under the pointer: with offset (10, 20), a
     * touch at (100, 200) places it at (90, 180); every listener then receives the unadjusted
     * coordinates.
     */
    public void dragView(int x, int y) {
        dragImageView.setVisibility(View.VISIBLE);
        
        layoutParams.x = x - dragOffset.x;
        layoutParams.y = y - dragOffset.y;
        windowManager.updateViewLayout(dragImageView, layoutParams);
        if (listeners.size() > 0) {
            Iterator it = listeners.iterator();
            while(it.hasNext()) {
                DnDListViewListener listener = (DnDListViewListener) it.next();
                listener.onDragging(adapterView, position, x, y);
            }
        }
    }

    /**
     * Reports the release point in screen coordinates from getRawX and getRawY, truncated to int.
     */
    public void notifyListersAboutFinishDrop(MotionEvent event) {
        if (listeners.size() > 0) {
            Iterator it = listeners.iterator();
            while(it.hasNext()) {
                DnDListViewListener listener = (DnDListViewListener) it.next();
                // Stop at the first listener that handles the drop.
                if (listener.onFinishDrop(adapterView, position, (int) event.getRawX(), (int) event.getRawY())) {
                    break;
                }
            }
        }
        
    }

    public void removeMessageAboutStart() {
        // Cancels any pending messages with code 1 queued on the shared handler.
        handler.removeMessages(1);
    }
    public void setItemDrawableNormal() {
        this.dragImageView.setImageDrawable(normalDrawable);
    }

    /**
     * Swaps in the drawable built from the bitmap passed at construction.
     */
    public void setItemDrawableStopped() {
        this.dragImageView.setImageDrawable(stoppedDrawable);
    }
    
    public void stopDragging() {
        if (listView != null) {
            listView.setDragging(false);

        }
        // The null check and the reset below keep a second call from removing the same view twice.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }
}
