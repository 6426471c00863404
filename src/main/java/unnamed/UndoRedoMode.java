package unnamed;

/**
 * Whether SheetUndoManager.execute runs a command inline or on its background thread.
 */
enum UndoRedoMode
{
    SYNC,
    ASYNC
}
