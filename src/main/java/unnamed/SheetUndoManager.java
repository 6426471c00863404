/*
 * Singleton undo history for the sheet. Commands pushed with pushState can be reverted with undo
 * and applied again with redo, and each of these steps notifies the registered SelectionObserver
 * listeners. redoStack holds applied commands, which undo takes, and undoStack holds reverted
 * ones, which redo takes, so canUndo and canRedo each check the stack of the other name.
 * stateCount, the dirty flag and redoStack together decide isModified.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SheetUndoManager
    implements TextInputCallback, SelectionChangeListener, UndoListener, CellTextListener, GridRefreshListener, DropdownListener
{

    /**
     * Starts in ASYNC mode with empty stacks, and with a single-thread executor so runnables given
     * to execute run one at a time.
     */
    private SheetUndoManager()
    {
        mode = UndoRedoMode.ASYNC;
        dirty = false;
        undoStack = new Stack();
        redoStack = new Stack();
        stateCount = 0;
        running = false;
        listeners = new HashSet();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Creates the one instance on first use; the method is synchronized so two first callers
     * cannot build two instances.
     */
    public static synchronized SheetUndoManager getInstance()
    {
        if(instance == null)
            instance = new SheetUndoManager();
        return instance;
    }

    private void notifyListeners()
    {
        // The loop body is empty; the update call in the loop's update clause runs once for each
        // listener.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ((SelectionObserver)iterator.next()).update());
    }

    public final boolean canRedo()
    {
        boolean flag;
        // Redo is possible when an undone command is waiting on undoStack.
        if(!undoStack.isEmpty())
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final boolean canUndo()
    {
        boolean flag;
        // Undo is possible when an applied command is held on redoStack.
        if(!redoStack.isEmpty())
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final void addListener(SelectionObserver selectionobserver)
    {
        listeners.add(selectionobserver);
    }

    public final void execute(Runnable runnable)
    {
        switch(mode)
        {
        // ASYNC queues the runnable on the worker thread and returns at once; SYNC runs it on the
        // caller's thread.
        case ASYNC:
            executor.execute(runnable);
            break;

        case SYNC:
            runnable.run();
            break;

        default:
            break;
        }
    }

    public final synchronized void clear(boolean flag)
    {
        redoStack.clear();
        undoStack.clear();
        // Only a true flag zeroes stateCount, so after clear(false) isModified can still report
        // earlier steps.
        if(flag)
            stateCount = 0;
        notifyListeners();
    }

    public final boolean isModified()
    {
        // Example: pushing two commands and then undoing both leaves stateCount at 0 and redoStack
        // empty, so the sheet reads as unmodified unless dirty is set.
        return !redoStack.isEmpty() || stateCount != 0 || dirty;
    }

    public final void reset()
    {
        dirty = false;
        clear(true);
    }

    public final synchronized boolean isProcessing()
    {
        return false;
    }

    // The callers' other names: unsaved changes, a command running, a listener.
    public final boolean hasHistory()
    {
        return isModified();
    }

    public final boolean isSaving()
    {
        return isProcessing();
    }

    public final void register(SelectionObserver observer)
    {
        addListener(observer);
    }

    public final void markDirty()
    {
        dirty = true;
    }

    @Override
    public final void onCellTextChanged(int i, int j, String s)
    {
    }

    @Override
    public final void onEnd()
    {
    }

    @Override
    public final void onHide()
    {
    }

    // A refresh of the grid starts (QSCellGridControl.notifyRefreshStart): it changes nothing in
    // the document, as a refresh's end (onHide) does not.
    @Override
    public final void onShow2()
    {
    }

    public final void onStop()
    {
    }

    @Override
    public final void onSelectionChanged(CellRange cellrange)
    {
    }

    @Override
    public final void onSelectionModeChanged(int i)
    {
    }

    /**
     * This callback discards the whole history and the dirty flag through reset.
     */
    @Override
    public final void onStart2()
    {
        reset();
    }

    @Override
    public final void onShow()
    {
        // These callbacks change nothing on the stacks; they only set dirty, which keeps
        // isModified true until reset.
        dirty = true;
    }

    @Override
    public final void onTabAdded(int i, String s)
    {
        dirty = true;
    }

    @Override
    public final void onTabRemoved(int i)
    {
        dirty = true;
    }

    @Override
    public final void onTabSelected(int i)
    {
    }

    public final synchronized void pushState(SheetCommand sheetcommand)
    {
        redoStack.push(sheetcommand);
        // At most 25 applied commands are kept, and the 26th push drops the oldest at index 0,
        // while stateCount still grows.
        if(redoStack.size() > 25)
            redoStack.removeElementAt(0);
        // A new command makes the reverted ones unreachable, so the redo side is emptied.
        if(!undoStack.isEmpty())
            undoStack.clear();
        stateCount++;
        notifyListeners();
    }

    public final synchronized SheetCommand redo()
    {
        SheetCommand sheetcommand;
        if(!undoStack.isEmpty())
        {
            sheetcommand = (SheetCommand)undoStack.pop();
            // apply is chained by SheetCommand's defaults down to whichever of execute, redo,
            // perform or commit the command implements.
            sheetcommand.apply();
            redoStack.push(sheetcommand);
            stateCount++;
            notifyListeners();
        } else
        {
            sheetcommand = null;
        }
        return sheetcommand;
    }

    public final synchronized void resetRunning()
    {
        running = false;
    }

    public final synchronized SheetCommand undo()
    {
        SheetCommand sheetcommand;
        if(!redoStack.isEmpty())
        {
            sheetcommand = (SheetCommand)redoStack.pop();
            // revert runs after the pop, so an exception from it leaves the command on neither
            // stack.
            sheetcommand.revert();
            undoStack.push(sheetcommand);
            // The reverted side is capped at 25 in the same way.
            if(undoStack.size() > 25)
                undoStack.removeElementAt(0);
            stateCount--;
            notifyListeners();
        } else
        {
            sheetcommand = null;
        }
        return sheetcommand;
    }

    private static SheetUndoManager instance = null;
    private UndoRedoMode mode;
    private boolean dirty;
    /**
     * Reverted commands waiting for redo, with the newest on top.
     */
    private Stack undoStack;
    /**
     * Applied commands waiting for undo, with the newest on top.
     */
    private Stack redoStack;
    /**
     * Net count of applied steps: pushState and redo add one, and undo takes one away.
     */
    private int stateCount;
    private volatile boolean running;
    private Set listeners;
    private Executor executor;


}
