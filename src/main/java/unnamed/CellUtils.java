package unnamed;

import java.util.Date;

import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Number format tests and date values of cells.
 */
public final class CellUtils
{
    private CellUtils()
    {
    }

    public static boolean isDateFormat(int formatIndex, String format)
    {
        return format != null && DateUtil.isADateFormat(formatIndex, format);
    }

    public static Date toDate(double value, boolean date1904)
    {
        return DateUtil.getJavaDate(value, date1904);
    }

    // Whether the cell's style gives it a number format of its own (not General).
    public static boolean isCustomFormat(Cell cell)
    {
        CellFormatStyle style = cell == null ? null : cell.getCellStyle();
        String format = style == null ? null : style.getDataFormatString();
        return format != null && format.length() > 0 && !format.equalsIgnoreCase("General");
    }

    public static boolean isSpecial(Cell cell)
    {
        return isCustomFormat(cell);
    }

    // Whether typed input is read as a number under the format: any format but text ("@"), up to
    // the length limit.
    public static boolean matchesFormat(int lengthLimit, String format)
    {
        return format == null || format.length() <= lengthLimit && !format.contains("@");
    }
}
