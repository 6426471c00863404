package unnamed;

import java.util.HashMap;

/**
 * LineDashStyle cell formatting command implementation
 */
public final class LineDashStyle implements SheetCommand {
    /**
     * Range and sheet are taken once, at construction. Redo and undo use these, not the selection
     * current when the task runs.
     */
    CellRange range;
    int sheetId;
    protected short dashStart, dashEnd;
    protected SheetActionFactory owner;
    /**
     * Filled by DashCollector on each redo and read by DashApplier on undo. It stays null until a
     * redo has run.
     */
    HashMap dashCache;

    /**
     * No-arg constructor
     */
    public LineDashStyle() {
    }

    /**
     * Constructor with initialization from the sheet model.
     * <p/>
     *
     * @param owner     Owner of the sheet model
     * @param dashStart Index for start of dash pattern
     * @param dashEnd   Index for end of dash pattern
     */
    public LineDashStyle(SheetActionFactory owner, short dashStart, short dashEnd) {
        this.owner = owner;
        this.dashStart = dashStart;
        this.dashEnd = dashEnd;
        // Requires a selected range and an active sheet in the model at construction.
        final CellRange selectedRange = owner.getModel().getSelection();
        this.range = new CellRange(selectedRange);
        this.sheetId = owner.getModel().getActiveSheetIndex();
    }

    /**
     * Find index for draw
     *
     * @param src Raw value from XML
     * @return Integer index of the dash type, 0 if unknown
     */
    public static int parseDashType(String src) {
        // Null and unknown names give 0. The indices do not follow the order of the checks: "dot"
        // is 6 and "sysDashDotDot" is 4.
        int dash = 0;
        if (src != null) {
            if (src.equals("sysDash")) {
                dash = 1;
            } else if (src.equals("sysDot")) {
                dash = 2;
            } else if (src.equals("sysDashDot")) {
                dash = 3;
            } else if (src.equals("dash")) {
                dash = 5;
            } else if (src.equals("dashDot")) {
                dash = 7;
            } else if (src.equals("lgDash")) {
                dash = 8;
            } else if (src.equals("lgDashDot")) {
                dash = 9;
            } else if (src.equals("lgDashDotDot")) {
                dash = 10;
            } else if (src.equals("dot")) {
                dash = 6;
            } else if (src.equals("sysDashDotDot")) {
                dash = 4;
            }
        }
        return dash;
    }

    /**
     * Queues the command that saves the current values and applies the new ones
     */
    @Override
    public final void redo() {
        // Snapshot and apply happen together when the queued task runs.
        final Runnable cmd = new DashCollector(this);
        SheetUndoManager.getInstance().execute(cmd);
    }

    /**
     * Queues the command that restores the saved values
     */
    @Override
    public final void undo() {
        // Restores from the snapshot made by the last redo.
        final Runnable cmd = new DashApplier(this);
        SheetUndoManager.getInstance().execute(cmd);
    }

}
