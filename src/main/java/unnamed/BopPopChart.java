/*
 * Maps the split settings of a BopPopRecord type record onto the ChartPointFrame getters, casting
 * typeRecord on each call, and reports the explode percentage of an optional pie format record as
 * the error count.
 */
package unnamed;

import org.apache.poi.hssf.record.BopPopRecord;
import org.apache.poi.hssf.record.PieFormatRecord;

public final class BopPopChart extends XlsChartModel implements ChartPointFrame {
    private PieFormatRecord pieFormat;

    public BopPopChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
        // Takes over the inherited explode record and clears the inherited field, so after
        // construction the format is reachable only through pieFormat here.
        pieFormat = (PieFormatRecord) pieExplodeRecord;
        pieExplodeRecord = null;
    }

    @Override
    public double getAxisValue() {
        return ((BopPopRecord) typeRecord).getValueThreshold();
    }

    @Override
    public boolean isLogarithmic() {
        return ((BopPopRecord) typeRecord).isAutoSplit();
    }

    @Override
    public int getCategoryCount() {
        return ((BopPopRecord) typeRecord).getStplitType();
    }

    @Override
    public int getSeriesCount() {
        return ((BopPopRecord) typeRecord).getSplitPosition();
    }

    @Override
    public int getDataPointCount() {
        return ((BopPopRecord) typeRecord).getPercentThreshold();
    }

    @Override
    public int getValueCount() {
        return ((BopPopRecord) typeRecord).getSecondaryChartSize();
    }

    @Override
    public int getBubbleCount() {
        return ((BopPopRecord) typeRecord).getChartsDistance();
    }

    @Override
    public int getErrorCount() {
        // A null pieFormat, as when the model had no explode record, gives 0.
        return pieFormat == null ? 0 : pieFormat.getPcExplode();
    }
}
