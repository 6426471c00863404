/*
 * Orders shape anchors by anchor row, then anchor column. When both anchors also share the same to
 * cells, it compares the height and width of their edges, placing an anchor after one that is at
 * least as large in both directions. All other ties return 0, so sorting keeps their order.
 */
package unnamed;

import java.util.Comparator;

final class ShapeAnchorComparator implements Comparator
{
   public final int compare(Object o1, Object o2)
   {
      ShapeAnchor a1 = (ShapeAnchor) o1;
      ShapeAnchor a2 = (ShapeAnchor) o2;

      int result;

      if (a1.getAnchorRow() < a2.getAnchorRow())
         result = -1;
      else if (a1.getAnchorRow() > a2.getAnchorRow())
         result = 1;

      else if (a1.getAnchorRow() == a2.getAnchorRow()
            && a1.getAnchorColumn() < a2.getAnchorColumn())
         result = -1;
      else if (a1.getAnchorRow() == a2.getAnchorRow()
            && a1.getAnchorColumn() > a2.getAnchorColumn())
         result = 1;

      else if (a1.getAnchorColumn() == a2.getAnchorColumn()
            && a1.getAnchorRow() == a2.getAnchorRow()
            && a1.getToColumn() == a2.getToColumn()
            && a1.getToRow() == a2.getToRow())
      {
         // same anchor: the smaller extent sorts after the larger one
         int r1 = a1.getBottom() - a1.getTop();
         int c1 = a1.getRight() - a1.getLeft();
         int r2 = a2.getBottom() - a2.getTop();
         int c2 = a2.getRight() - a2.getLeft();
         // For example, a height of 2 and width of 3 against a height of 4 and width of 5 gives 1.
         // A height of 2 and width of 6 against a height of 4 and width of 5 is larger in only one
         // direction, so it gives 0.
         result = r1 <= r2 && c1 <= c2 ? (r1 == r2 && c1 == c2 ? 0 : 1)
                                       : (r1 >= r2 && c1 >= c2 ? -1 : 0);
      }
      else
         result = 0;

      return result;
   }
}
