package unnamed;

import java.util.Iterator;

import org.apache.poi.ss.formula.FormulaParseException;

/**
 * Process-wide single instance, obtained through getInstance.
 */
public final class FormulaRecalculator2 extends FormulaRecalculator {
    private static FormulaRecalculator2 instance;

    private FormulaRecalculator2() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FormulaRecalculator2 getInstance() {
        if(instance == null) {
            instance = new FormulaRecalculator2();
        }

        return instance;
    }

    @Override
    public final void recalculateFormulas(WorkbookModel model) {
        BinarySheet workbook = (BinarySheet)model;
        // A new evaluator is bound to this workbook on each call.
        FormulaRecalculator3 evaluator = new FormulaRecalculator3(workbook);
        this.recalcIfNeeded();
        if(this.hasRecalcReferences()) {
            Iterator iterator = this.recalculateOnOpenFunctionReferences.iterator();

            while(iterator.hasNext()) {
                Cell cell = (Cell)iterator.next();
                SheetCell sheetCell = (SheetCell)cell;
                // Only non-null cells of type 2 are evaluated.
                if(sheetCell != null && sheetCell.cellType == 2) {
                    try {
                        evaluator.evaluateCell(sheetCell);
                    } catch (FormulaParseException e) {
                        sheetCell.cellType = 2;
                        sheetCell.setByteValue((byte)0);
                    } catch (RuntimeException e) {
                        sheetCell.cellType = 2;
                        sheetCell.setByteValue((byte)0);
                    }
                }
            }
        }

    }
}
