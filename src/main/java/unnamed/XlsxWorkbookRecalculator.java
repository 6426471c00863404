/*
 * Evaluates xlsx formula cells with the Apache POI WorkbookEvaluator and writes the results back
 * into the cells. recalculate walks every sheet, row and cell, compares each formula result with
 * the value already stored, writes only the differences, and reports changed cells on the active
 * sheet. evaluateCell handles one cell and always writes its result. Both go through computeValue,
 * which turns the evaluator's result into a CellValue, and writeValue, which stores it and marks
 * the cell as type 2. A static volatile flag, set by requestStop and cleared at the start of
 * recalculate, lets another thread end a pass early.
 */
package unnamed;

import org.apache.poi.ss.util.CellReference;
import com.qo.logger.Log;

import java.util.HashSet;

import org.apache.poi.ss.formula.eval.BoolEval;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.FormulaParseException;
import org.apache.poi.ss.formula.WorkbookEvaluator;

/**
 * Recalculates the formula cells of a workbook with a {@link WorkbookEvaluator}.
 */
public final class XlsxWorkbookRecalculator {

    /**
     * Flag to indicate calculation should be stopped.
     */
    private static volatile boolean stopCalculationFlag = false;

    /**
     * One evaluator per instance. Its result cache lasts across cells within a pass and is cleared
     * when recalculate finishes or stops.
     */
    private WorkbookEvaluator evaluator;

    public XlsxWorkbookRecalculator(XlsxWorkbook doc) {
        evaluator = new WorkbookEvaluator(FormulaContext.create(doc), null, null);
    }

    /**
     * Evaluate all the formula cells of all sheets in the workbook and write changed results back to the cells.
     * Cells that fail to evaluate are set to "#ERROR". Stops early when a stop is requested.
     *
     * @param doc workbook to calculate.
     * @param recalc calculator holding the evaluator.
     * @return changed cells of the active sheet.
     */
    public static HashSet recalculate(XlsxWorkbook doc, XlsxWorkbookRecalculator recalc) {
        // Clearing the flag first means a stop requested before this call is ignored; only a stop
        // made during the pass ends it.
        clearStopRequest();

        // The active index is read once, so changes are reported for the sheet that was active
        // when the pass began.
        int activeSheet = doc.getActiveSheetIndex();
        int sheetNo;
        Worksheet sheet;
        HashSet changeSet = new HashSet();
        int sheetCount = doc.getSheetCount();

        for (sheetNo = 0; sheetNo < sheetCount; ++sheetNo) {
            sheet = doc.getSheet(sheetNo);
            if (sheet != null) {
                // Rows run from the first to the last index inclusive, and cells within each row
                // from the first to the last cell number inclusive. Missing rows and cells are
                // skipped.
                for (int k = sheet.getFirstRowIndex(), count = sheet.getLastRowIndex(); k <= count; ++k) {
                    SheetRow row = (SheetRow) sheet.getRow(k);
                    if (row != null) {
                        int y = row.getFirstCellNum();
                        for (int count1 = row.getLastCellNum(); y <= count1; ++y) {
                            // insufficientMem is reset for each cell and set below only when the
                            // recomputed value differs from the stored one.
                            boolean insufficientMem = false;
                            SheetCell cell = (SheetCell) row.getCell(y);
                            if (cell != null) {
                                // Only cells of type 2, 5 or 4 are evaluated. The repeated tests
                                // inside the try always pass for such cells.
                                if (cell.cellType == 2 || cell.cellType == 5 || cell.cellType == 4) {
                                    try {
                                        // The flag is checked before each evaluated cell. On a
                                        // stop, the evaluator cache is cleared and the changes
                                        // gathered so far are returned.
                                        if (isStopRequested()) {
                                            recalc.evaluator.clearAllCachedResultValues();
                                            return changeSet;
                                        }

                                        int resultType = -1;
                                        CellValue oldVal = null;
                                        if (cell != null) {
                                            if (cell.cellType == 2 || cell.cellType == 5
                                                    || cell.cellType == 4) {
                                                if (cell != null) {
                                                    if (cell.cellType == 2 || cell.cellType == 5
                                                            || cell.cellType == 4) {
                                                        // The code from getResultType picks how the old value
                                                        // is read: 0 numeric, 1 text, 4 boolean, 5 error.
                                                        // Any other code throws IllegalStateException, which
                                                        // the RuntimeException handler below turns into
                                                        // "#ERROR".
                                                        resultType = cell.getResultType();
                                                        switch (resultType) {
                                                            case 0:
                                                                oldVal = new CellValue(cell.getNumericValue());
                                                                break;
                                                            case 1:
                                                                oldVal = new CellValue(cell.getText());
                                                                break;
                                                            case 4:
                                                                oldVal = CellValue.forBoolean(cell.getBooleanValue());
                                                                break;
                                                            case 5:
                                                                oldVal = CellValue
                                                                        .forError((byte) cell.errorValue);
                                                                break;
                                                            default:
                                                                throw new IllegalStateException(
                                                                        "Unexpected cell value type (" + resultType + ")");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Every path that would leave oldVal null has thrown by
                                        // this point, so the comparison always has an old value to
                                        // compare against.
                                        CellValue value = recalc.computeValue(cell);
                                        // Only a changed result is written. A cell whose result
                                        // equals its stored value keeps its value and type
                                        // untouched and is not reported.
                                        if (!oldVal.equals(value)) {
                                            writeValue(cell, value);
                                        }
                                        if (!oldVal.equals(value)) {
                                            insufficientMem = true;
                                        }

                                        // only changes on the active sheet are reported
                                        if (insufficientMem && sheetNo == activeSheet) {
                                            int rightColumnIx = cell.columnIndex;
                                            // The column index drops by one before the reference
                                            // is built; for example, columnIndex 3 becomes 2,
                                            // which the zero-based CellReference shows as column
                                            // C. The two true flags make both row and column
                                            // absolute.
                                            changeSet.add(new CellReference(sheet.getDocument().getSheetName(sheet.getDocument().getSheetIndex(sheet)), cell.getRowIndex(), rightColumnIx - 1, true, true));
                                        }
                                    } catch (FormulaParseException e) {
                                        Log.error(e);
                                        cell.setCellValueInternal("#ERROR", true);
                                        cell.cellType = 2;
                                    } catch (RuntimeException e) {
                                        Log.error(e);
                                        cell.setCellValueInternal("#ERROR", true);
                                        cell.cellType = 2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Clearing the cache makes the next use of this evaluator recompute results instead of
        // reusing those from this pass.
        recalc.evaluator.clearAllCachedResultValues();
        return changeSet;
    }

    /**
     * Stops Calculation of Formulae in Spreadsheet Contents
     */
    public static synchronized void requestStop() {
        // Only sets the flag; a running recalculate sees it at its next evaluated cell.
        stopCalculationFlag = true;
    }

    /**
     * writes a value to a cell
     *
     * @param cell the cell to write to
     * @param value the value to write
     */
    private static void writeValue(Cell cell, CellValue value) {
        // The type codes match those read in recalculate: 0 number, 1 text, 4 boolean, 5 error.
        int k = value.getType();
        switch (k) {
            case 0:
                cell.setNumericValue(value.getNumberValue());
                break;
            case 4:
                // Booleans are stored as the text TRUE or FALSE rather than through a boolean
                // setter.
                cell.setStringValue(value.getBooleanValue() ? "TRUE" : "FALSE");
                break;
            case 5:
                cell.setErrorValue(value.getErrorCodeByte());
                break;
            case 1:
                // Text is set twice: first through setStringValue, then through setCellValueByType
                // with the same string and true.
                cell.setStringValue(value.getStringValue());
                ((SheetCell) cell).setCellValueByType(value.getStringValue(), true);
                break;
            default:
                // Any other code throws; recalculate turns this into #ERROR, while evaluateCell
                // passes it to its caller.
                throw new IllegalStateException("Unexpected cell value type (" + k + ")");
        }
        ((SheetCell) cell).cellType = 2;
    }

    /**
     * Checks if the Stop Request Flag is set
     */
    public static synchronized boolean isStopRequested() {
        // The flag is volatile and its accessors are synchronized, so a stop set on another thread
        // is seen here.
        return stopCalculationFlag;
    }

    /**
     * Clears the Stop Request Flag - for Formula Calculation
     */
    private static synchronized void clearStopRequest() {
        stopCalculationFlag = false;
    }

    private CellValue computeValue(Cell cell) {
        // The evaluator may reuse cached results from cells evaluated earlier in the same pass.
        ValueEval e = evaluator.evaluate(new EvalCell((SheetCell) cell));

        CellValue value;
        if (e instanceof NumberEval) {
            NumberEval ne = (NumberEval) e;
            // applyDateFormatForFunctions is called on the cell for every numeric result, before
            // recalculate decides whether the value changed.
            FormulaRefUtil.applyDateFormatForFunctions(cell);
            value = new CellValue(ne.getNumberValue());
        } else if (e instanceof BoolEval) {
            BoolEval boolEval = (BoolEval) e;
            value = CellValue.forBoolean(boolEval.getBooleanValue());
        } else if (e instanceof StringEval) {
            StringEval ne = (StringEval) e;
            value = new CellValue(ne.getStringValue());
        } else if (e instanceof ErrorEval) {
            ErrorEval ee = (ErrorEval) e;
            value = CellValue.forError(ee.getErrorCode());
        } else {
            // Any other ValueEval class ends in a RuntimeException that names the class.
            throw new RuntimeException("Unexpected eval class (" + e.getClass().getName() + ")");
        }
        return value;
    }

    /**
     * Evaluate the formula for a single cell.
     *
     * @return the type of the result, or -1 if the cell is not evaluated
     */
    public final int evaluateCell(Cell cell) {
        // A null cell, or a type other than 2, 4 or 5, returns -1 without evaluation. Unlike
        // recalculate, this writes the result whether or not it changed, with no stop check and no
        // cache clearing.
        if (cell == null || (cell.getCellType() != 2 && cell.getCellType() != 4 && cell.getCellType() != 5)) {
            return -1;
        }
        CellValue value = computeValue(cell);
        writeValue(cell, value);
        // Returns the CellValue type code, for example 0 for a number or 5 for an error.
        return value.getType();
    }
}
