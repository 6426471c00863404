package unnamed;

/**
 * An xlsx chart of type 10; no renderer draws it.
 */
public final class AreaChart3 extends Chart {

    public AreaChart3(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
