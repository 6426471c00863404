/*
 * Fills the owner's range with its color and records the previous colors for undo. After calling
 * fillColumns, it walks the sheet's rows and skips those outside the range. For each cell it saves
 * the current color in previousColors and sets the new one. Then, for every row of the range, it
 * saves the row's pattern color in colorByIndex and gives the row a style with the new fill. It
 * finishes by posting ColorFillFinishRunnable to the UI.
 */
package unnamed;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Iterator;

final class ColorFillRunnable implements Runnable {

    final ColorFillAction owner;

    ColorFillRunnable(ColorFillAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The fill color is split into ARGB parts once, for setFillArgb on each row style. For
        // example, 0x80FF0000 gives 128, 255, 0, 0.
        int a,r,g,b;
        a = Color.alpha(owner.fillColor);
        r = Color.red(owner.fillColor);
        g = Color.green(owner.fillColor);
        b = Color.blue(owner.fillColor);

        owner.fillColumns();

        int firstRow = owner.range.firstRow;
        int lastRow = owner.range.lastRow;

        SheetData sheet = owner.controller.getModel().getWorkbookModel().getSheetAt(owner.sheetIndex);

        // previousColors is replaced on each run. colorByIndex is created once in the action's
        // constructor, so its row entries carry over between runs and are overwritten by key.
        owner.previousColors = new HashMap();

        if (sheet != null) {
            for (Iterator sheetIterator = sheet
                    .sheetIterator(); sheetIterator.hasNext();) {
                Row row = (Row) sheetIterator.next();

                if (row == null) {
                    continue;
                }
                // Rows past lastRow are skipped, not ended on: an .xls sheet gives its rows in
                // hash order, not in ascending number.
                if (row.getRowNumber() > lastRow) {
                    continue;
                }
                if (row.getRowNumber() < firstRow ||row.getRowNumber() > lastRow ) {
                    continue;
                }
                for (Iterator rowIterator = row.cellIterator(); rowIterator.hasNext();) {
                    Cell cell = (Cell) rowIterator.next();
                    CellCoordinate coord = new CellCoordinate(cell.getRowIndex(), cell
                            .getColumnIndex(),
                            owner.sheetIndex);
                    CellRenderer renderer = owner.controller.getModel().getCellViewOrCreateAt(coord, false,owner.sheetIndex);

                    // A cell with no view is recorded as 0 and not filled.
                    if (renderer == null) {
                        owner.previousColors.put(coord, 0);
                        continue;
                    }

                    if (  owner.controller.getCellGrid().hasCell(coord)
                            ) {
                        if ( owner.range.isSingleCell() || owner.controller.getSheetGrid().isCellInSelection(coord,
                                 owner.range)) {
                            ;
                        } else {
                            continue;
                        }
                    }

                    // 0 also stands for a view with no Cell behind it.
                    Integer cellFillColor = 0;
                    if (renderer.getCell() != null) {
                        cellFillColor = renderer.getBorderColor();
                    }

                    owner.previousColors.put(coord, cellFillColor);
                    renderer.setBorderStyle(owner.fillColor);
                    owner.controller.getCellGrid().invalidateCell(coord);
                }
            }
        }

        WorkbookModel workbookModel = owner.controller.getModel().getWorkbookModel();
        sheet = workbookModel.getSheetAt(owner.sheetIndex);

        firstRow = owner.range.firstRow;
        lastRow = owner.range.lastRow;

        for (int i = firstRow; i <= lastRow; ++i) { // for add empty fill style to save previous fill style and set new fill color
            owner.controller.getModel().prepareRow(i);

            Row row = sheet.getRow(i);
            // isCreated is true for a row that already existed. A row made here by createRow keeps
            // a saved color of 0.
            boolean isCreated = true;
            if (row == null) {
                row = sheet.createRow(i);
                isCreated = false;
            }
            CellFormatStyle rowStyle = row.getStyle();
            Integer previousFillColor = Integer.valueOf(0);
            if (isCreated && rowStyle != null) {
                // An automatic pattern color is saved as 0. Otherwise its triplet is packed with
                // Color.rgb, which sets alpha to 255, so 255, 0, 0 becomes 0xFFFF0000.
                if (rowStyle.getPatternColor() != null) {
                    final short rgb[] = rowStyle.getPatternColor().getTriplet();
                    previousFillColor = rowStyle.getPatternColor().isAutomatic() ? 0 : Color.rgb(rgb[0], rgb[1], rgb[2]);
                }
            }

            owner.colorByIndex.put(i, previousFillColor);

            CellFormatStyle copyRowStyle = workbookModel.addFont(rowStyle);

            if (copyRowStyle != null) {
                copyRowStyle.setFillArgb(workbookModel,a, r, g, b);
                row.setStyle(copyRowStyle);
            }
        }

        owner.controller.getSheetGrid().runOnUiIfActive(new ColorFillFinishRunnable(this));
    }


}
