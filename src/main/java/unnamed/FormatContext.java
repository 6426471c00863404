package unnamed;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Shows the value of a cell as its number format (the format code of its style) gives it, through
 * POI's DataFormatter: numbers, dates, percentages, currencies, fractions and text.
 */
public final class FormatContext
{
    public FormatContext()
    {
    }

    public final String format(SheetCell cell)
    {
        return formatCell(cell);
    }

    public final String formatCell(Cell cell)
    {
        if(cell == null)
            return "";
        // A string cell is its text; an .xlsx string cell's stored value is its index in the
        // shared strings, which the shown type (inferred from that value) would take for a number.
        if(cell.getValueType() == 1)
            return cell.getText();
        switch(cell.getResultType())
        {
        case 0:
            String code = "General";
            CellFormatStyle style = cell.getCellStyle();
            if(style != null && style.getDataFormatString() != null)
                code = style.getDataFormatString();
            int index = BuiltinFormats.getBuiltinFormat(code);
            return formatter.formatRawCellContents(cell.getNumericValue(), index < 0 ? 164 : index, code);
        case 3:
            return "";
        default:
            return cell.getText();
        }
    }

    private final DataFormatter formatter = new DataFormatter();
}
