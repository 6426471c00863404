/*
 * A FontPredicate that accepts a font exactly when its isOutline() returns true.
 */
package unnamed;

public final class StrikeFilter implements FontPredicate {
    private FontFormatState state;

    public StrikeFilter(FontFormatState fontFormatState) {
        this.state = fontFormatState;
    }

    @Override
    public final boolean test(FontInfo font) {
        return font.isOutline();
    }
}
