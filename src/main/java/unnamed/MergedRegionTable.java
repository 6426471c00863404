/*
 * Adapts a POI MergedCellsTable to this package's CellRangeAddress. Each method forwards to the
 * wrapped table, which holds all the state.
 */
package unnamed;

import org.apache.poi.hssf.record.aggregates.MergedCellsTable;

/**
 * The merged cell areas of a sheet.
 */
public final class MergedRegionTable
{
    public MergedRegionTable(MergedCellsTable table)
    {
        this.table = table;
    }

    public final void addArea(int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
        table.addArea(firstRow, firstColumn, lastRow, lastColumn);
    }

    public final CellRangeAddress getAreaAt(int index)
    {
        org.apache.poi.ss.util.CellRangeAddress area = table.get(index);
        // Arguments go rows first, then columns, unlike addArea's first-corner, last-corner order.
        return new CellRangeAddress(area.getFirstRow(), area.getLastRow(), area.getFirstColumn(), area.getLastColumn());
    }

    public final int getNumAreas()
    {
        return table.getNumberOfMergedRegions();
    }

    public final void removeAreaAt(int index)
    {
        table.remove(index);
    }

    /**
     * Holds the caller's table by reference, so edits made through either side are seen by both.
     */
    private final MergedCellsTable table;
}
