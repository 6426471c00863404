/*
 * Abstract runnable undo entry tied to one SlideCollection. It declares what UndoManager and
 * UndoableAction use: direction, owning manager, listeners, sheet, position and cleanup on
 * discard.
 */
package unnamed;

public abstract class UndoAction implements Runnable
{
    public SlideCollection document;
    
    public UndoAction(SlideCollection document)
    {
        this.document = document;
    }
    
    public abstract int getPosition();
    public abstract UndoDirection getDirection();
    public abstract void cleanup();
    public abstract void setUndoManager(UndoManager undoManager);
    public abstract void addListener(UndoActionListener actionListener);
    public abstract void setDirection(UndoDirection direction);
    public abstract int getSheet();
    public abstract void execute();
    public abstract void clearListeners();
}
