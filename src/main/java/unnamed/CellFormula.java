/*
 * Holds the attributes of one cell formula read from an XML element, pairing most optional
 * booleans with a flag that records whether the attribute was present. readAttributes fills the
 * fields, and a formula with ref, si and t="shared" is registered as the master of its group in a
 * static map keyed by sheet index and shared index. When a cell with only si and no text calls
 * getFormula, it finds that master and shifts the master's formula by the row and column distance
 * from the master's top-left cell, then keeps the result as its own text. setRow and setColumn
 * must be called before getFormula for that shift to be right, and the static map is shared by
 * every instance.
 */
package unnamed;

import java.util.HashMap;

//represents formula of a cell.

public final class CellFormula {
    /**
     * Maps a SharedFormulaKey of (sheet index, shared index) to the master formula of that group;
     * registering a second master under the same pair replaces the first.
     */
    private static HashMap sharedFormulas = new HashMap();
    /**
     * Supplies the sheet index used to build the key when a master is registered.
     */
    private XlsxWorkbook sheetContext;
    private boolean alwaysCalculateArray;
    /**
     * Each "has" flag records whether its attribute appeared, so an explicit false read from XML
     * can be told apart from an absent attribute.
     */
    private boolean hasAlwaysCalculateArray = false;
    private boolean bxFlag;
    private boolean hasBx = false;
    private boolean calculateCell;
    private boolean hasCalculateCell = false;
    private boolean deleteFirst;
    private boolean hasDeleteFirst = false;
    private boolean deleteSecond;
    private boolean hasDeleteSecond = false;
    private boolean dataTable2D;
    private boolean hasDataTable2D = false;
    private boolean dataTableRow;
    private boolean hasDataTableRow = false;
    private String firstRange;
    private String secondRange;
    private String rangeOfCells;
    private String sharedIndex;
    private String type;
    private String formulaText;
    /**
     * Set only when readAttributes registers this formula as a shared master.
     */
    private boolean shared = false;
    /**
     * Position of this cell; getFormula uses it as the target of the reference shift from the
     * master.
     */
    private int row;
    private int column;

    public CellFormula(XlsxWorkbook sheetContext) {
        this.sheetContext = sheetContext;
    }

    /**
     * Returns -1 when si is absent or is not a valid integer, so "abc" or "" gives -1 and "3"
     * gives 3; readAttributes then skips registration for -1.
     */
    private int parseSharedIndex() {
        int i = -1;
        if (sharedIndex == null) {
            return i;
        }
        try {
            i = Integer.parseInt(sharedIndex);
        }
        catch (NumberFormatException ignored) {
        }
        return i;
    }


    /**
     * Rewrites list and decimal separators only when FormulaRefUtil.getDecimalSeparator2 is not
     * '.'; otherwise the text stays exactly as read.
     */
    private void decodeFormulaText() {
        if ((this.formulaText != null) && (FormulaRefUtil.getDecimalSeparator2() != '.')) {
            this.formulaText = FormatUtils.toLocalListSeparator(this.formulaText);
            this.formulaText = FormatUtils.toLocalDecimal(this.formulaText);
        }
    }

    /**
     * Returns true when both '[' and ']' occur anywhere in the text, in any order, so "A[1]" and
     * "]x[" both give true; null gives false.
     */
    public static boolean isArrayFormula(String value) {
        if ((value != null) && (value.indexOf("[") != -1) && (value.indexOf("]") != -1))
            return true;
        return false;
    }

    /**
     * Only "true" and "1" count as true, so "TRUE", "0" or any other text gives false; value must
     * not be null, which the callers check first.
     */
    private static boolean parseBoolean(String value) {
        return (value.equals("true")) || (value.equals("1"));
    }


    public final String getFirstRange() {
        return this.firstRange;
    }

    public final String getFormula(int sheetIndex) {
        int i = this.row;
        int j = this.column;
        // Only a cell with no text but a shared index borrows from a master; otherwise the stored
        // text, possibly null, is returned unchanged.
        if ((this.formulaText == null) && (this.sharedIndex != null)) {
            // The owner is not part of key equality, so this key finds whichever master was
            // registered under the same sheet and shared index. Unlike parseSharedIndex, a
            // non-numeric si here throws NumberFormatException.
            SharedFormulaKey key = new SharedFormulaKey(this, sheetIndex, Integer.parseInt(this.sharedIndex));
            CellFormula master = (CellFormula) sharedFormulas.get(key);
            if (master != null) {
                // The master's ref range is cut down to its first cell, and that cell's column and
                // row are the origin of the shift.
                String topLeft = CellReferenceUtil.stripRangeEnd(master.rangeOfCells);
                int k = CellReferenceUtil.columnLetterToIndex(topLeft);
                int m = CellReferenceUtil.rowFromReference(topLeft);
                master = (CellFormula) sharedFormulas.get(key);
                if (master != null) {
                    String masterFormula = master.getFormula(sheetIndex);
                    // If the master's top-left row is 2 and this cell's row is 5, references move
                    // by 3 rows. The column offset works the same way. The shifted text is stored,
                    // so later calls return it without another lookup.
                    this.formulaText = FormulaRefUtil.shiftFormulaReferences(masterFormula, i - m, j - k);
                }
            }
        }
        return this.formulaText;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    /**
     * Each attribute overwrites its field only when it is present, so a second call leaves fields
     * for missing attributes as they were.
     */
    public final void readAttributes(XmlElement element) {
        String text = element.getAttribute("text");
        if (text != null) {
            this.formulaText = text;
            // Separator conversion applies only to text read here; setFormulaText stores its
            // argument without conversion.
            decodeFormulaText();
        }
        String aca = element.getAttribute("aca");
        if (aca != null) {
            this.alwaysCalculateArray = parseBoolean(aca);
            this.hasAlwaysCalculateArray = true;
        }
        String typeAttr = element.getAttribute("t");
        if (typeAttr != null) {
            this.type = typeAttr;
        }
        String bx = element.getAttribute("bx");
        if (bx != null) {
            this.bxFlag = parseBoolean(bx);
            this.hasBx = true;
        }
        String ca = element.getAttribute("ca");
        if (ca != null) {
            // Goes through setCalculateCell, which also sets the presence flag.
            setCalculateCell(parseBoolean(ca));
            this.hasCalculateCell = true;
        }
        String del1 = element.getAttribute("del1");
        if (del1 != null) {
            this.deleteFirst = parseBoolean(del1);
            this.hasDeleteFirst = true;
        }
        String del2 = element.getAttribute("del2");
        if (del2 != null) {
            this.deleteSecond = parseBoolean(del2);
            this.hasDeleteSecond = true;
        }
        String dt2D = element.getAttribute("dt2D");
        if (dt2D != null) {
            this.dataTable2D = parseBoolean(dt2D);
            this.hasDataTable2D = true;
        }
        String dtr = element.getAttribute("dtr");
        if (dtr != null) {
            this.dataTableRow = parseBoolean(dtr);
            this.hasDataTableRow = true;
        }
        String r1 = element.getAttribute("r1");
        if (r1 != null) {
            this.firstRange = r1;
        }
        String r2 = element.getAttribute("r2");
        if (r2 != null) {
            this.secondRange = r2;
        }
        String ref = element.getAttribute("ref");
        if (ref != null) {
            this.rangeOfCells = ref;
        }
        String si = element.getAttribute("si");
        if (si != null) {
            this.sharedIndex = si;
        }
        // A formula becomes a master only when ref, si and t="shared" all hold.
        if ((ref != null) && (si != null)) {
            if (this.type.equals("shared")) {
                this.shared = true;
                int i = this.sheetContext.getSheetIndex();
                // A sheet index of -1 stops registration with IllegalArgumentException instead of
                // storing the formula under that index.
                if (i == -1) {
                    throw new IllegalArgumentException("XPOICellFormula.init: sheetIndex == -1 !!");
                }
                // A non-numeric si skips the map, although shared has already been set to true.
                int j = parseSharedIndex();
                if (j != -1) {
                    SharedFormulaKey key = new SharedFormulaKey(this, i, j);
                    sharedFormulas.get(key);
                    // put replaces any earlier master with the same sheet and shared index.
                    sharedFormulas.put(key, this);
                }
            }
        }
    }

    /**
     * Stores the text as given, without the separator conversion that readAttributes applies.
     */
    public final void setFormulaText(String formulaText) {
        this.formulaText = formulaText;
    }

    public final void setCalculateCell(boolean calculateCell) {
        this.calculateCell = calculateCell;
        this.hasCalculateCell = true;
    }

    public final boolean isAlwaysCalculateArray() {
        return this.alwaysCalculateArray;
    }

    public final String getSecondRange() {
        return this.secondRange;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final boolean isCalculateCell() {
        return this.calculateCell;
    }

    public final String getRangeOfCells() {
        return this.rangeOfCells;
    }

    public final boolean isDataTableRow() {
        return this.dataTableRow;
    }

    public final String getSharedIndex() {
        return this.sharedIndex;
    }

    public final boolean isDeleteFirst() {
        return this.deleteFirst;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isDeleteSecond() {
        return this.deleteSecond;
    }

    public final boolean isDataTable2D() {
        return this.dataTable2D;
    }

    public final boolean hasFirstRange() {
        return this.firstRange != null;
    }

    public final boolean hasSecondRange() {
        return this.secondRange != null;
    }

    public final boolean isAlwaysCalculateArraySet() {
        return this.hasAlwaysCalculateArray;
    }

    public final boolean isCalculateCellSet() {
        return this.hasCalculateCell;
    }

    public final boolean isDeleteFirstSet() {
        return this.hasDeleteFirst;
    }

    public final boolean isDeleteSecondSet() {
        return this.hasDeleteSecond;
    }

    public final boolean isDataTable2DSet() {
        return this.hasDataTable2D;
    }

    public final boolean isDataTableRowSet() {
        return this.hasDataTableRow;
    }

    public final boolean isShared() {
        return this.shared;
    }

    @Override
    public final String toString() {
        // Prints each field on its own line, with labels as they stand; the presence flags, row
        // and column are left out.
        return "XPOICellFormula{alwaysCalculateArray=" + this.alwaysCalculateArray + "\n" + ", bx=" + this.bxFlag + "\n" + ", calculateCell=" + this.calculateCell + "\n" + ", del1=" + this.deleteFirst + "\n" + ", del2=" + this.deleteSecond + "\n" + ", dt2D=" + this.dataTable2D + "\n" + ", dataTableRow=" + this.dataTableRow + "\n" + ", r1='" + this.firstRange + "'\n" + ", r2='" + this.secondRange + "'\n" + ", rangeOfCells='" + this.rangeOfCells + "'\n" + ", sharedGroupIndex=" + this.sharedIndex + "\n" + ", type='" + this.type + "'\n" + ", stringFormula='" + this.formulaText + "'\n" + "}";
    }
}
