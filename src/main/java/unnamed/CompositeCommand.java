/*
 * Groups child SheetCommands. Execute runs them in list order and undo runs them in reverse, each
 * through a task on SheetUndoManager. After either direction, a callback syncs the active cell.
 */
package unnamed;

import java.util.ArrayList;

public final class CompositeCommand implements SheetCommand {
    /**
     * Filled by callers before execute; the same list drives both directions.
     */
    public ArrayList      commands;
    SheetActionFactory    sheet;

    public CompositeCommand(SheetActionFactory sheet) {
        this.commands = new ArrayList();
        this.sheet = sheet;
    }

    @Override
    public final void execute() {
        CompositeExecuteTask executeTask = new CompositeExecuteTask(this);
        SheetUndoManager.getInstance().execute(executeTask);
    }

    @Override
    public final void undo() {
        CompositeUndoTask undoTask = new CompositeUndoTask(this);
        SheetUndoManager.getInstance().execute(undoTask);
    }
}
