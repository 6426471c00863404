/*
 * Orders SlideLinkSpec objects by ascending start and, at an equal start, puts the one with the
 * larger end first, so (2,5) sorts ahead of (2,3).
 */
package unnamed;

import java.util.Comparator;

final class LinkSpecComparator implements Comparator<SlideLinkSpec> {
    @Override
    public final int compare(SlideLinkSpec spec1, SlideLinkSpec spec2) {
        int comparison = 0;

        if (spec1.start < spec2.start) {
            comparison = -1;
        } else if (spec1.start > spec2.start) {
            comparison = 1;
        } else if (spec1.end < spec2.end) {
            comparison = 1;
        } else if (spec1.end > spec2.end) {
            comparison = -1;
        } else {
            comparison = 0;
        }

        return comparison;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
