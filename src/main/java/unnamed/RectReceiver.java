/*
 * Accepts a Rect either directly or animated, the latter with a noSpreading flag.
 */
package unnamed;

import android.graphics.Rect;

public interface RectReceiver {
	
	void setRect(Rect rct);
	
	void setRectAnimated(Rect rct, boolean noSpreading);
}
