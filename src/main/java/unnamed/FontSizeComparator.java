package unnamed;

import java.util.Comparator;

public final class FontSizeComparator implements Comparator {
    private FontFormatState state;

    public FontSizeComparator(FontFormatState fontFormatState) {
        this.state = fontFormatState;
    }

    /**
     * Orders size strings numerically, e.g. "9" before "10", with "" first. Float.parseFloat
     * throws NumberFormatException on other non-numeric text.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        int parseFloat;
        String str = (String) obj;
        String str2 = (String) obj2;
        if (str.equals("")) {
            parseFloat = -1;
        } else {
            parseFloat = str2.equals("") ? 1: Float.valueOf(Float.parseFloat(str)).compareTo(Float.valueOf(Float.parseFloat(str2)));
        }
        return parseFloat;
    }
}
