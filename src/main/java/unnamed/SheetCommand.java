package unnamed;

/**
 * A change to the sheet that can be undone. The undo manager applies and reverts it; the commands
 * implement the pair under one of their names (execute/undo, redo/undo or commit/refresh), and
 * each name here leads on to the next.
 */
public interface SheetCommand
{
    default void apply()
    {
        execute();
    }

    default void revert()
    {
        undo();
    }

    default void execute()
    {
        redo();
    }

    default void redo()
    {
        perform();
    }

    default void perform()
    {
        commit();
    }

    default void commit()
    {
        throw new UnsupportedOperationException("The command does not apply itself");
    }

    default void undo()
    {
        refresh();
    }

    default void refresh()
    {
        throw new UnsupportedOperationException("The command does not revert itself");
    }
}
