package unnamed;

import org.apache.poi.hssf.record.PieFormatRecord;
import org.apache.poi.hssf.record.PieRecord;

public final class DoughnutChart extends XlsChartModel implements DoughnutChartType {
    private PieFormatRecord pieFormat;

    public DoughnutChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
        // The explode record may be null, which getExplosion maps to 0.
        pieFormat = (PieFormatRecord) model.getPieExplodeRecord();
    }

    @Override
    public short getStartAngle() {
        return ((PieRecord) typeRecord).getStartAngle();
    }

    @Override
    public int getExplosion() {
        return pieFormat != null ? pieFormat.getPcExplode() : 0;
    }

    @Override
    public int getHoleSize() {
        // Unlike getStartAngle, this checks the type first and falls back to 10 when typeRecord
        // is null or not a PieRecord.
        return typeRecord != null && typeRecord instanceof PieRecord ? ((PieRecord) typeRecord)
                .getDoughnutCenterHoleSize()
                : 10;
    }
}
