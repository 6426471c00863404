/*
 * Undo entry that keeps an element's ColorSettings and writes them back on apply, returning a
 * fresh entry that holds the settings it replaced.
 */
package unnamed;

import android.graphics.Rect;

public final class RectRestoreAction extends UndoableAction
{
    public final ColorSettings savedState;
    
    public RectRestoreAction(PageElement shapeItem)
    {
        super(shapeItem);
        savedState = shapeItem.getContent();
    }
    
    public final UndoAction apply()
    {
        PageElement pageElement = document.getSlide(sheet).getElement(position);
        RectRestoreAction restoreAction = new RectRestoreAction(pageElement);
        pageElement.setContent(savedState);
        return restoreAction;
    }
    
    public final void setBounds(Rect bounds)
    {
    	// Finds the element again by sheet and position on each call instead of holding a
    	// reference to it.
    	document.getSlide(sheet).getElement(position).setBounds(bounds);
    }
}
