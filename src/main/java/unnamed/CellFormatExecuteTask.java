/*
 * Applies a CellFormatCommand. It calls fillColumns, then saves cell values through
 * saveCellFormats. For each row of the range, it records the row's old pair in formatPairs and
 * gives the row a new style that carries lineStyle and lineWeight. Missing rows are created first.
 * It then passes CellFormatExecuteCallback to runOnUi.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;

final class CellFormatExecuteTask implements Runnable {
    final CellFormatCommand  owner;

    CellFormatExecuteTask(CellFormatCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.fillColumns();
        CellFormatCommand.saveCellFormats(this.owner);
        this.owner.formatPairs = new HashMap();
        WorkbookModel workbookModel = this.owner.controller.getModel().getWorkbookModel();
        SheetData sheet = workbookModel.getSheetAt(this.owner.sheetIndex);
        int rowIndex = this.owner.range.firstRow;
        int lastRow = this.owner.range.lastRow;
        while(rowIndex <= lastRow) {
            // The active row follows the loop, so the range's last row is active when the loop
            // ends.
            this.owner.controller.getModel().setActiveRow(rowIndex);
            Row row = sheet.getRow(rowIndex);
            // A row created here counts as new, so its recorded pair stays the default (1, 2).
            boolean rowExisted = row == null ? false : true;
            if(!rowExisted) {
                row = sheet.createRow(rowIndex);
            }

            CellFormatStyle rowStyle = row.getStyle();
            Pair pair = new Pair<>(((short)1), ((short)2));
            if(rowExisted) {
                if(rowStyle == null) {
                }
                else {
                    pair = new Pair<>(rowStyle.getAlignment(), rowStyle.getVerticalAlignment());
                }
            }

            this.owner.formatPairs.put(rowIndex, pair);
            // addFont receives the old style, which may be null. If it returns null, the row keeps
            // its style even though formatPairs already has the row's entry.
            CellFormatStyle newStyle = workbookModel.addFont(rowStyle);
            if(newStyle != null) {
                newStyle.setAlignment(this.owner.lineStyle);
                newStyle.setVerticalAlignment(this.owner.lineWeight);
                row.setStyle(newStyle);
            }

            ++rowIndex;
        }

        this.owner.controller.getSheetGrid().runOnUi(new CellFormatExecuteCallback(this));
    }
}
