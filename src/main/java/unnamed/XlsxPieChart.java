package unnamed;

/**
 * An xlsx pie chart (type 2): first slice angle and explosion.
 */
public final class XlsxPieChart extends Chart implements PieChartType {

    public XlsxPieChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }

    @Override
    public short getStartAngle() {
        return angle;
    }

    @Override
    public int getExplosion() {
        return explode;
    }
}
