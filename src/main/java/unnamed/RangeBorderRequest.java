/*
 * Holds the painter, set, range and int passed to its constructor. Only the painter field is
 * final; the range is stored in the field named borderStyle.
 */
package unnamed;

import java.util.Set;

final class RangeBorderRequest
{

    public RangeBorderRequest(CellBorderPainter cellborderpainter, Set set, CellRange cellrange, int i)
    {
        sheet = cellborderpainter;
        borderStyle = cellrange;
        borderIndex = i;
        borderSet = set;
    }

    CellRange borderStyle;
    int borderIndex;
    Set borderSet;
    final CellBorderPainter sheet;
}
