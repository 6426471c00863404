/*
 * Plain mutable holder for a border's style, colour and bounds, kept with the BordersChooser given
 * at construction.
 */
package unnamed;

import android.graphics.Rect;

import com.qo.android.quicksheet.dialogs.border.BordersChooser;

public final class BorderSelection {
    public int style;
    public int color;
    public Rect bounds;
    private BordersChooser chooser;

    public BorderSelection(BordersChooser chooser) {
        this.chooser = chooser;
    }
}
