/*
 * Applies the owner's font to a row range and records what it replaces, so the restore runnable
 * can undo it. After resetting stylesByIndex and calling fillColumns, it visits each existing cell
 * in the range's rows. For each one it saves the cell's current font in previousStyles and applies
 * owner.style with owner.styleFlags. Next, for every row in the range, it saves the row's font in
 * stylesByIndex and sets a row style carrying the new font. It ends by posting
 * CellStyleFinishRunnable to the UI.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

final class CellStyleRunnable implements Runnable {

    final RowFontAction owner;
    
    CellStyleRunnable(RowFontAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Both maps are rebuilt on each run, so a repeated perform replaces the earlier snapshot
        // with the state just before this run.
        owner.stylesByIndex=new HashMap();
        
        owner.fillColumns();
        
        int firstRow = owner.range.firstRow;
        int lastRow = owner.range.lastRow;

        SheetData sheet = owner.controller.getModel().getWorkbookModel().getSheetAt(owner.sheetIndex);
        
        owner.previousStyles=new HashMap();
        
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
                    // Called with false. A null result records the cell with the sheet default
                    // font and leaves the cell unchanged.
                    CellRenderer renderer = owner.controller.getModel().getCellViewOrCreateAt(coord, false,owner.sheetIndex);
                    
                    if (renderer == null) {
                        owner.previousStyles.put(coord, owner.sheet.getDefaultFont());
                        continue;
                    }
                    
                    // A cell the grid holds outside the range is skipped and not recorded. A cell
                    // the grid does not hold is recorded and changed.
                    if (  owner.controller.getCellGrid().hasCell(coord)
                            ) {
                        if ( owner.range.isSingleCell() || owner.controller.getSheetGrid().isCellInSelection(coord,
                                 owner.range)) {
                            ;
                        } else {
                            continue;
                        }
                    }
                    
                    FontInfo fontInfo;
                    // The saved font falls back to the sheet default when the renderer has no Cell
                    // or its style does not resolve.
                    if (renderer.getCell() != null) {
                        CellFormatStyle cellStyle = renderer.resolveStyle();
                        if (cellStyle != null) {
                            fontInfo = cellStyle.resolveFont(owner.sheet);
                        } else {
                            fontInfo = owner.sheet.getDefaultFont();
                        }
                    } else {
                        fontInfo = owner.sheet.getDefaultFont();
                    }
                    
                    // The old font is stored before applyFont, keyed by coordinate, so the restore
                    // step can find it.
                    owner.previousStyles.put(coord, fontInfo);
                    renderer.applyFont(owner.style, owner.styleFlags,null);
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
            // isCreated stays true for a row that already existed and turns false when createRow
            // makes it. A newly made row therefore records the workbook default font.
            boolean isCreated = true;
            if (row == null) {
                row = sheet.createRow(i);
                isCreated = false;
            }
            CellFormatStyle rowStyle = row.getStyle();
            FontInfo previousFont;
            if (isCreated) {
                if (rowStyle != null) {
                    previousFont = rowStyle.resolveFont(workbookModel);
                } else {
                    previousFont = workbookModel.getDefaultFont();
                }
            } else {
                previousFont = workbookModel.getDefaultFont();
            }
            
            // The restore step uses this entry both for cells missing from previousStyles and for
            // resetting the row's style.
            owner.stylesByIndex.put(i, previousFont);
            
            // Unlike the restore path, every row gets the new font whenever addFont returns
            // non-null.
            CellFormatStyle copyRowStyle = workbookModel.addFont(rowStyle);
            
            if (copyRowStyle != null) {
                copyRowStyle.setFont(owner.style);
                row.setStyle(copyRowStyle);
            }
            
        }
        
        owner.controller.getSheetGrid().runOnUiIfActive(new CellStyleFinishRunnable(this));
    }


}
