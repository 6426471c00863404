package unnamed;

import java.util.Comparator;

/**
 * Orders positions nearest first by Manhattan distance from the origin, ignoring the sheet index.
 */
final class DistanceComparator implements Comparator
{
    private CellPictureCache owner;
    private CellPosition origin;

    DistanceComparator(CellPictureCache parent, CellPosition cell)
    {
        this(parent, cell, (byte)0);
    }

    private DistanceComparator(CellPictureCache parent, CellPosition ref, byte dummy)
    {
        owner = parent;
        origin = ref;
    }

    private static int manhattanDistance(CellPosition a, CellPosition b)
    {
        // Origin (2,3) and cell (5,1) give a distance of 5.
        return Math.abs(a.column - b.column) + Math.abs(a.row - b.row);
    }

    @Override
    public final int compare(Object a, Object b)
    {
        CellPosition o1 = (CellPosition)a;
        CellPosition o2 = (CellPosition)b;
        return manhattanDistance(o1, origin) - manhattanDistance(o2, origin);
    }
}
