/*
 * Axis minimum, maximum and major step read from XML and handed out through AxisScale; each starts
 * at 0.0 until set.
 */
package unnamed;

public final class ValueRange extends XmlElement implements AxisScale {

    public double minAxisValue;
    public double maxAxisValue;
    public double majorIncrement;
    public double minorIncrement;

    @Override
    public final double getMajorIncrement() {
        return this.majorIncrement;
    }

    @Override
    public final double getMaximumAxisValue() {
        return this.maxAxisValue;
    }

    @Override
    public final double getMinimumAxisValue() {
        return this.minAxisValue;
    }
}
