package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperties;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.Record;

/**
 * The drawing of an .xls sheet: the shapes of its escher records, each with its OBJ record,
 * from which the pictures and the chart frames are taken.
 */
public final class DrawingPatriarch
{
    public DrawingPatriarch(WorksheetModel sheet, EscherAggregate aggregate)
    {
        this.sheet = sheet;
        this.aggregate = aggregate;
    }

    // The pictures, with their image bytes, in drawing order.
    public static void collectPictureAnchors(DrawingPatriarch patriarch, List pictures)
    {
        patriarch.collect(patriarch.aggregate.getEscherRecords(), pictures, CommonObjectDataSubRecord.OBJECT_TYPE_PICTURE);
    }

    // The chart frames, in drawing order (the order of the sheet's charts).
    public static void collectChartAnchors(DrawingPatriarch patriarch, List charts)
    {
        patriarch.collect(patriarch.aggregate.getEscherRecords(), charts, CommonObjectDataSubRecord.OBJECT_TYPE_CHART);
    }

    // The other shapes of the sheet: kinds named in the list are already drawn apart. Drawn
    // shapes (lines, rectangles, text boxes) are not read from .xls files.
    public static void collectShapes(DrawingPatriarch patriarch, List shapes, List drawnApart)
    {
    }

    public static void normalizeShapes(List shapes)
    {
    }

    private void collect(List records, List out, int objectType)
    {
        Map map = aggregate.getShapeToObjMapping();
        for(Iterator it = records.iterator(); it.hasNext();)
        {
            EscherRecord record = (EscherRecord)it.next();
            if(!(record instanceof EscherContainerRecord))
                continue;
            EscherContainerRecord container = (EscherContainerRecord)record;
            if(container.getRecordId() != EscherContainerRecord.SP_CONTAINER)
            {
                collect(container.getChildRecords(), out, objectType);
                continue;
            }
            EscherClientDataRecord data = (EscherClientDataRecord)container.getChildById(EscherClientDataRecord.RECORD_ID);
            EscherClientAnchorRecord anchor = (EscherClientAnchorRecord)container.getChildById(EscherClientAnchorRecord.RECORD_ID);
            if(data == null || anchor == null)
                continue;
            Record obj = (Record)map.get(data);
            if(!(obj instanceof ObjRecord) || ((ObjRecord)obj).getSubRecords().isEmpty())
                continue;
            Object common = ((ObjRecord)obj).getSubRecords().get(0);
            if(!(common instanceof CommonObjectDataSubRecord) || ((CommonObjectDataSubRecord)common).getObjectType() != objectType)
                continue;
            if(objectType == CommonObjectDataSubRecord.OBJECT_TYPE_CHART)
            {
                out.add(new ChartShape(anchor.getCol1(), anchor.getDx1(), anchor.getRow1(), anchor.getDy1(),
                    anchor.getCol2(), anchor.getDx2(), anchor.getRow2(), anchor.getDy2()));
                continue;
            }
            out.add(new SheetPictureFrame(anchor.getCol1(), anchor.getDx1(), anchor.getRow1(), anchor.getDy1(),
                anchor.getCol2(), anchor.getDx2(), anchor.getRow2(), anchor.getDy2(), getPictureData(container)));
        }
    }

    // The bytes of the picture the shape shows (its BLIP in the workbook's drawing group), or null.
    private byte[] getPictureData(EscherContainerRecord container)
    {
        EscherOptRecord opt = (EscherOptRecord)container.getChildById(EscherOptRecord.RECORD_ID);
        if(opt == null)
            return null;
        EscherSimpleProperty blip = (EscherSimpleProperty)opt.lookup(EscherProperties.BLIP__BLIPTODISPLAY);
        if(blip == null)
            return null;
        EscherBSERecord bse = sheet.getDocument().getRecords().getInternalWorkbook().getBSERecord(blip.getPropertyValue());
        if(bse == null)
            return null;
        EscherBlipRecord picture = bse.getBlipRecord();
        return picture == null ? null : picture.getPicturedata();
    }

    private final WorksheetModel sheet;
    private final EscherAggregate aggregate;
}
