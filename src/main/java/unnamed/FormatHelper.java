package unnamed;

import java.util.List;

import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.ss.usermodel.BuiltinFormats;

/**
 * The number format codes of an .xls workbook: its FORMAT records, then the built-in formats.
 */
public final class FormatHelper
{
    public FormatHelper(WorkbookRecords records)
    {
        this.records = records;
    }

    // The format code of the index, or "General" when the workbook has none under it.
    public final String formatIndex(short index)
    {
        List<FormatRecord> formats = records.getInternalWorkbook().getFormats();
        for(int i = 0; i < formats.size(); i++)
        {
            FormatRecord format = formats.get(i);
            if(format.getIndexCode() == index)
                return format.getFormatString();
        }
        String builtin = BuiltinFormats.getBuiltinFormat(index);
        return builtin != null ? builtin : "General";
    }

    private final WorkbookRecords records;
}
