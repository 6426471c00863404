/*
 * Holds the state shared by the fill and restore runnables. This is the chosen ARGB fill color,
 * previousColors per cell and colorByIndex per row. The fill run writes these maps and the restore
 * run reads them back.
 */
package unnamed;

import java.util.HashMap;

/**
 * Fills the selection captured at construction; perform and revert each hand a runnable to
 * SheetUndoManager.
 */
public final class ColorFillAction extends RangeAction {

    /**
     * Cell coordinate to the fill color it had before, rebuilt by each fill run.
     */
    HashMap previousColors;
    int fillColor;
    HashMap colorByIndex;

    public ColorFillAction(SheetActionFactory controller, int fillColor) {
        super (controller, controller.getModel().getSelection(),controller.getModel().getActiveSheetIndex());
        this.fillColor = fillColor;
        colorByIndex = new HashMap();
    }

    @Override
    public final void perform() {
        ColorFillRunnable colorFillRunnable = new ColorFillRunnable(this);
        SheetUndoManager.getInstance().execute(colorFillRunnable);
    }

    @Override
    public final void revert() {
        ColorFillRestoreRunnable colorFillRestoreRunnable = new ColorFillRestoreRunnable(this);
        SheetUndoManager.getInstance().execute(colorFillRestoreRunnable);
    }
}
