/*
 * Mutable width and height percentages plus an angle in degrees, defaulting to 100, 100 and 0.
 */
package unnamed;

public final class ResizeParams {
    public int widthPercent = 100;
    public int heightPercent = 100;
    public int angle = 0;

    public ResizeParams() {
        widthPercent = 100;
        heightPercent = 100;
        angle = 0;
    }

    /**
     * The marker byte is ignored; the fields still get their initializer defaults.
     */
    public ResizeParams(byte marker) {
    }
}
