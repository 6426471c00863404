/*
 * Keeps one static list of CellBorders formats shared by the whole process: add appends, get looks
 * up by position, count reports the size and clearFormats empties it. The singleton instance holds
 * no state of its own.
 */
package unnamed;

import java.util.ArrayList;

public final class CellBorderRegistry extends XmlElement {
    private static ArrayList cellBordersFormats = new ArrayList();
    private static CellBorderRegistry instance;

    private CellBorderRegistry() {
    }

    public static CellBorderRegistry getInstance() {
        if (instance == null) {
            instance = new CellBorderRegistry();
        }
        return instance;
    }

    /**
     * A negative or out-of-range index, including any index on an empty list, yields a new default
     * CellBorders instead of an exception. For example, index 3 with two entries returns a fresh
     * object.
     */
    public static CellBorders get(int index) {
        if (cellBordersFormats.size() == 0) {
            return new CellBorders();
        } else {
            if (index < 0 || index >= cellBordersFormats.size()) {
                return new CellBorders();
            }
            return (CellBorders) cellBordersFormats.get(index);
        }
    }

    public static void add(CellBorders c) {
        cellBordersFormats.add(c);
    }

    public static void clearFormats() {
        cellBordersFormats.clear();
    }

    public static int count() {
        return cellBordersFormats.size();
    }
}
