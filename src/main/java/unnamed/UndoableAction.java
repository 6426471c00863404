/*
 * Base for concrete undo entries. It pins the element by page index and element index instead of
 * by reference, so apply looks the element up again. run notifies listeners, calls apply to get
 * the inverse, files that inverse on the manager's opposite stack, then notifies listeners again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UndoableAction extends UndoAction 
{
    private ArrayList listeners;
    private UndoDirection direction;
    private UndoManager undoManager;

    protected int sheet;
    protected int position;
    
    public UndoableAction(PageElement element)
    {
        super(element.pageView.getSlide());
        this.listeners = new ArrayList();
        this.sheet = element.pageView.getPageIndex();
        this.position = element.index;
    }
    
    public int getPosition()
    {
        return this.position;
    }
    
    public abstract UndoAction apply();
    
	/**
	 * Does nothing by default, and subclasses that hold resources override it.
	 */
	public void cleanup() {
	}

	public final void setUndoManager(UndoManager undoManager) {
		this.undoManager = undoManager;		
	}

	public final void addListener(UndoActionListener listener) {
		this.listeners.add(listener);		
	}

	public final void setDirection(UndoDirection direction) {
		this.direction = direction;		
	}

	public final int getSheet() {
		return this.sheet;
	}
	
	public final void execute()
    {
        this.run();
    }

	public final UndoDirection getDirection() {
		return this.direction;
	}

	public final void clearListeners() {
		this.listeners.clear();
		
	}

	@SuppressWarnings("unchecked")
	public void run()
	{
        Iterator iterator = this.listeners.iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                // apply must return an inverse, and the insert/delete subclasses return this, so
                // an UNDO run moves the same object to the redo stack as REDO. With no direction
                // set, neither branch below files it.
                UndoAction inverse = this.apply();
                inverse.setDirection(this.direction);
                inverse.setUndoManager(this.undoManager);
                // The manager must be set before an UNDO or REDO entry runs, as recordAction does,
                // and the inverse inherits it.
                UndoManager manager = this.undoManager;
                // the inverse action goes onto the opposite stack
                if (UndoDirection.UNDO.equals(inverse.getDirection()))
                {
                    inverse.setDirection(UndoDirection.REDO);
                    // Redo has the same cap of 32: the oldest redo entry is dropped and dirty is
                    // set.
                    if (manager.redoStack.size() >= 32)
                    {
                        manager.redoStack.removeLast();
                        manager.dirty = true;
                    }
                    manager.redoStack.addFirst(inverse);
                    manager.notifyRedoState();
                }
                else if (UndoDirection.REDO.equals(inverse.getDirection()))
                {
                    // pushUndo sets the direction back to UNDO and applies the cap of 32.
                    manager.pushUndo(inverse);
                }
                Iterator iterator2 = this.listeners.iterator();
                while (true)
                {
                    if (!iterator2.hasNext())
                    {
                        return;
                    }
                    ((UndoActionListener)iterator2.next()).onUndoActionFinished(this);
                }
            }
            UndoActionListener listener = (UndoActionListener)iterator.next();
            listener.onUndoAtionStarted(this);
        }
	}
}
