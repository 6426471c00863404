package unnamed;

import org.apache.poi.hssf.record.PieFormatRecord;
import org.apache.poi.hssf.record.PieRecord;

/**
 * getStartAngle casts typeRecord to PieRecord. The explode record is optional, and when it is
 * missing the explosion is 0.
 */
public final class PieChart extends XlsChartModel implements PieChartType {
    private PieFormatRecord pieFormat;

    public PieChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
        pieFormat = (PieFormatRecord) model.getPieExplodeRecord();
    }

    @Override
    public short getStartAngle() {
        return ((PieRecord) typeRecord).getStartAngle();
    }

    @Override
    public int getExplosion() {
        return pieFormat == null ? 0 : pieFormat.getPcExplode();
    }
}
