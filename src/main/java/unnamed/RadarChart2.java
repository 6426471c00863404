package unnamed;

/**
 * An xlsx stock chart (type 6); no renderer draws it.
 */
public final class RadarChart2 extends Chart {

    public RadarChart2(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
