package unnamed;

/**
 * Told when an undo manager's history changes (what can be undone or redone). Implementations
 * override one of the methods (each names the same call); the defaults hand on to the next.
 */
public interface UndoListener
{
    default void onChanged( WordUndoManager manager )
    {
        onStateChanged( manager );
    }

    default void onStateChanged( WordUndoManager manager )
    {
        onUndoChanged( manager );
    }

    default void onUndoChanged( WordUndoManager manager )
    {
    }
}
