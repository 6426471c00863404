package unnamed;

import org.apache.poi.hssf.record.chart.AreaFormatRecord;

/**
 * The fill colours of a BIFF chart element, read from its AreaFormat record (colours are stored
 * as 0x00BBGGRR).
 */
public final class ChartColorInfo implements ColorInfo {

    private final AreaFormatRecord format;

    private ChartColorInfo(AreaFormatRecord format) {
        this.format = format;
    }

    /** Null for a null record. */
    public static ChartColorInfo of(AreaFormatRecord format) {
        return format == null ? null : new ChartColorInfo(format);
    }

    static int[] triplet(int rgb) {
        return new int[] {rgb & 0xff, (rgb >> 8) & 0xff, (rgb >> 16) & 0xff};
    }

    @Override
    public boolean isAutomatic() {
        return format.isAutomatic();
    }

    @Override
    public int[] getForegroundColorTriplet() {
        return triplet(format.getForegroundColor());
    }

    @Override
    public int[] getBackgroundColorTriplet() {
        return triplet(format.getBackgroundColor());
    }
}
