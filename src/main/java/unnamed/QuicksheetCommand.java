/*
 * Undoable sheet rename. execute renames the sheet at index to value, and undo renames it back to
 * name. Each direction goes through SheetUndoManager, then through the grid control's runOnUi.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class QuicksheetCommand implements SheetCommand {
    Quicksheet document;
    int           index;
    /**
     * Name set back on undo.
     */
    String        name;
    /**
     * Name set on execute.
     */
    String        value;

    public QuicksheetCommand(Quicksheet document, int index, String name, String value) {
        this.document = document;
        this.index = index;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void execute() {
        QuicksheetOpenTask openTask = new QuicksheetOpenTask(this);
        SheetUndoManager.getInstance().execute(openTask);
    }

    @Override
    public final void undo() {
        QuicksheetCloseTask closeTask = new QuicksheetCloseTask(this);
        SheetUndoManager.getInstance().execute(closeTask);
    }
}
