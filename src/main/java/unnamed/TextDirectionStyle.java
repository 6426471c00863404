package unnamed;

import java.util.HashMap;

/**
 * TextDirectionStyle cell formatting command implementation
 */
public final class TextDirectionStyle implements SheetCommand {
    /**
     * Range and sheet are fixed at construction and are used by both redo and undo.
     */
    protected CellRange range;
    protected int sheetId;
    /**
     * Filled by RotationCollector and read by RotationApplier. It stays null until a redo has run.
     */
    protected HashMap valueCache;
    protected int rotation;
    protected SheetActionFactory owner;

    // No-arg constructor
    public TextDirectionStyle() {
    }

    /**
     * Constructor with initialization from the sheet model.
     * <p/>
     *
     * @param owner    Owner of the sheet model
     * @param rotation Rotation index to apply
     */
    public TextDirectionStyle(SheetActionFactory owner, int rotation) {
        this.owner = owner;
        this.rotation = rotation;
        final CellRange selectedRange = owner.getModel().getSelection();
        this.range = new CellRange(selectedRange);
        this.sheetId = owner.getModel().getActiveSheetIndex();
    }

    /**
     * Convert string value to rotation index
     *
     * @param src Raw value from XML
     * @return Integer index for rotate
     */
    public static int parseTextDirection(String src) {
        int rotate = 0;
        // src must not be null, since equals is called on it. "vert" and "eaVert" both give 1,
        // "vert270" gives 2, and anything else gives 0.
        if (src.equals("vert") || src.equals("eaVert"))
            rotate = 1;
        else if (src.equals("vert270"))
            rotate = 2;
        return rotate;
    }

    /**
     * Queues the command that saves the current values and applies the new rotation
     */
    @Override
    public final void redo() {
        // Snapshot and apply run together in the queued task.
        final Runnable cmd = new RotationCollector(this);
        SheetUndoManager.getInstance().execute(cmd);
    }

    /**
     * Queues the command that restores the saved values
     */
    @Override
    public final void undo() {
        final Runnable cmd = new RotationApplier(this);
        SheetUndoManager.getInstance().execute(cmd);
    }
}
