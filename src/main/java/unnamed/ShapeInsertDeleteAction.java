package unnamed;

/**
 * For placeholder shapes, bounds are restored before re-adding and cleared before removing.
 */
public final class ShapeInsertDeleteAction extends InsertDeleteAction
{
    private Shape2 shape;
    
    public ShapeInsertDeleteAction(PageElement pageElement, InsertDeleteType insertDeleteType)
    {
        // Here isDrawing is true only when the shape is a PlaceholderShape.
        super(pageElement, insertDeleteType, ((ShapeItem)pageElement).shape instanceof PlaceholderShape);
        shape = ((ShapeItem)pageElement).shape;
    }

    public final UndoAction apply()
    {
        if (isDrawing)
        {
        	PlaceholderShape placeholderShape = (PlaceholderShape)shape;
            PageView pageView = document.getSlide(sheet);
            // DELETED means the shape was removed, so applying puts it back.
            if (type == InsertDeleteType.DELETED)
            {
                placeholderShape.restoreBounds(placeholderShape.getPlaceholderBounds(), placeholderShape.getSlotItem());
                ((SlideView2)pageView).addShape(placeholderShape);
                shape.getDocument().context.dirty = true;
            }
            else
            {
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
            	((SlideView2)pageView).addShape(shape);
                shape.getDocument().context.dirty = true;
            }
            else
            {
                shape.getDocument().removeShape(shape);
                shape.getDocument().context.dirty = true;
            }
        }
        // Toggling the type makes this same object its own inverse.
        toggleType();
        return this;
    }
}
