package unnamed;

import java.util.Set;

/**
 * Told of the borders the border commands write, for one cell or for a whole range of a sheet
 * (QSSheetGridControl.borderListener).
 */
public interface BordersChangeListener
{
    void onBordersChanged(Set borders, CellCoordinate cell, int sheetIndex);

    void onBordersChanged(Set borders, CellRange range, int sheetIndex);
}
