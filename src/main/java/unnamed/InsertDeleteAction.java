/*
 * Shared base for insert/delete undo entries. It keeps the pending change and whether the element
 * is a picture, and subclasses call toggleType after each apply so the next apply does the
 * opposite.
 */
package unnamed;

public abstract class InsertDeleteAction extends UndoableAction
{
    protected InsertDeleteType type;
    boolean isDrawing;
    
    public InsertDeleteAction(PageElement pageElement, InsertDeleteType type, boolean isDrawing)
    {
        super(pageElement);
        this.type = type;
        this.isDrawing = isDrawing;
    }

    protected final void toggleType()
    {
        if (InsertDeleteType.INSERTED == type)
        {
            type = InsertDeleteType.DELETED;
        }
        else
        {
            type = InsertDeleteType.INSERTED;
        }
    }
}
