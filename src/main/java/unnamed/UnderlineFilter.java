/*
 * A FontPredicate that accepts a font whose getCharset() is any non-zero value.
 */
package unnamed;

public final class UnderlineFilter implements FontPredicate {
    private FontFormatState state;

    public UnderlineFilter(FontFormatState fontFormatState) {
        this.state = fontFormatState;
    }

    @Override
    public final boolean test(FontInfo font) {
        return font.getCharset() != 0;
    }
}
