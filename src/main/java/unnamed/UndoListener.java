package unnamed;

/**
 * Told when an undo manager's history changes (what can be undone or redone). Implementations
 * override one of the methods (each names the same call); the defaults hand on to the next.
 */
public interface UndoListener
{
    default void onChanged( UndoManager3 manager )
    {
        onStateChanged( manager );
    }

    default void onStateChanged( UndoManager3 manager )
    {
        onUndoChanged( manager );
    }

    default void onUndoChanged( UndoManager3 manager )
    {
    }
}
