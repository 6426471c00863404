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
            PageView pageView = document.getPageView(sheet);
            // DELETED means the shape was removed, so applying puts it back.
            if (type == InsertDeleteType.DELETED)
            {
                placeholderShape.restoreBounds(placeholderShape.getPlaceholderBounds(), placeholderShape.getSlotItem());
                ((SlideView2)pageView).addShape(placeholderShape);
                shape.getSlideContainer().owner.isDirty = true;
            }
            else
            {
            	placeholderShape.clearBounds(placeholderShape.getPlaceholderBounds());
                placeholderShape.getSlideContainer().removeShape(shape);
                shape.getSlideContainer().owner.isDirty = true;
            }
        }
        else
        {
        	PageView pageView = document.getPageView(sheet);
            if (type == InsertDeleteType.DELETED)
            {
            	((SlideView2)pageView).addShape(shape);
                shape.getSlideContainer().owner.isDirty = true;
            }
            else
            {
                shape.getSlideContainer().removeShape(shape);
                shape.getSlideContainer().owner.isDirty = true;
            }
        }
        // Toggling the type makes this same object its own inverse.
        toggleType();
        return this;
    }
}
