package unnamed;

/**
 * This extends InputStreamSource and adds only a style id lookup.
 */
public interface ParagraphProperties3 extends InputStreamSource {

    public abstract String getStyleId();
}
