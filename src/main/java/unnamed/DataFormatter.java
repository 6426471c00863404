package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Shows cell values as their number format gives them (over POI's DataFormatter, as
 * FormatContext does), and gives the Format of a number format code for chart labels.
 */
public class DataFormatter
{
    public final String formatCellValue(Cell cell)
    {
        return context.formatCell(cell);
    }

    // The format of the code, in the locale; null for text-only codes.
    public final Format format(Double value, final int formatIndex, final String formatCode, Locale locale)
    {
        if(formatCode == null || formatCode.length() == 0 || formatCode.equals("@"))
            return null;
        final org.apache.poi.ss.usermodel.DataFormatter formatter = new org.apache.poi.ss.usermodel.DataFormatter(locale);
        return new Format() {
            public StringBuffer format(Object number, StringBuffer toAppendTo, FieldPosition pos)
            {
                return toAppendTo.append(formatter.formatRawCellContents(((Number)number).doubleValue(), formatIndex, formatCode));
            }

            public Object parseObject(String source, ParsePosition pos)
            {
                return null;
            }
        };
    }

    private final FormatContext context = new FormatContext();
}
