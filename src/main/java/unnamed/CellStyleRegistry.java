/*
 * Gives each registered XfCellStyle a sequential index and looks styles up in both directions. The
 * two maps are static and shared by every instance, while the index counter belongs to the
 * instance.
 */
package unnamed;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class CellStyleRegistry extends XmlElement {
    private static CellStyleRegistry instance = null;
    /**
     * Maps an Integer index to its style, and the map below holds the reverse.
     */
    private static HashMap cellStylesToIndexesMap = new HashMap();
    private static HashMap cellIndexesToStylesMap = new HashMap();

    private int nextCellStyleIndex = 0;

    public final static int getCellStyleCount() {
        return cellStylesToIndexesMap.size();
    }

    /**
     * Returns -1 for a style that was never added.
     */
    public final static int getCellStyleIndex(XfCellStyle cellStyle) {
        return cellIndexesToStylesMap.containsKey(cellStyle) ?
                ((Integer) cellIndexesToStylesMap.get(cellStyle)).intValue() : -1;
    }

    public final static CellStyleRegistry getInstance() {
        if(instance == null) {
            instance = new CellStyleRegistry();
        }

        return instance;
    }

    /**
     * An index with no entry, such as -1, yields XfCellStyle.DEFAULT_CELL_STYLE rather than null.
     */
    public final static XfCellStyle getCellStyle(int cellStyleIndex) {
        return cellStylesToIndexesMap.containsKey(Integer.valueOf(cellStyleIndex)) ?
                ((XfCellStyle) cellStylesToIndexesMap.get(Integer.valueOf(cellStyleIndex))) :
                XfCellStyle.DEFAULT_CELL_STYLE;
    }

    /**
     * Empties both maps but leaves nextCellStyleIndex unchanged.
     */
    public final static void clearCellStyles() {
        cellStylesToIndexesMap.clear();
        cellIndexesToStylesMap.clear();
    }

    private CellStyleRegistry() {
        instance = this;
    }

    /**
     * Each constructor makes the new object the instance that getInstance returns.
     */
    public CellStyleRegistry(XmlPullParser parser) {
        super(parser);
        instance = this;
    }

    /**
     * Adding the same style again gives it a new index. The earlier index still maps to it, while
     * the reverse map keeps only the newest.
     */
    public final void addCellStyle(XfCellStyle cellStyle) {
        cellStylesToIndexesMap.put(Integer.valueOf(nextCellStyleIndex), cellStyle);
        cellIndexesToStylesMap.put(cellStyle, Integer.valueOf(nextCellStyleIndex));
        cellStyle.setIndex(nextCellStyleIndex);
        nextCellStyleIndex++;
    }
}
