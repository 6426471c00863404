package unnamed;

import java.util.HashMap;

/**
 * Undoable text edit on the range and sheet captured at construction. Redo runs
 * PlaceholderCollector. Undo queues NumberFormatTask.
 */
public final class PlaceholderText implements SheetCommand {
    CellRange range;
    int sheetId;
    /**
     * Filled by PlaceholderCollector, one entry per cell that had a style.
     */
    HashMap textCache;
    protected String text;
    protected SheetActionFactory owner;

    // No-arg constructor
    public PlaceholderText() {
    }

    /**
     * Constructor with initialization from the sheet model.
     * <p/>
     *
     * @param owner     Owner of the sheet model
     * @param inputText Text to apply
     */
    public PlaceholderText(SheetActionFactory owner, String inputText) {
        this.owner = owner;
        this.text = inputText;
        final CellRange selectedRange = owner.getModel().getSelection();
        this.range = new CellRange(selectedRange);
        // The sheet comes from getActiveSheetIndex, and the range is fixed at this point.
        this.sheetId = owner.getModel().getActiveSheetIndex();
    }

    /**
     * Check if the placeholder type is a title
     *
     * @param style Type value from XML
     * @return Boolean true for "ctrTitle" or "title"
     */
    public static boolean isTitleType(String style) {
        //noinspection SimplifiableIfStatement
        if ("ctrTitle".equals(style))
            return true;
        // Null gives false from both checks.
        return "title".equals(style);
    }

    /**
     * Check if the placeholder type is a footer, date or slide number
     *
     * @param style Type value from XML
     * @return Boolean true for footer type text
     */
    public static boolean isFooterType(String style) {
        // Null gives false. Only "ftr", "dt" and "sldNum" match.
        return "ftr".equals(style) || "dt".equals(style)
                || "sldNum".equals(style);
    }

    /**
     * Queues the command that saves the current values and applies the new text
     */
    @Override
    public final void redo() {
        final Runnable cmd = new PlaceholderCollector(this);
        SheetUndoManager.getInstance().execute(cmd);
    }

    /**
     * Queues the undo command
     */
    @Override
    public final void undo() {
        // Undo queues NumberFormatTask rather than a dedicated applier.
        final Runnable cmd = new NumberFormatTask(this);
        SheetUndoManager.getInstance().execute(cmd);
    }
}
