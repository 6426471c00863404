/*
 * Receives true when the undo or redo stack holds entries, and false when it is empty.
 */
package unnamed;

public interface UndoStateListener
{
    void onUndoStateChanged(boolean b);
    
    void onRedoStateChanged(boolean b);
}
