/*
 * An input stream source that also reports a style id.
 */
package unnamed;

public interface PictureSource extends InputStreamSource {

    public abstract String getStyleId();
}
