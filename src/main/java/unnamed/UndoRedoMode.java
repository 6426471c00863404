package unnamed;

/**
 * Whether UndoManager2.execute runs a command inline or on its background thread.
 */
enum UndoRedoMode
{
    SYNC,
    ASYNC
}
