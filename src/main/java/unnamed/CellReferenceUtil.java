/*
 * Converts between A1-style cell references and 1-based rows and columns, with columns as
 * bijective base-26 letters, and also cuts large numbers to sixteen significant digits and
 * converts twips. expandRange chains the colon-splitting, parsing and formatting helpers to list a
 * rectangle's cells.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CellReferenceUtil {
    public static final double max_value = Math.pow(10, 15);
    public static final int MAX_2003_COLUMN_NUM;

    static {
        int column = 0;
        for (int i = 0; i < "IV".length(); i++) {
            char c = "IV".charAt(i);
            if (Character.isDigit(c)) break;
            column = column * 26 + (c - 'A' + 1);
        }
        MAX_2003_COLUMN_NUM = column;
    }

    public static final double normalizeNumber(Number value) {
        double d;
        if (value instanceof Long) {
            long num = value.longValue();
            if (num <= max_value)
                d = num;
            else {
                // Above 1e15, digits past the sixteenth are cut off: 12345678901234567 has power
                // 16 and factor 10, giving 12345678901234560.
                int power = (int) Math.log10(num);
                double smallFactor = Math.pow(10, power - 15);
                long i = (long) (num / smallFactor);
                d = i * smallFactor;
            }
        } else {
            double num = value.doubleValue();
            // NaN is kept as it is
            if (!(num > max_value))
                d = num;
            else {
                int power = (int) Math.log10(num);
                double smallFactor = Math.pow(10, power - 15);
                long i = (long) (num / smallFactor);
                d = i * smallFactor;
            }
        }
        return d;
    }

    public static final int doubleToTwips(double width) {
        // At 0.05 point per twip, 12.0 becomes 240.
        return (int) Math.round(width / 0.05f);
    }

    public static final int twipsToPoints(int twips) {
        // The float product is truncated toward zero, so 250 twips give 12.
        return (int) (twips * 0.05f);
    }

    /**
     * After an optional $, leading letters form a base-26 number: "$AB12" gives 1 * 26 + 2 = 28. A
     * non-letter must follow the letters, or charAt runs past the end and throws
     * StringIndexOutOfBoundsException.
     */
    public static final int columnLetterToIndex(String ref) {
        String refStr = ref.toUpperCase();
        int i = 0;
        int column = 0;
        if (refStr.subSequence(i, i + 1).equals("$")) {
            i++;
        }
        while (Character.isLetter(refStr.charAt(i))) {
            column *= 26;
            column += (refStr.charAt(i) - 'A' + 1);
            i++;
        }
        return column;
    }

    static public String indexToColumnLetters(int index) {
        StringBuilder out = new StringBuilder();

        List<Integer> parts = new ArrayList<Integer>();
        // Collects low-order letters: 703 stores 1, leaving 27, which stores 1 and leaves 1,
        // giving "AAA"; 28 gives "AB". Indexes below 1 yield characters before 'A'.
        while (index > 26) {
            parts.add((index - 1) % 26 + 1);
            index = (index - 1) / 26;
        }
        char c;
        c = (char) ('A' + index - 1);
        out.append(c);

        for (int i = parts.size() - 1; i >= 0; i--) {
            c = (char) ('A' + (int) parts.get(i) - 1);
            out.append(c);
        }
        return out.toString();
    }

    public static final String formatCellRef(int row, int column) {
        return columnLetters(column) + row;
    }

    /**
     * Builds at most three letters: 16384 becomes 16383, ai 630 splits into ti 24 and ai 6, and i
     * is 3, giving "XFD".
     */
    public static String columnLetters(int index) {
        StringBuffer sb = new StringBuffer();
        index--;
        char c;
        int ai, ti, i;
        ai = index / 26;
        ti = 0;
        // A third letter appears only above 26, so ai of exactly 26 stays Z, as in "ZZ".
        if (ai > 26) {
            ti = (ai - 1) / 26;
            ai = ai - ti * 26;
        }
        i = index % 26;

        if (ti > 0) {
            c = (char) ('A' + ti - 1);
            sb.append(c);
        }
        if (ai > 0) {
            c = (char) ('A' + ai - 1);
            sb.append(c);
        }
        // append c for the last remaining one.
        c = (char) ('A' + i);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Adds $ before the letters and before the row when asked: (5, 28, true, true) gives "$AB$5".
     */
    public static final String formatAbsoluteCellRef(int row, int column, boolean rowAbs, boolean colAbs) {
        char c;
        int ai, ti, i;
        column--;
        ai = column / 26;
        ti = 0;
        if (ai > 26) {
            ti = (ai - 1) / 26;
            ai = ai - ti * 26;
        }
        i = column % 26;
        StringBuffer sb = new StringBuffer();
        if (colAbs) sb.append("$");
        if (ti > 0) {
            c = (char) ('A' + ti - 1);
            sb.append(c);
        }
        if (ai > 0) {
            c = (char) ('A' + ai - 1);
            sb.append(c);
        }
        // append c for the last remaining one.
        c = (char) ('A' + i);
        sb.append(c);
        return sb.toString() + (rowAbs ? "$" : "") + row;
    }

    /**
     * "A1:C3" gives "C3"; without a colon the reference comes back unchanged.
     */
    public static String stripRangeStart(String reference) {
        String r = reference;
        int index = r.indexOf(":");
        if (index != -1) {
            r = r.substring(index + 1);
        }
        return r;
    }

    /**
     * "A1:C3" gives "A1".
     */
    public static String stripRangeEnd(String reference) {
        String r = reference;
        int index = r.indexOf(":");
        if (index != -1) {
            r = r.substring(0, index);
        }
        return r;
    }

    /**
     * Lists cells row by row: "A1:B2" gives A1, B1, A2, B2. A reference without a colon yields
     * itself, and a start past the end yields an empty list.
     */
    public static List expandRange(String range) {
        List columns = new LinkedList();
        String c1 = stripRangeEnd(range);
        String c2 = stripRangeStart(range);
        int startColumn = columnLetterToIndex(c1);
        int endColumn = columnLetterToIndex(c2);
        int startRow = rowFromReference(c1);
        int endRow = rowFromReference(c2);
        for (int i = startRow; i <= endRow; i++) {
            for (int j = startColumn; j <= endColumn; j++) {
                columns.add(formatCellRef(i, j));
            }
        }
        return columns;
    }

    public static int rowFromReference(String ref) {
        int i = 0;
        while (Character.isLetter(ref.charAt(i)) || ref.substring(i, i + 1).equals("$")) i++;
        int row = 0;
        while (ref.length() > i) {
            row *= 10;
            // Subtracting '1' then adding 1 equals subtracting '0'; "$AB$12" gives 12.
            row += ref.charAt(i) - '1' + 1;
            i++;
        }
        return row;
    }
}
