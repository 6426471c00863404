/*
 * Marks an entry as undo or redo, and its inverse is filed on the other stack.
 */
package unnamed;

public enum UndoDirection
{
    UNDO,
    REDO;
}
