/*
 * Single shared keeper of the undo and redo stacks, each newest-first with a cap of 32.
 * recordAction files a new entry and empties redo, and performAction attaches the registered
 * listeners and runs an entry, whose run files its inverse on the other stack. pushUndo and the
 * clear methods call cleanup on the entries they drop.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class UndoManager 
{
    /**
     * Listeners here are attached to each entry passed to performAction, and as a HashSet it keeps
     * one copy of a listener added twice.
     */
    private HashSet actionListeners;
    /**
     * Set when history is lost, as when an entry is dropped at the cap or the stacks are cleared.
     * hasChanges ORs it with a nonempty undo stack.
     */
    public boolean dirty;
    public boolean enabled;
    private static UndoManager instance;
    public UndoStateListener listener;
    public LinkedList redoStack;
    public LinkedList undoStack;
    
    private UndoManager()
    {
        this.actionListeners = new HashSet();
        this.undoStack = new LinkedList();
        this.redoStack = new LinkedList();
        this.dirty = false;
        this.enabled = true;
    }
    
    public static UndoManager getInstance()
    {
        if (instance == null)
        {
            instance = new UndoManager();
        }
        return instance;
    }
    
    private void notifyUndoState()
    {
        if (this.listener != null)
        {
            boolean isEmpty;
            // The listener gets true when the undo stack has at least one entry.
            if (undoStack.size() <= 0)
            {
                isEmpty = false;
            }
            else
            {
                isEmpty = true;
            }
            this.listener.onUndoStateChanged(isEmpty);
        }
    }

    private void clearRedoStack()
    {
        cleanupAll(redoStack);
        redoStack.clear();
        this.notifyRedoState();
    }
    
    public final void notifyRedoState()
    {
        if (this.listener != null)
        {
            boolean isEmpty;
            if (redoStack.size() <= 0)
            {
                isEmpty = false;
            } else
                {
                isEmpty = true;
            }
            this.listener.onRedoStateChanged(isEmpty);
        }
    }
    
    public final void addActionListener(UndoActionListener listener)
    {
        this.actionListeners.add(listener);
    }
    
    public final void performAction(UndoAction action)
    {
        if (action != null)
        {
            // Listeners from an earlier run are cleared, then each registered listener is added
            // before execute, so each hears this run's start and finish.
            action.clearListeners();
            Iterator iterator = this.actionListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                {
                    action.execute();
                    break;
                }
                UndoActionListener actionListener = (UndoActionListener)iterator.next();
                action.addListener(actionListener);
            }
        }
        // Both states are reported even for a null action.
        this.notifyRedoState();
        this.notifyUndoState();
    }
    
    public final boolean canUndo()
    {
        boolean isEmpty;
        if (undoStack.isEmpty())
        {
            isEmpty = false;
        }
        else
        {
            isEmpty = true;
        }
        return isEmpty;
    }
    
    public final void clearUndoStack()
    {
        this.cleanupAll(undoStack);
        undoStack.clear();
        this.notifyUndoState();
        this.clearRedoStack();
        dirty = true;
    }
    
    public final void pushUndo(UndoAction action)
    {
        action.setDirection(UndoDirection.UNDO);
        // At 32 entries the oldest, at the tail, is cleaned up and dropped before the new one goes
        // on the head, so the stack never exceeds 32.
        if (undoStack.size() >= 32)
        {
        	((UndoAction)undoStack.removeLast()).cleanup();
            this.dirty = true;
        }
        undoStack.addFirst(action);
        this.notifyUndoState();
    }
    
    public final boolean canRedo()
    {
        boolean isEmpty;
        if (redoStack.isEmpty())
        {
            isEmpty = false;
        }
        else
        {
            isEmpty = true;
        }
        return isEmpty;
    }
    
    public final void reset()
    {
        this.clearUndoStack();
        // clearUndoStack sets dirty, but reset ends with dirty false, so hasChanges then reports
        // false.
        this.dirty = false;
    }
    
    public final void recordAction(UndoAction action)
    {
        action.setUndoManager(this);
        this.pushUndo(action);
        // A new edit clears redo history, so the redo entries are cleaned up and dropped.
        this.clearRedoStack();
    }

    public final boolean hasChanges()
    {
        if (!this.dirty)
        {
        	if(undoStack.size() <= 0)
        	{
        		return false;
        	}
        }
        return true;
    }
    
    private static void cleanupAll(List list)
    {
        Iterator iterator = list.iterator();

        while (iterator.hasNext())
        {
            UndoAction action = (UndoAction)iterator.next();
            action.cleanup();
        }
    }
}
