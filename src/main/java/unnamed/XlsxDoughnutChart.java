package unnamed;

/**
 * An xlsx doughnut chart (type 7): first slice angle, explosion and hole size.
 */
public final class XlsxDoughnutChart extends Chart implements DoughnutChartType {

    public XlsxDoughnutChart(Chart chart, Worksheet sheet) {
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

    @Override
    public int getHoleSize() {
        return centerHoleSize;
    }
}
