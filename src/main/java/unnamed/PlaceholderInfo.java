/*
 * A placeholder's bounds, type and index, kept in public fields.
 */
package unnamed;

import android.graphics.Rect;

public final class PlaceholderInfo {
	public Rect bounds = new Rect();
	public String type;
	public int index;
}
