package unnamed;

import android.graphics.Rect;

public interface AnchorProvider{

	/**
	 * Returns the anchor rectangle for the caller.
	 */
	Rect getAnchorRect();
}
