/*
 * A FontPredicate that accepts a font exactly when its isStrikeout() returns true.
 */
package unnamed;

public final class ItalicFilter implements FontPredicate {
    private FontFormatState state;

    public ItalicFilter(FontFormatState fontFormatState) {
        this.state = fontFormatState;
    }

    @Override
    public final boolean test(FontInfo font) {
        return font.isStrikeout();
    }
}
