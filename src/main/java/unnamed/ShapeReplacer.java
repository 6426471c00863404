/*
 * Draw-item filter that swaps the item with a matching id for one prebuilt text editor item.
 */
package unnamed;

import android.graphics.Rect;

public final class ShapeReplacer implements ShapeFilter {
    public final int targetId;
    public SelectableTextEditor replacement;

    public ShapeReplacer(int replace, SpanTextHelper replaceWith, int pageWidth, int pageHeight, Rect txMat) {
        this.targetId = replace;
        // Built once, so every match returns the same instance.
        this.replacement = new SelectableTextEditor(pageWidth, pageHeight, replaceWith, txMat);
    }

    @Override
    public final DrawItem apply(DrawItem item) {
        // Items with any other id pass through as they are.
        if (item.id == this.targetId) {
            return this.replacement;
        }
        return item;
    }
}
