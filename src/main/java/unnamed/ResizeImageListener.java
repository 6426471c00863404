/*
 * Callback taking a set of ResizeParams; the resize dialog's OK handler uses it to report the
 * confirmed values.
 */
package unnamed;

public interface ResizeImageListener {
    void onResizeImage(ResizeParams params);
}
