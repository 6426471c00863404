/*
 * Reverses a CellFormatCommand. restoreCellFormats first puts back the per-cell pairs. Each row of
 * the range then gets a new style from addFont carrying the pair recorded in formatPairs. Last,
 * CellFormatUndoCallback goes to runOnUi.
 */
package unnamed;

import android.util.Pair;

final class CellFormatUndoTask implements Runnable {
    final CellFormatCommand owner;

    CellFormatUndoTask(CellFormatCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CellFormatCommand.restoreCellFormats(this.owner);
        WorkbookModel workbookModel = this.owner.controller.getModel().getWorkbookModel();
        SheetData sheet = workbookModel.getSheetAt(this.owner.sheetIndex);
        int rowIndex = this.owner.range.firstRow;
        int lastRow = this.owner.range.lastRow;
        while(rowIndex <= lastRow) {
            this.owner.controller.getModel().setActiveRow(rowIndex);
            Row row = sheet.getRow(rowIndex);
            // A missing row is created so that it can receive a style.
            if(row == null) {
                row = sheet.createRow(rowIndex);
            }

            CellFormatStyle newStyle = workbookModel.addFont(row.getStyle());
            // A row with no recorded pair, or for which addFont returns null, keeps its current
            // style.
            if(newStyle != null && this.owner.formatPairs.get(rowIndex) != null) {
                Pair pair = (Pair) this.owner.formatPairs.get(rowIndex);
                newStyle.setAlignment((((Short)pair.first)).shortValue());
                newStyle.setVerticalAlignment((((Short)pair.second)).shortValue());
                row.setStyle(newStyle);
            }

            ++rowIndex;
        }

        this.owner.controller.getSheetGrid().runOnUi(new CellFormatUndoCallback(this));
    }
}
