package unnamed;

import java.util.Comparator;

/**
 * Comparator to sort spans by start (ascending order).
 */
final class SpanStartComparator implements Comparator
{
    /**
     * Ties on start are broken by ascending end, so (2,3) sorts before (2,5); arguments must be
     * SpanEntry objects or the casts throw ClassCastException.
     */
    @Override
    public final int compare(Object left, Object right) {
        SpanEntry spanLeft = (SpanEntry) left;
        SpanEntry spanRight = (SpanEntry) right;

        if (spanLeft.start < spanRight.start) {
            return -1;
        } else if (spanLeft.start > spanRight.start) {
            return 1;
        } else if (spanLeft.end < spanRight.end) {
            return -1;
        } else if (spanLeft.end > spanRight.end) {
            return 1;
        } else {
            return 0;
        }
    }
}
