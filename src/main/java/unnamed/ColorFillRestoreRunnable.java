/*
 * Undoes a ColorFillAction using the colors its fill run saved. Each existing cell in the range's
 * rows gets back its color from previousColors, else its row's color from colorByIndex, else 0.
 * Each row in the range then gets a style with its saved color, and the finish runnable is posted
 * to the UI.
 */
package unnamed;

import android.graphics.Color;

import java.util.Iterator;

final class ColorFillRestoreRunnable implements Runnable {
	
	final ColorFillAction owner;

    ColorFillRestoreRunnable(ColorFillAction owner) {
        this.owner = owner;
    }

	@Override
	public final void run() {
		int firstRow = owner.range.firstRow;
		int lastRow = owner.range.lastRow;

		SheetData sheet = owner.controller.getModel().getWorkbookModel().getSheetAt(owner.sheetIndex);

		if(sheet != null) {
            for (Iterator i=sheet.sheetIterator(); i.hasNext(); ) {
                Row row = (Row) i.next();

                if (row.getRowNumber()<firstRow || row.getRowNumber()>lastRow){
                    continue;
                }

                for (Iterator j=row.cellIterator(); j.hasNext();) {
                    Cell cell = (Cell) j.next();
                    CellCoordinate coord=new CellCoordinate(cell.getRowIndex(),
                            cell.getColumnIndex(),owner.sheetIndex);

                    Integer cellFillColor;
                    // A cell missing from previousColors falls back to its row's saved color, and
                    // to 0 when the row has none.
                    if(owner.previousColors .containsKey(coord)) {
                        cellFillColor = (Integer)owner.previousColors .get(coord);
                    }
                    else {
                        int rowIndex = row.getRowNumber();
                        Integer value = (Integer)owner.colorByIndex.get(rowIndex);
                        cellFillColor = ( value != null )?value:0;
                    }
                    CellRenderer renderer = owner.controller.getModel().getCellViewOrCreateAt(coord, true,owner.sheetIndex);
                    // As in the fill run, a cell the grid holds outside the range is left as it
                    // is.
                    if ( owner.controller.getCellGrid().hasCell(coord)
                            ) {
                        if ( owner.range.isSingleCell() || owner.controller.getSheetGrid().isCellInSelection(coord,
                                 owner.range)) {
                        } else {
                            continue;
                        }
                    }
                    renderer.setBorderStyle(cellFillColor);
                    owner.controller.getCellGrid().invalidateCell(coord);
                }
            }
		}

		WorkbookModel workbookModel = owner.controller.getModel().getWorkbookModel();
		sheet = workbookModel.getSheetAt(owner.sheetIndex);
		
		firstRow = owner.range.firstRow;
		lastRow = owner.range.lastRow;
	
		for (int i = firstRow; i <= lastRow; ++i) {
			owner.controller.getModel().prepareRow(i);
			
			Row row = sheet.getRow(i);
			if (row == null) {
				row = sheet.createRow(i);
			}
			CellFormatStyle rowStyle = row.getStyle();

			CellFormatStyle copyRowStyle = workbookModel.addFont(rowStyle);

			// Only rows with a saved color are restyled. The saved value is split into parts: for
			// example, 0xFF336699 gives alpha 255, red 51, green 102 and blue 153.
			if (copyRowStyle != null && owner.colorByIndex .get(new Integer(i)) != null) {
                int color =  (Integer)owner.colorByIndex .get(new Integer(i));
				copyRowStyle.setFillArgb(workbookModel,Color.alpha(color),Color.red(color),
                        Color.green(color),Color.blue(color));
				row.setStyle(copyRowStyle);
			}
			
		}
		
		owner.controller.getSheetGrid().runOnUiIfActive(new ColorFillRestoreFinishRunnable(this));
	}

}
