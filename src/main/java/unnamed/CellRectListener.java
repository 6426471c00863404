/*
 * Receives a cell's pixel rectangle whenever the renderer's load countdown expires.
 */
package unnamed;

import android.graphics.Rect;

public interface CellRectListener {
	
	public void onCellRectChanged(Rect rect);
}
