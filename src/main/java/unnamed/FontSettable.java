package unnamed;

/**
 * Takes font data and a listener for style changes.
 */
public interface FontSettable {
    abstract void setFontData(TextStyle2 fontData);

    abstract void setListener(StyleChangeListener listener);
}
