package unnamed;

import java.util.ArrayList;

import org.apache.poi.hssf.record.DimensionsRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.chart.SeriesIndexRecord;

/**
 * The data cache of a BIFF chart: the cells after each SeriesIndex record (row = point, column =
 * series). XlsChartModel puts the cells under index 1 (series values) in labelRecords and those
 * under index 2 (category labels) in numberRecords.
 */
public final class SeriesGroup {

    public final DimensionsRecord dimensions;
    public SeriesIndexRecord indexRecord;
    public final ArrayList<Record> labelRecords = new ArrayList<Record>();
    public final ArrayList<Record> numberRecords = new ArrayList<Record>();

    public SeriesGroup(DimensionsRecord dimensions) {
        this.dimensions = dimensions;
    }
}
