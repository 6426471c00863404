/*
 * Toolbar provider that also supplies the rectangle to anchor against.
 */
package unnamed;

import android.graphics.Rect;

public interface AnchorProvider extends ToolbarProviderInterface {

	Rect getAnchorRect();
}
