/*
 * Lets a component receive text format state and a listener for style changes.
 */
package unnamed;

public interface FontSettable {
    abstract void setFontData(TextFormatState fontData);

    abstract void setListener(StyleChangeListener listener);
}
