/*
 * Undo entry for adding or removing one slide element's shape. apply reverses the change that type
 * names, flips type and returns itself, so one object serves as both undo and redo. cleanup frees
 * a picture when the manager discards the entry.
 */
package unnamed;

public final class ElementInsertDeleteAction extends InsertDeleteAction
{
    private final BaseShape element;
    
    public ElementInsertDeleteAction(PageElement pageElement, InsertDeleteType type)
    {
        // isDrawing is true only for an AutoShapeItem holding a SlidePictureShape; any other element
        // must be a GenericShapeItem.
        super(pageElement, type, pageElement instanceof AutoShapeItem && (((AutoShapeItem)pageElement).shape instanceof SlidePictureShape));
        if (pageElement instanceof AutoShapeItem)
        {
            element = ((AutoShapeItem)pageElement).shape;
        }
        else
        {
            element = ((GenericShapeItem)pageElement).shape;
        }
    }

    public final UndoAction apply()
    {
        SlideItem slideItem = (SlideItem)document.getSlide(sheet);
        if (type == InsertDeleteType.DELETED)
        {
            // A DELETED entry hands its kept shape back to the slide through refreshShape.
            slideItem.refreshShape(element);
        }
        else
        {
            // The lookup goes by shape id, not by the kept reference, and if no shape on the slide
            // has that id, nothing is removed.
            BaseShape shape = slideItem.findShapeById(element.getShapeId());

            if (shape != null)
            {
                shape.removeFromSlide();
            }
        }
        toggleType();
        return this;
    }
   
    public final void cleanup()
    {
        // Runs only for a picture in the DELETED state, the state in which apply would bring it
        // back, and then removes and releases it together.
        if (isDrawing && type == InsertDeleteType.DELETED)
        {
            SlidePictureShape pictureShape3 = (SlidePictureShape)element;
            pictureShape3.removeFromSlide();
            pictureShape3.release();
        }
    }
}
