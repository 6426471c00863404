/*
 * Reports the split settings of a BopPopRecord type record through the ChartPointFrame getters,
 * casting typeRecord on every call, and the explode percentage of an optional pie format record as
 * the error count.
 */
package unnamed;

import org.apache.poi.hssf.record.BopPopRecord;
import org.apache.poi.hssf.record.PieFormatRecord;

public final class OfPieChart extends XlsChartModel implements ChartPointFrame {

    private PieFormatRecord pieFormat;

    public OfPieChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
        // Reads the explode format from the source model through getPieExplodeRecord and leaves
        // the inherited field unchanged, unlike BopPopChart, which clears it.
        pieFormat = (PieFormatRecord) model.getPieExplodeRecord();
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
        // Returns 0 when getPieExplodeRecord gave null.
        return pieFormat == null ? 0 : pieFormat.getPcExplode();
    }
}
