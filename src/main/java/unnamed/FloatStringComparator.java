package unnamed;

import java.util.Comparator;

/**
 * Compares strings that hold decimal values; an empty string sorts first.
 */
final class FloatStringComparator implements Comparator {
    private FontFormatHolder outer;

    FloatStringComparator(FontFormatHolder o) {
        outer = o;
    }

    @Override
    public final int compare(Object objA, Object objB) {
        final String a = (String) objA;
        final String b = (String) objB;
        // An empty a sorts first, and two empty strings compare as equal. Non-empty strings are parsed,
        // so a non-numeric one throws NumberFormatException.
        final int retVal = a.equals("") ? (b.equals("") ? 0 : -1) :
                                 (b.equals("") ? 1 : Float.valueOf(Float.parseFloat(a))
                                                    .compareTo(Float.valueOf(Float.parseFloat(b))));

        return retVal;
    }
}
