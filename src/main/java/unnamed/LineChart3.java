package unnamed;

/**
 * An xlsx radar chart (type 9); no renderer draws it.
 */
public final class LineChart3 extends Chart {

    public LineChart3(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
