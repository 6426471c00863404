/*
 * Told when an undo entry begins its run and when it finishes.
 */
package unnamed;

public interface UndoActionListener
{
    void onUndoAtionStarted(UndoAction action);
    
    void onUndoActionFinished(UndoAction action);
}
