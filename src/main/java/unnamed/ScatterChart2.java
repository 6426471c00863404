package unnamed;

/**
 * An xlsx scatter chart (type 5): smoothed lines come from its scatter style.
 */
public final class ScatterChart2 extends Chart implements ChartBarFrame {

    public ScatterChart2(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }

    @Override
    public boolean isAutoScaled() {
        return scatterStyle != null && scatterStyle.startsWith("smooth");
    }
}
