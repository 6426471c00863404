/*
 * Orders LinkSpec ranges by ascending start; for an equal start, the longer range comes first, so
 * an enclosing link sorts before one nested at its start, for example (3,10) before (3,5).
 */
package unnamed;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator
{
    @Override
    public final int compare(Object p_left, Object p_right)
    {
        LinkSpec link1 = (LinkSpec)p_left;
        LinkSpec link2 = (LinkSpec)p_right;

        if (link1.start < link2.start)
        {
            return -1;
        }
        else if (link1.start > link2.start)
        {
            return 1;
        }
        else if (link1.end < link2.end)
        {
            return 1;
        }
        else if (link1.end > link2.end)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }
}
