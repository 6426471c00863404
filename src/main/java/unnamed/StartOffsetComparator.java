/*
 * Orders CharacterRun objects by startAt, smallest first, returning the difference of the two
 * offsets.
 */
package unnamed;

import java.util.Comparator;

final class StartOffsetComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((CharacterRun)o).startAt - ((CharacterRun)o2).startAt;
    }
}
