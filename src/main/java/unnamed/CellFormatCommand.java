/*
 * Range command that sets two short values on the cells and rows of the selection and can put the
 * old values back. execute runs CellFormatExecuteTask and undo runs CellFormatUndoTask, both
 * through SheetUndoManager. Per-cell old values go to pairsByCell (saveCellFormats) and per-row
 * old values go to formatPairs (the execute task). Undo reads both maps, so it needs execute to
 * have run first on the same instance.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;

public final class CellFormatCommand extends RangeAction {
    /**
     * Row index mapped to the (alignment, vertical alignment) pair the row's style held before
     * execute. A new row, or one with no style, maps to (1, 2).
     */
    HashMap       formatPairs;
    /**
     * CellCoordinate mapped to the pair a cell held before saveCellFormats changed it. The pair is
     * (1, 2) when the cell had no renderer or no resolved style.
     */
    HashMap       pairsByCell;
    /**
     * Written as the first value of renderer setSize and as the row style's alignment.
     */
    short         lineStyle;
    /**
     * Written as the second value of renderer setSize and as the row style's vertical alignment.
     */
    short         lineWeight;

    public CellFormatCommand(SheetActionFactory controller, short lineStyle, short lineWeight) {
        // The range and sheet index are fixed at construction from the current selection and
        // active sheet.
        super(controller, controller.getModel().getSelection(), controller.getModel().getActiveSheetIndex());
        this.lineStyle = lineStyle;
        this.lineWeight = lineWeight;
    }

    // Remembers the previous style of every cell in the range and applies the new one.
    static void saveCellFormats(CellFormatCommand command) {
        int firstRow = command.range.firstRow;
        int lastRow = command.range.lastRow;
        SheetData sheet = command.controller.getModel().getWorkbookModel().getSheetAt(command.sheetIndex);
        // Replaced on every call, so a restore sees only the cells saved by the last execute.
        command.pairsByCell = new HashMap();
        if(sheet != null) {
            Iterator rowIterator = sheet.sheetIterator();
            while(rowIterator.hasNext()) {
                Row row = (Row) rowIterator.next();
                if(row == null) {
                    continue;
                }

                // Rows past lastRow are skipped, not ended on: an .xls sheet gives its rows in
                // hash order, not in ascending order.
                if(row.getRowNumber() > lastRow) {
                    continue;
                }

                // Rows above lastRow were already skipped, so this test only filters out rows
                // below firstRow.
                if(row.getRowNumber() >= firstRow && row.getRowNumber() <= lastRow) {
                    Iterator cellIterator = row.cellIterator();
                    while(cellIterator.hasNext()) {
                        Cell cell = (Cell) cellIterator.next();
                        CellCoordinate coordinate = new CellCoordinate(cell.getRowIndex(), cell.getColumnIndex(), command.sheetIndex);
                        // A null renderer is still recorded as (1, 2), so undo has a value for
                        // that cell.
                        CellRenderer renderer = command.controller.getModel().getCellViewOrCreateAt(coordinate, false, command.sheetIndex);
                        if(renderer == null) {
                            command.pairsByCell.put(coordinate, new Pair<>((short)1, (short)2));
                        }
                        else {
                            // A cell is changed only if one holds: the cell grid reports it not
                            // valid, the range is a single cell, or the sheet grid places it
                            // inside the range. Any other cell gets no pairsByCell entry and keeps
                            // its style.
                            if(!command.controller.getCellGrid().isCellValid(coordinate) || command.range.isSingleCell() || command.controller.getSheetGrid().isInSelection(coordinate, command.range)) {
                                if(renderer.resolveStyle() != null) {
                                    command.pairsByCell.put(coordinate, new Pair<>(renderer.resolveStyle().getAlignment(), renderer.resolveStyle().getVerticalAlignment()));
                                }
                                else {
                                    command.pairsByCell.put(coordinate, new Pair<>((short)1, (short)2));
                                }

                                // Invalidating the cell makes the grid redraw it with the new
                                // values.
                                renderer.setSize(command.lineStyle, command.lineWeight);
                                command.controller.getCellGrid().invalidateCell(coordinate);
                            }
                        }
                    }
                }
            }
        }
    }

    // Puts back the remembered style of every cell in the range.
    static void restoreCellFormats(CellFormatCommand command) {
        SheetData sheet = command.controller.getModel().getWorkbookModel().getSheetAt(command.sheetIndex);
        int firstRow = command.range.firstRow;
        int lastRow = command.range.lastRow;
        if(sheet != null) {
            Iterator rowIterator = sheet.sheetIterator();
            while(rowIterator.hasNext()) {
                Row row = (Row) rowIterator.next();
                if(row.getRowNumber() >= firstRow && row.getRowNumber() <= lastRow) {
                    Iterator cellIterator = row.cellIterator();
                    while(cellIterator.hasNext()) {
                        Cell cell = (Cell) cellIterator.next();
                        CellCoordinate coordinate = new CellCoordinate(row.getRowNumber(), cell.getColumnIndex(), command.sheetIndex);
                        // Lookup order: the cell's saved pair, then its row's pair in formatPairs,
                        // then (1, 2). A cell that appeared after execute has no saved pair and so
                        // takes its row's pair.
                        Pair pair = new Pair<>((short)1, (short)2);
                        if(command.pairsByCell.containsKey(coordinate)) {
                            pair = (Pair) command.pairsByCell.get(coordinate);
                        }
                        else {
                            int rowNumber = row.getRowNumber();
                            Pair rowPair = (Pair) command.formatPairs.get(rowNumber);
                            if(rowPair != null) {
                                pair = rowPair;
                            }
                        }

                        // Unlike saveCellFormats, the renderer is requested with true here.
                        CellRenderer renderer = command.controller.getModel().getCellViewOrCreateAt(coordinate, true, command.sheetIndex);
                        // Uses the same cell filter as saveCellFormats, inverted, so cells left
                        // alone on execute are left alone on undo.
                        if(command.controller.getCellGrid().isCellValid(coordinate) && !command.range.isSingleCell() && !command.controller.getSheetGrid().isInSelection(coordinate, command.range)) {
                            continue;
                        }

                        // Both pair members are unboxed as Short before they go to setSize.
                        renderer.setSize(((Short)pair.first).shortValue(), ((Short)pair.second).shortValue());
                        command.controller.getCellGrid().invalidateCell(coordinate);
                    }
                }
            }
        }
    }

    @Override
    public final void execute() {
        // Saving happens inside the task, so formatPairs and pairsByCell exist only after this
        // task has run.
        CellFormatExecuteTask executeTask = new CellFormatExecuteTask(this);
        SheetUndoManager.getInstance().execute(executeTask);
    }

    @Override
    public final void undo() {
        // restoreCellFormats runs inside the undo task before the row styles are reset.
        CellFormatUndoTask undoTask = new CellFormatUndoTask(this);
        SheetUndoManager.getInstance().execute(undoTask);
    }
}
