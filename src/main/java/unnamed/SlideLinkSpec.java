/*
 * A found link's URL and its text range, start to end; COMPARATOR orders them.
 */
package unnamed;

import java.util.Comparator;

final class SlideLinkSpec {
    String url;
    int start;
    int end;

    public static final Comparator COMPARATOR = new LinkSpecComparator();
}
