package unnamed;

import org.apache.poi.hssf.record.chart.LineFormatRecord;

/**
 * The line style of a BIFF chart element, read from its LineFormat record.
 */
public final class RecordLineFormat implements LineFormat {

    private final LineFormatRecord format;

    private RecordLineFormat(LineFormatRecord format) {
        this.format = format;
    }

    /** Null for a null record. */
    public static RecordLineFormat of(LineFormatRecord format) {
        return format == null ? null : new RecordLineFormat(format);
    }

    @Override
    public int[] getLineColorTriplet() {
        return ChartColorInfo.triplet(format.getLineColor());
    }

    @Override
    public short getWeight() {
        return format.getWeight();
    }

    @Override
    public boolean isAuto() {
        return format.isAuto();
    }

    @Override
    public short getLinePattern() {
        return format.getLinePattern();
    }
}
