/*
 * Set operations on cell ranges with -1 as an unbounded edge: classify two ranges, take their
 * bounding union, and split one range by another's edges. The splits cut a list of ranges at a row
 * or column and feed the result back, so subtract can cut at up to four edges. The class also
 * takes picked colors for a font color holder.
 */
package unnamed;

import com.qo.android.quickpoint.dialogs.FontColorPickListener;

import java.util.ArrayList;
import java.util.List;

public final class RectOps implements ColorListener {
    private FontColorPickListener holder;

    private RectOps() {
    }

    public RectOps(FontColorPickListener holder) {
        this.holder = holder;
    }

    // 1: no intersection, 2: overlap, 3: one contains two, 4: two contains one
    public static int compareRects(CellRangeAddress one, CellRangeAddress two) {
        int firstRowB = two.getFirstRow();
        int lastRowB = two.getLastRow();
        int firstColB = two.getFirstColumn();
        int lastColB = two.getLastColumn();
        // Disjoint ranges give 1; otherwise containment gives 3 or 4, else 2. E.g. one rows 0-4
        // cols 0-4 and two rows 2-3 cols 1-2 give 3, while two at rows 5-6 gives 1, since row 4 is
        // before 5.
        return !isBefore(lastRowB, one.getFirstRow()) && !isBefore(one.getLastRow(), firstRowB) && !isBefore(lastColB, one.getFirstColumn()) && !isBefore(one.getLastColumn(), firstColB) ? (contains(one, two) ? 3 : (contains(two, one) ? 4 : 2)) : 1;
    }

    public static CellRangeAddress union(CellRangeAddress one, CellRangeAddress two) {
        if (two == null) {
            // With no second range, the result is a new copy of the first, not the same object.
            return one.copy();
        } else {
            // Keeps the earlier first edges and later last edges: rows 1-3 with rows 2-6 give rows
            // 1-6; -1 counts as after every other value.
            int firstRow = isBefore(two.getFirstRow(), one.getFirstRow()) ? two.getFirstRow() : one.getFirstRow();
            int lastRow = isBefore(one.getLastRow(), two.getLastRow()) ? two.getLastRow() : one.getLastRow();
            int firstCol = isBefore(two.getFirstColumn(), one.getFirstColumn()) ? two.getFirstColumn() : one.getFirstColumn();
            int lastCol = isBefore(one.getLastColumn(), two.getLastColumn()) ? two.getLastColumn() : one.getLastColumn();
            return new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
        }
    }

    private static List splitAtRow(int row, List rangeList) {
        List rv = new ArrayList();
        CellRangeAddress[] cras = toArray(rangeList);
        for (int i = 0; i < cras.length; i++) {
            CellRangeAddress item = cras[i];
            // Only rows strictly inside are cut; the cut row stays in the first piece: rows 2-8 at
            // row 5 give 2-5 and 6-8.
            if (item.getFirstRow() < row && row < item.getLastRow()) {
                rv.add(new CellRangeAddress(item.getFirstRow(), row, item.getFirstColumn(), item.getLastColumn()));
                rv.add(new CellRangeAddress(row + 1, item.getLastRow(), item.getFirstColumn(), item.getLastColumn()));
            } else {
                rv.add(item);
            }
        }
        return rv;
    }

    // -1 stands for an unbounded edge
    private static boolean isBefore(int valA, int valB) {
        // -1 as the first argument is never before anything, and as the second argument every
        // other value is before it.
        return (valA != -1) && ((valB == -1) || (valA < valB));
    }

    private static boolean contains(CellRangeAddress one, CellRangeAddress two) {
        int firstRow2 = two.getFirstRow();
        int lastRow2 = two.getLastRow();
        int firstCol2 = two.getFirstColumn();
        int lastCol2 = two.getLastColumn();
        // True when one's first edges are at or before two's and its last edges are not before
        // two's, on both axes.
        return isBeforeOrEqual(one.getFirstRow(), firstRow2) && isNotBefore(one.getLastRow(), lastRow2) && isBeforeOrEqual(one.getFirstColumn(), firstCol2) && isNotBefore(one.getLastColumn(), lastCol2);
    }

    public static CellRangeAddress[] subtract(CellRangeAddress one, CellRangeAddress two) {
        List rv = new ArrayList();
        rv.add(two);
        // The cuts are skipped on an axis where one is reported as spanning full columns or full
        // rows.
        if (!one.isFullColumn()) {
            rv = splitAtRow(one.getFirstRow(), rv);
            rv = splitAtRow(one.getLastRow() + 1, rv);
        }
        if (!one.isFullRow()) {
            rv = splitAtColumn(one.getFirstColumn(), rv);
            rv = splitAtColumn(one.getLastColumn() + 1, rv);
        }
        // The list is then reused for the result, which always begins with one itself.
        CellRangeAddress[] vals = toArray(rv);
        rv.clear();
        rv.add(one);
        for (int i = 0; i < vals.length; i++) {
            CellRangeAddress item = vals[i];
            // Every piece is kept except one that fully contains the first range, which
            // compareRects reports as 4.
            if (compareRects(one, item) != 4) {
                rv.add(item);
            }
        }
        return toArray(rv);
    }

    public static CellRangeAddress[] toArray(List ercaList) {
        CellRangeAddress[] retval = new CellRangeAddress[ercaList.size()];
        // The list must hold only CellRangeAddress elements; any other element makes toArray throw
        // ArrayStoreException.
        ercaList.toArray(retval);
        return retval;
    }

    private static List splitAtColumn(int col, List rangeList) {
        List rv = new ArrayList();
        CellRangeAddress[] cras = toArray(rangeList);
        for (int i = 0; i < cras.length; i++) {
            CellRangeAddress item = cras[i];
            // Mirrors splitAtRow on columns: cols 1-9 at col 4 give 1-4 and 5-9, and edge columns
            // are left whole.
            if (item.getFirstColumn() < col && col < item.getLastColumn()) {
                rv.add(new CellRangeAddress(item.getFirstRow(), item.getLastRow(), item.getFirstColumn(), col));
                rv.add(new CellRangeAddress(item.getFirstRow(), item.getLastRow(), col + 1, item.getLastColumn()));
            } else {
                rv.add(item);
            }
        }
        return rv;
    }

    private static boolean isBeforeOrEqual(int valA, int valB) {
        return (valA == valB) || isBefore(valA, valB);
    }

    private static boolean isNotBefore(int valA, int valB) {
        return !isBefore(valA, valB);
    }

    @Override
    public final void onColorChanged(int newColor) {
        // Zero is ignored; any other color is stored in the holder and copied to the button's fill
        // color.
        if (newColor != 0) {
            this.holder.holder.color = newColor;
            this.holder.button.fillColor = this.holder.holder.color;
        }
    }
}
