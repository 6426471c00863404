/*
 * Singleton that re-evaluates the cells listed for recalculation on open in an xlsx workbook.
 * recalculateFormulas casts the model to XlsxWorkbook and builds a fresh XlsxWorkbookRecalculator
 * for it. It then runs recalcIfNeeded, and only when hasRecalcReferences is true does it walk
 * recalculateOnOpenFunctionReferences.
 */
package unnamed;

import java.util.Iterator;

import org.apache.poi.ss.formula.FormulaParseException;

public final class XlsxFormulaRecalculator extends FormulaRecalculator {
    private static XlsxFormulaRecalculator instance;

    private XlsxFormulaRecalculator() {
    }

    public static synchronized XlsxFormulaRecalculator getInstance() {
        if(instance == null) {
            instance = new XlsxFormulaRecalculator();
        }

        return instance;
    }

    @Override
    public final void recalculateFormulas(WorkbookModel model) {
        XlsxWorkbook workbook = (XlsxWorkbook)model;
        XlsxWorkbookRecalculator evaluator = new XlsxWorkbookRecalculator(workbook);
        this.recalcIfNeeded();
        if(this.hasRecalcReferences()) {
            Iterator iterator = this.recalculateOnOpenFunctionReferences.iterator();

            while(iterator.hasNext()) {
                Cell cell = (Cell)iterator.next();
                SheetCell sheetCell = (SheetCell)cell;
                // Only cells of type 2 are evaluated; null entries and other types are skipped.
                if(sheetCell != null && sheetCell.cellType == 2) {
                    // A parse or runtime failure leaves the cell as type 2 with error value 0 and
                    // moves on to the next entry instead of ending the loop.
                    try {
                        evaluator.evaluateCell(sheetCell);
                    } catch (FormulaParseException e) {
                        sheetCell.cellType = 2;
                        sheetCell.setErrorValue((byte)0);
                    } catch (RuntimeException e) {
                        sheetCell.cellType = 2;
                        sheetCell.setErrorValue((byte)0);
                    }
                }
            }
        }

    }
}
