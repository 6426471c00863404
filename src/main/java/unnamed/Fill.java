/*
 * Pairs an optional gradient fill with a pattern fill and compares fills by those two alone, which
 * is what FillTable.indexOf relies on.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class Fill extends XmlElement {

    public SpreadsheetGradientFill gradientFill;
    public PatternFill patternFill;

    /**
     * Only this constructor creates a PatternFill; a parser-built Fill starts with both parts
     * null.
     */
    public Fill() {
        super();
        patternFill = new PatternFill();
    }

    public Fill(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Fill fill2 = (Fill) o;

        // Null-safe: two null gradient fills count as equal.
        if (gradientFill != null ? !gradientFill.equals(fill2.gradientFill) : fill2.gradientFill != null) return false;
        return patternFill != null ? patternFill.equals(fill2.patternFill) : fill2.patternFill == null;
    }

    @Override
    public final int hashCode() {
        int result = gradientFill != null ? gradientFill.hashCode() : 0;
        result = 31 * result + (patternFill != null ? patternFill.hashCode() : 0);
        return result;
    }
}
