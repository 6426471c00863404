package unnamed;

/**
 * Told when the undo history changes, so it can update what depends on it (the undo and redo
 * buttons).
 */
public interface SelectionObserver
{
    void onUndoRedoChanged();

    // The undo manager's name for it.
    default void update()
    {
        onUndoRedoChanged();
    }
}
