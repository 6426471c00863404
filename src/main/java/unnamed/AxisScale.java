/*
 * Exposes an axis scale's maximum, minimum and major increment as doubles.
 */
package unnamed;

public interface AxisScale {
    double getMaximumAxisValue();
    double getMinimumAxisValue();
    double getMajorIncrement();
}
