package unnamed;

import android.graphics.Rect;

/**
 * Gives a floating toolbar the rectangle it is shown next to.
 */
public interface ToolbarProviderInterface {

    public Rect getAnchorRect();
}
