package unnamed;

import java.text.DecimalFormatSymbols;

/**
 * Reads typed numbers: grouping separators and spaces are dropped, the local decimal separator
 * is read as a point, and a trailing percent sign divides by 100. Anything else throws
 * NumberFormatException.
 */
public final class FormatCodes
{
    private FormatCodes()
    {
    }

    public static double parseNumeric(String input, boolean strict)
    {
        String text = input.trim();
        boolean percent = text.endsWith("%");
        if(percent)
            text = text.substring(0, text.length() - 1).trim();
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        if(!strict)
        {
            text = text.replace(String.valueOf(symbols.getGroupingSeparator()), "").replace("\u00a0", "").replace(" ", "");
            if(symbols.getDecimalSeparator() != '.')
                text = text.replace(symbols.getDecimalSeparator(), '.');
        }
        double value = Double.parseDouble(text);
        return percent ? value / 100.0 : value;
    }
}
