/*
 * Orders cell positions by Manhattan distance from a fixed origin, nearest first, for
 * trimCacheAround's sort.
 */
package unnamed;

import java.util.Comparator;

final class DistanceComparator implements Comparator
{
    private CellPictureCache owner;
    private CellCoordinate origin;

    DistanceComparator(CellPictureCache parent, CellCoordinate cell)
    {
        this(parent, cell, (byte)0);
    }

    private DistanceComparator(CellPictureCache parent, CellCoordinate ref, byte dummy)
    {
        owner = parent;
        origin = ref;
    }

    private static int manhattanDistance(CellCoordinate a, CellCoordinate b)
    {
        return Math.abs(a.column - b.column) + Math.abs(a.row - b.row);
    }

    @Override
    public final int compare(Object a, Object b)
    {
        CellCoordinate o1 = (CellCoordinate)a;
        CellCoordinate o2 = (CellCoordinate)b;
        // The result is the difference of distances; for an origin at column 5, row 1, a cell at
        // column 2, row 3 is 3 + 2 = 5 away and sorts after one 4 away.
        return manhattanDistance(o1, origin) - manhattanDistance(o2, origin);
    }
}
