/*
 * Undo entry that puts a stored Rect back on an element as its clip bounds.
 */
package unnamed;

import android.graphics.Rect;

public final class RectChangeAction extends UndoableAction
{
    public final Rect bounds;
    
    public RectChangeAction(PageElement element)
    {
        super(element);
        bounds = new Rect();
        element.setBounds(bounds);
    }
    
    public final UndoAction apply()
    {
        PageElement pageElement = document.getSlide(sheet).getElement(position);
        // The inverse is built before setClipBounds runs, so it captures the state being replaced.
        RectChangeAction restoreAction = new RectChangeAction(pageElement);
        pageElement.setClipBounds(bounds);
        return restoreAction;
    }
}
