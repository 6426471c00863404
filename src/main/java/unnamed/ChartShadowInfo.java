/*
 * Describes a chart shadow by colour, angle, distance, alpha and blur radius.
 */
package unnamed;

public interface ChartShadowInfo {
    ColorInfo getColor();
    float getAngle();
    float getDistance();
    float getAlpha();
    float getBlurRadius();
}
