/*
 * Font change over the active sheet's selection: the constructor captures the selection, active
 * sheet index, font, flag set and workbook model, and perform and revert each wrap this action, in
 * a CellStyleRunnable or a CellStyleRestoreRunnable, and run it through the shared
 * SheetUndoManager.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

public final class RowFontAction extends RangeAction {
    HashMap stylesByIndex;
    HashMap previousStyles;
    FontInfo style;
    Set styleFlags;
    WorkbookModel sheet;

    public RowFontAction(SheetActionFactory controller, FontInfo style, Set styleFlags) {
        super (controller, controller.getModel().getSelection(),controller.getModel().getActiveSheetIndex());
        this.style = style;
        this.styleFlags = styleFlags;
        this.sheet = controller.getModel().getWorkbookModel();
    }

    @Override
    public final void perform() {
        CellStyleRunnable cellStyleRunnable = new CellStyleRunnable(this);
        SheetUndoManager.getInstance().execute(cellStyleRunnable);
    }

    @Override
    public final void revert() {
        CellStyleRestoreRunnable cellStyleRestoreRunnable = new CellStyleRestoreRunnable(this);
        SheetUndoManager.getInstance().execute(cellStyleRestoreRunnable);
    }
}
