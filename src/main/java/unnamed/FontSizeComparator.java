/*
 * Orders font size strings by their float value, with "" sorting before any number. A "" first
 * argument always returns -1, even against another "". For example, "10" against "9.5" gives 1.
 * Non-numeric text throws NumberFormatException.
 */
package unnamed;

import java.util.Comparator;

public final class FontSizeComparator implements Comparator {
    private FontFormatState state;

    public FontSizeComparator(FontFormatState fontFormatState) {
        this.state = fontFormatState;
    }

    @Override
    public final int compare(Object first, Object second) {
        int parseFloat;
        String firstSize = (String) first;
        String secondSize = (String) second;
        if (firstSize.equals("")) {
            parseFloat = -1;
        } else {
            parseFloat = secondSize.equals("") ? 1: Float.valueOf(Float.parseFloat(firstSize)).compareTo(Float.valueOf(Float.parseFloat(secondSize)));
        }
        return parseFloat;
    }
}
