package unnamed;

/**
 * An xlsx pie-of-pie or bar-of-pie chart (type 11): how the second plot is split off.
 */
public final class XlsxOfPieChart extends Chart implements ChartPointFrame {

    public XlsxOfPieChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }

    // The split types as BIFF numbers them: position 0, value 1, percent 2, custom 3.
    private int splitCode() {
        return "val".equals(splitType) ? 1 : "percent".equals(splitType) ? 2 : "cust".equals(splitType) ? 3 : 0;
    }

    @Override
    public double getAxisValue() {
        return splitPos;
    }

    @Override
    public boolean isLogarithmic() {
        return splitType == null || "auto".equals(splitType);
    }

    @Override
    public int getCategoryCount() {
        return splitCode();
    }

    @Override
    public int getSeriesCount() {
        return (int) splitPos;
    }

    @Override
    public int getDataPointCount() {
        return (int) splitPos;
    }

    @Override
    public int getValueCount() {
        return secondChartSize;
    }

    @Override
    public int getBubbleCount() {
        return gapWidth;
    }

    @Override
    public int getErrorCount() {
        return explode;
    }
}
