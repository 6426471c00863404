package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The format codes of the number-format choices: numbers, currency, accounting, percent and
 * scientific with 0-30 decimals, and the date list. CellFormat matches a cell's code against them
 * to find the choice; FormulaRefUtil takes a date code from DATE_FORMATS.
 *
 * Variants (the negative-number display): 0 "-1234", 1 red, 2 "(1234)", 3 red "(1234)".
 */
public final class DateFormats
{
    /** The date choices; entry 0 is the short date, entry 12 date with time. */
    public static final List DATE_FORMATS = Collections.unmodifiableList(Arrays.asList(new String[] {
        "m/d/yyyy",
        "[$-F800]dddd, mmmm dd, yyyy",
        "m/d;@",
        "m/d/yy;@",
        "mm/dd/yy;@",
        "[$-409]d-mmm;@",
        "[$-409]d-mmm-yy;@",
        "[$-409]dd-mmm-yy;@",
        "[$-409]mmm-yy;@",
        "[$-409]mmmm-yy;@",
        "[$-409]mmmm d, yyyy;@",
        "[$-409]m/d/yy h:mm AM/PM;@",
        "m/d/yy h:mm;@",
        "[$-409]mmmmm;@",
        "[$-409]mmmmm-yy;@",
        "m/d/yyyy;@",
        "[$-409]d-mmm-yyyy;@",
    }));

    private DateFormats()
    {
    }

    /** The code to store for a list entry: without the English-locale tag and the text section. */
    public static String resolveFormat(String format)
    {
        if (format == null)
            return null;
        String code = format;
        if (code.startsWith("[$-409]"))
            code = code.substring("[$-409]".length());
        if (code.endsWith(";@"))
            code = code.substring(0, code.length() - 2);
        return code;
    }

    private static String decimals(int count)
    {
        if (count <= 0)
            return "";
        StringBuilder sb = new StringBuilder(".");
        for (int i = 0; i < count; i++)
            sb.append('0');
        return sb.toString();
    }

    private static String withNegative(String positive, String negativeBody, int variant)
    {
        switch (variant)
        {
            case 1:
                return positive + ";[Red]" + negativeBody;
            case 2:
                return positive + "_);(" + negativeBody + ")";
            case 3:
                return positive + "_);[Red](" + negativeBody + ")";
            default:
                return positive;
        }
    }

    public static String numberFormat(int decimalCount, boolean thousandsSeparator, int variant)
    {
        String base = (thousandsSeparator ? "#,##0" : "0") + decimals(decimalCount);
        return withNegative(base, base, variant);
    }

    public static String percentFormat(int decimalCount)
    {
        return "0" + decimals(decimalCount) + "%";
    }

    public static String scientificFormat(int decimalCount)
    {
        return "0" + decimals(decimalCount) + "E+00";
    }

    /**
     * The symbol as written in a code: quoted when it is the locale's own symbol, else as a
     * "[$sym-LCID]" tag (LCID in hex) or "[$sym]" without a locale.
     */
    private static String symbol(String currencySymbol, boolean localeSymbol, int localeIndex)
    {
        if (localeSymbol)
            return "\"" + currencySymbol + "\"";
        if (localeIndex >= 0)
            return "[$" + currencySymbol + "-" + Integer.toHexString(localeIndex).toUpperCase() + "]";
        return "[$" + currencySymbol + "]";
    }

    public static String currencyFormat(int decimalCount, int variant, String currencySymbol, boolean localeSymbol, int localeIndex)
    {
        String base = symbol(currencySymbol, localeSymbol, localeIndex) + "#,##0" + decimals(decimalCount);
        return withNegative(base, base, variant);
    }

    /** Excel's accounting layout: symbol left, number right, zero as a dash. */
    public static String accountingFormat(int decimalCount, int variant, String currencySymbol, boolean localeSymbol, int localeIndex)
    {
        String sym = symbol(currencySymbol, localeSymbol, localeIndex);
        String number = "#,##0" + decimals(decimalCount);
        String dash = decimalCount > 0 ? "\"-\"??" : "\"-\"";
        return "_(" + sym + "* " + number + "_);_(" + sym + "* (" + number + ");_(" + sym + "* " + dash + "_);_(@_)";
    }
}
