/*
 * A FontPredicate that accepts a font only when its getUnderline() value is exactly 700; any other
 * value fails.
 */
package unnamed;

public final class BoldFilter implements FontPredicate {
    private FontFormatState state;

    public BoldFilter(FontFormatState fontFormatState) {
        this.state = fontFormatState;
    }

    @Override
    public final boolean test(FontInfo font) {
        return font.getUnderline() == 700;
    }
}
