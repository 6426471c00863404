/*
 * Receives drag-and-drop callbacks for an adapter item; DragExecutor stops passing a drop to
 * further listeners once onFinishDrop returns true.
 */
package com.lormelio.mx.common;

import android.widget.AdapterView;

public interface DnDListViewListener {
    
    public boolean onStartDrag(AdapterView<?> parent, int position, DragExecutor dragExecutor);
    public boolean onDragging(AdapterView<?> parent, int position, int x, int y);
    public boolean onFinishDrop(AdapterView<?> parent, int position, int x, int y);
    public void onPauseDragging();
    

}
