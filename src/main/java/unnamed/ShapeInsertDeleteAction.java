/*
 * Undo entry for adding or removing a presentation shape. It flips type and returns itself, so one
 * object alternates between both directions. Pictures also have their placeholder bounds restored
 * or cleared around the add or remove, and each branch marks the shape's document context dirty.
 */
package unnamed;

public final class ShapeInsertDeleteAction extends InsertDeleteAction
{
    private PptShape shape;
    
    public ShapeInsertDeleteAction(PageElement pageElement, InsertDeleteType insertDeleteType)
    {
        // Here isDrawing is true only when the shape is a PptPictureShape.
        super(pageElement, insertDeleteType, ((ShapeItem)pageElement).shape instanceof PptPictureShape);
        shape = ((ShapeItem)pageElement).shape;
    }

    public final UndoAction apply()
    {
        if (isDrawing)
        {
        	PptPictureShape placeholderShape = (PptPictureShape)shape;
            PageView pageView = document.getSlide(sheet);
            if (type == InsertDeleteType.DELETED)
            {
                // Bounds are restored before the shape goes back on the slide view, and the page
                // must be a PptSlideView or the cast fails.
                placeholderShape.restoreBounds(placeholderShape.getPlaceholderBounds(), placeholderShape.getSlotItem());
                ((PptSlideView)pageView).addShape(placeholderShape);
                shape.getDocument().context.dirty = true;
            }
            else
            {
            	// On removal the order is reversed: placeholder bounds are cleared first, then the
            	// shape leaves the document.
            	placeholderShape.clearBounds(placeholderShape.getPlaceholderBounds());
                placeholderShape.getDocument().removeShape(shape);
                shape.getDocument().context.dirty = true;
            }
        }
        else
        {
        	PageView pageView = document.getSlide(sheet);
            if (type == InsertDeleteType.DELETED)
            {
            	((PptSlideView)pageView).addShape(shape);
                shape.getDocument().context.dirty = true;
            }
            else
            {
                shape.getDocument().removeShape(shape);
                shape.getDocument().context.dirty = true;
            }
        }
        toggleType();
        return this;
    }
}
