/*
 * Undoes a row font change recorded by CellStyleRunnable, using the owner's previousStyles map
 * (keyed by cell) and stylesByIndex map (keyed by row number). Each existing cell in the range's
 * rows gets back its saved font. Each row of the range then has its style font reset, and
 * CellStyleRestoreFinishRunnable is posted to the UI. Both maps are read directly, so a prior
 * apply run on the same owner must have created them.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class CellStyleRestoreRunnable implements Runnable {
    
    final RowFontAction owner;
    
    CellStyleRestoreRunnable(RowFontAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // The flag set covers all seven font attributes, so restoring is not limited to the
        // attribute the apply step changed.
        Set styleFlags = new HashSet();
        styleFlags.add(FontAttribute.BOLD);
        styleFlags.add(FontAttribute.ITALIC);
        styleFlags.add(FontAttribute.UNDERLINE);
        styleFlags.add(FontAttribute.STRIKE);
        styleFlags.add(FontAttribute.FONTFACE);
        styleFlags.add(FontAttribute.FONTSIZE);
        styleFlags.add(FontAttribute.FONTCOLOR);
        
        SheetData sheet = owner.controller.getModel().getWorkbookModel().getSheetAt(owner.sheetIndex);
        
        int firstRow = owner.range.firstRow;
        int lastRow = owner.range.lastRow;
        
        if(sheet != null) {
            // Rows need not come in ascending order, so each row outside the range is skipped
            // instead of ending the loop.
            for (Iterator i=sheet.sheetIterator(); i.hasNext(); ) {
                Row row = (Row) i.next();
                
                if (row.getRowNumber()<firstRow || row.getRowNumber()>lastRow){
                    continue;
                }
                
                for (Iterator j=row.cellIterator(); j.hasNext();) {
                    Cell cell = (Cell) j.next();
                    CellCoordinate coord=new CellCoordinate(row.getRowNumber(),
                            cell.getColumnIndex(),owner.sheetIndex);
                    
                    FontInfo fontInfo;
                    // A cell saved during apply gets its own font back. Any other cell takes its
                    // row's saved font, and the sheet default when the row has none.
                    if(owner.previousStyles .containsKey(coord)) {
                        fontInfo = (FontInfo)owner.previousStyles .get(coord);
                    } else {
                        int rowIndex = row.getRowNumber();
                        fontInfo = (FontInfo)owner.stylesByIndex.get(rowIndex);
                        if ( fontInfo == null ) {
                            fontInfo = owner.sheet.getDefaultFont();
                        }
                    }
                    CellRenderer renderer = owner.controller.getModel().getCellViewOrCreateAt(coord, true,owner.sheetIndex);
                    // A cell the grid holds is restored only if the range is a single cell or the
                    // cell lies in the range. Cells the grid does not hold are always restored.
                    if ( owner.controller.getCellGrid().hasCell(coord)
                            ) {
                        if ( owner.range.isSingleCell() || owner.controller.getSheetGrid().isCellInSelection(coord,
                                 owner.range)) {
                        } else {
                            continue;
                        }
                    }
                    renderer.applyFont(fontInfo, styleFlags, null);
                    owner.controller.getCellGrid().invalidateCell(coord);
                }
            }
        }
        
        WorkbookModel workbookModel = owner.controller.getModel().getWorkbookModel();
        sheet = workbookModel.getSheetAt(owner.sheetIndex);
        
        firstRow = owner.range.firstRow;
        lastRow = owner.range.lastRow;
    
        // Every row of the range is created if missing. A row gets a new style only when a font
        // was saved for it; rows with no entry keep their current style.
        for (int i = firstRow; i <= lastRow; ++i) {
            owner.controller.getModel().prepareRow(i);
            
            Row row = sheet.getRow(i);
            if (row == null) {
                row = sheet.createRow(i);
            }
            CellFormatStyle rowStyle = row.getStyle();
    
            // addFont yields the style that receives the saved font, and a null result leaves the
            // row unchanged.
            CellFormatStyle copyRowStyle = workbookModel.addFont(rowStyle);
    
            if (copyRowStyle != null && owner.stylesByIndex .get(i) != null) {
                copyRowStyle.setFont((FontInfo)owner.stylesByIndex .get(Integer.valueOf(i)));
                row.setStyle(copyRowStyle);
            }
            
        }
        
        owner.controller.getSheetGrid().runOnUiIfActive(new CellStyleRestoreFinishRunnable(this));
    }
}
