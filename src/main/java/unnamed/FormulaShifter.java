/*
 * Rewrites the reference tokens of parsed formulas in place. A shifter made by createForRowShift
 * hands its work to POI's own row FormulaShifter. One made by createForColumnShift walks the
 * tokens itself, moving column numbers inside first..last by amount. The check methods run the
 * same shift on a serialized copy to tell whether a formula would change, leaving the original
 * tokens alone. The static methods serve cut, copy and paste: one tests whether a formula touches
 * a range, and others move references inside a cut range, move relative references by the paste
 * offset, or point every 3D reference at one sheet.
 */
package unnamed;

import org.apache.poi.ss.formula.ptg.Area3DPtg;
import org.apache.poi.ss.formula.ptg.AreaPtgBase;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.Ref3DPtg;
import org.apache.poi.ss.formula.ptg.RefPtgBase;

/**
 * Moves the cell references of formulas: when rows or columns are inserted or removed (rows
 * through POI's FormulaShifter, columns the same way along the other axis), and when cells are cut
 * or copied and pasted.
 */
public final class FormulaShifter
{
    private FormulaShifter(boolean columns, int externSheetIndex, int first, int last, int amount)
    {
        this.columns = columns;
        this.externSheetIndex = externSheetIndex;
        this.first = first;
        this.last = last;
        this.amount = amount;
        // Only the row mode needs POI's shifter; in column mode it stays null and adjustFormula
        // never reaches it.
        rowShifter = columns ? null : org.apache.poi.ss.formula.FormulaShifter.createForRowShift(externSheetIndex, first, last, amount);
    }

    public static FormulaShifter createForRowShift(int externSheetIndex, int firstMovedRow, int lastMovedRow, int amount)
    {
        return new FormulaShifter(false, externSheetIndex, firstMovedRow, lastMovedRow, amount);
    }

    public static FormulaShifter createForColumnShift(int externSheetIndex, int firstMovedColumn, int lastMovedColumn, int amount)
    {
        return new FormulaShifter(true, externSheetIndex, firstMovedColumn, lastMovedColumn, amount);
    }

    // Moves the references of the formula in place; true when one changed.
    public final boolean adjustFormula(Ptg[] ptgs, int currentExternSheetIndex)
    {
        // The mode chosen at creation decides the work, so the ForRowsShifting and
        // ForColumnsShifting wrappers below both follow it whatever their names say.
        if(!columns)
            return rowShifter.adjustFormula(ptgs, currentExternSheetIndex);
        boolean changed = false;
        for(int i = 0; i < ptgs.length; i++)
        {
            Ptg ptg = ptgs[i];
            // A token without a sheet of its own belongs to the formula's sheet, so it is shifted
            // only when that sheet is the one being shifted.
            int sheet = currentExternSheetIndex;
            if(ptg instanceof Ref3DPtg)
                sheet = ((Ref3DPtg)ptg).getExternSheetIndex();
            else if(ptg instanceof Area3DPtg)
                sheet = ((Area3DPtg)ptg).getExternSheetIndex();
            if(sheet != externSheetIndex)
                continue;
            if(ptg instanceof RefPtgBase)
            {
                RefPtgBase ref = (RefPtgBase)ptg;
                if(ref.getColumn() >= first && ref.getColumn() <= last)
                {
                    // Columns are clamped at 0. Example: first 2, last 5 and amount -3 move column
                    // 4 to 1 and column 3 to 0, and leave columns 1 and 6 alone.
                    ref.setColumn(Math.max(0, ref.getColumn() + amount));
                    changed = true;
                }
            }
            else if(ptg instanceof AreaPtgBase)
            {
                AreaPtgBase area = (AreaPtgBase)ptg;
                // Each end of an area is tested and moved on its own. With first 2 and last 5, an
                // area over columns 1..3 keeps its first column and only its last column moves.
                if(area.getFirstColumn() >= first && area.getFirstColumn() <= last)
                {
                    area.setFirstColumn(Math.max(0, area.getFirstColumn() + amount));
                    changed = true;
                }
                if(area.getLastColumn() >= first && area.getLastColumn() <= last)
                {
                    area.setLastColumn(Math.max(0, area.getLastColumn() + amount));
                    changed = true;
                }
            }
        }
        return changed;
    }

    public final boolean adjustFormulaForRowsShifting(Ptg[] ptgs, int currentExternSheetIndex)
    {
        return adjustFormula(ptgs, currentExternSheetIndex);
    }

    public final boolean adjustFormulaForColumnsShifting(Ptg[] ptgs, int currentExternSheetIndex)
    {
        return adjustFormula(ptgs, currentExternSheetIndex);
    }

    // Whether the shift would change the formula; the formula itself stays as it is.
    public final boolean checkIfFormulaChangedDueRowsShift(Ptg[] ptgs, int currentExternSheetIndex)
    {
        // The copy is made by serializing the tokens and reading them back, so the shift cannot
        // alter the formula the caller holds.
        return adjustFormula(copy(ptgs), currentExternSheetIndex);
    }

    public final boolean checkIfFormulaChangedDueColumnsShift(Ptg[] ptgs, int currentExternSheetIndex)
    {
        return adjustFormula(copy(ptgs), currentExternSheetIndex);
    }

    private static Ptg[] copy(Ptg[] ptgs)
    {
        int size = Ptg.getEncodedSize(ptgs);
        byte[] bytes = new byte[size];
        Ptg.serializePtgs(ptgs, bytes, 0);
        return Ptg.readTokens(size, new org.apache.poi.util.LittleEndianByteArrayInputStream(bytes));
    }

    // Whether the formula refers to a cell of the range (rows firstRow..lastRow, columns firstColumn..lastColumn).
    public static boolean checkFormulaForCutPastModification(Ptg[] ptgs, int sheetIndex, int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
        for(int i = 0; i < ptgs.length; i++)
        {
            // 3D tokens naming another sheet are skipped; tokens without a sheet are tested as if
            // they were on sheetIndex.
            if(ptgs[i] instanceof Ref3DPtg && ((Ref3DPtg)ptgs[i]).getExternSheetIndex() != sheetIndex
                    || ptgs[i] instanceof Area3DPtg && ((Area3DPtg)ptgs[i]).getExternSheetIndex() != sheetIndex)
                continue;
            if(ptgs[i] instanceof RefPtgBase)
            {
                RefPtgBase ref = (RefPtgBase)ptgs[i];
                if(ref.getRow() >= firstRow && ref.getRow() <= lastRow && ref.getColumn() >= firstColumn && ref.getColumn() <= lastColumn)
                    return true;
            }
            else if(ptgs[i] instanceof AreaPtgBase)
            {
                AreaPtgBase area = (AreaPtgBase)ptgs[i];
                // An area counts when it overlaps the range at all. Example: a range over rows
                // 5..10 and columns 2..3 and an area over rows 1..5 and columns 0..2 share row 5,
                // column 2, so this returns true.
                if(area.getFirstRow() <= lastRow && area.getLastRow() >= firstRow && area.getFirstColumn() <= lastColumn && area.getLastColumn() >= firstColumn)
                    return true;
            }
        }
        return false;
    }

    // After a cut and paste: the references into the cut range move with it.
    public static void adjustFormulaForCopyPaste(Ptg[] ptgs, int rowOffset, int columnOffset, CellRange range)
    {
        // Every reference is tried, including 3D ones that name any sheet.
        for(int i = 0; i < ptgs.length; i++)
            moveIfInside(ptgs[i], rowOffset, columnOffset, range);
    }

    // After a cut and paste on another sheet: the references of the cut sheet into the cut range move with it.
    public static void adjustFormulaForCopyPaste2(Ptg[] ptgs, int rowOffset, int columnOffset, CellRange range, int externSheetIndex)
    {
        // Only 3D tokens that name externSheetIndex are moved; references without a sheet stay as
        // they are.
        for(int i = 0; i < ptgs.length; i++)
            if(ptgs[i] instanceof Ref3DPtg && ((Ref3DPtg)ptgs[i]).getExternSheetIndex() == externSheetIndex
                    || ptgs[i] instanceof Area3DPtg && ((Area3DPtg)ptgs[i]).getExternSheetIndex() == externSheetIndex)
                moveIfInside(ptgs[i], rowOffset, columnOffset, range);
    }

    // A formula pasted on another sheet keeps pointing at the sheet its references named.
    public static void adjustFormulaForCopyPasteExternSheets(Ptg[] ptgs, int externSheetIndex)
    {
        for(int i = 0; i < ptgs.length; i++)
        {
            // Every 3D reference is set to the same sheet, whatever sheet it named before;
            // references without a sheet are untouched.
            if(ptgs[i] instanceof Ref3DPtg)
                ((Ref3DPtg)ptgs[i]).setExternSheetIndex(externSheetIndex);
            else if(ptgs[i] instanceof Area3DPtg)
                ((Area3DPtg)ptgs[i]).setExternSheetIndex(externSheetIndex);
        }
    }

    // After a copy and paste: the relative references move by the offsets, the absolute ones stay.
    public static void adjustFormulaForCopyPasteNoCut(Ptg[] ptgs, int rowOffset, int columnOffset, CellRange range)
    {
        for(int i = 0; i < ptgs.length; i++)
        {
            if(ptgs[i] instanceof RefPtgBase)
            {
                RefPtgBase ref = (RefPtgBase)ptgs[i];
                // Each coordinate moves only when its relative flag is set, and is clamped at 0.
                // Example: a reference to row 3 with a relative row and an absolute column, pasted
                // with offsets -5 and 2, ends at row 0 with its column unchanged.
                if(ref.isRowRelative())
                    ref.setRow(Math.max(0, ref.getRow() + rowOffset));
                if(ref.isColRelative())
                    ref.setColumn(Math.max(0, ref.getColumn() + columnOffset));
            }
            else if(ptgs[i] instanceof AreaPtgBase)
            {
                AreaPtgBase area = (AreaPtgBase)ptgs[i];
                if(area.isFirstRowRelative())
                    area.setFirstRow(Math.max(0, area.getFirstRow() + rowOffset));
                if(area.isLastRowRelative())
                    area.setLastRow(Math.max(0, area.getLastRow() + rowOffset));
                if(area.isFirstColRelative())
                    area.setFirstColumn(Math.max(0, area.getFirstColumn() + columnOffset));
                if(area.isLastColRelative())
                    area.setLastColumn(Math.max(0, area.getLastColumn() + columnOffset));
            }
        }
    }

    private static void moveIfInside(Ptg ptg, int rowOffset, int columnOffset, CellRange range)
    {
        if(ptg instanceof RefPtgBase)
        {
            RefPtgBase ref = (RefPtgBase)ptg;
            // A single reference moves by both offsets when its cell lies in the range.
            if(ref.getRow() >= range.firstRow && ref.getRow() <= range.lastRow && ref.getColumn() >= range.firstCol && ref.getColumn() <= range.lastCol)
            {
                ref.setRow(Math.max(0, ref.getRow() + rowOffset));
                ref.setColumn(Math.max(0, ref.getColumn() + columnOffset));
            }
        }
        else if(ptg instanceof AreaPtgBase)
        {
            AreaPtgBase area = (AreaPtgBase)ptg;
            // An area moves only when it lies wholly inside the range; one that crosses an edge
            // keeps its coordinates. Each corner is clamped at 0 separately.
            if(area.getFirstRow() >= range.firstRow && area.getLastRow() <= range.lastRow && area.getFirstColumn() >= range.firstCol && area.getLastColumn() <= range.lastCol)
            {
                area.setFirstRow(Math.max(0, area.getFirstRow() + rowOffset));
                area.setLastRow(Math.max(0, area.getLastRow() + rowOffset));
                area.setFirstColumn(Math.max(0, area.getFirstColumn() + columnOffset));
                area.setLastColumn(Math.max(0, area.getLastColumn() + columnOffset));
            }
        }
    }

    private final boolean columns;
    private final int externSheetIndex;
    private final int first;
    private final int last;
    private final int amount;
    private final org.apache.poi.ss.formula.FormulaShifter rowShifter;
}
