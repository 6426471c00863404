package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Locale;

/**
 * Formatting utilities for cell values
 */
public final class FormatUtils {

    /**
     * The symbol for the Euro
     */
    public static char euroSign = '\u20AC';

    /**
     * The symbol for the Pound
     */
    public static char poundSign = '\u00A3';

    /**
     * The symbol for the Rouble
     */
    public static char roubleSign = '\u0440'; // small r in cyrillic

    /**
     * The symbol for the correct Won character
     */
    public static String wonCorrectSign = "\u20A9";

    /**
     * The symbol for the incorrect Won character
     */
    public static String wonIncorrectSign = "\uFFE6";
    /**
     * Unicode Characters 'CYRILLIC SMALL LETTER ER' (U+0440) 'CYRILLIC SMALL LETTER
     * U' (U+0443) 'CYRILLIC SMALL LETTER BE' (U+0431)
     */
    public static String roubleSigns = new String(new char[]{'\u0440', '\u0443', '\u0431'});
    /**
     * Unicode Characters 'CYRILLIC SMALL LETTER GHE' (U+0433) 'CYRILLIC SMALL LETTER
     * ER' (U+0440) 'CYRILLIC SMALL LETTER EN' (U+043D)
     */
    public static String grivnaSigns = new String(new char[]{'\u0433', '\u0440', '\u043D'});
    /**
     * The standard signs of the Frank
     */
    public static String frankSigns = "SFr";
    /**
     * The standard signs of the Spanish-Panama Dollar
     */
    public static String spanishPanamaSigns = "B/";
    /**
     * The set of available exact fraction formats
     */
    private static final HashSet fractionFormats;

    static {
        // Patterns must match exactly, escapes included. "# ?/2" is not in the set; only "#\\ ?/2"
        // is.
        fractionFormats = new HashSet(
                Arrays.asList("# ?/?", "# ??/??", "#\\ ???/???",
                        "#\\ ?/2", "#\\ ?/4", "#\\ ?/8", "#\\ ??/16", "#\\ ?/10", "#\\ ??/100",
                        "#,##0\\ ?/?", "#,##0\\ ??/??", "#,##0\\ ???/???"));
    }

    /**
     * Object that allows access to the default application's Locale decimal related symbols
     */
    private static final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());

    /**
     * Get the format for a double to some number of decimal places
     *
     * @param value   the value to format
     * @param pattern the pattern to apply
     * @return the formatted double
     */
    private static String formatDouble(double value, String pattern) {

        // Formatter built on a StringBuffer uses the default locale, so the decimal separator in
        // the result is the local one.
        StringBuffer sb = new StringBuffer();
        Formatter formatter = new Formatter(sb);
        formatter.format(pattern, new Double(value));

        return sb.toString();
    }

    /**
     * Converts the US native XLSX format for decimals to what's used locally
     * <p/>
     * In US the decimal format is 123.45 whereas in the UK its 123,45
     * <p/>
     * This will replace decimal separators in the string with local variants
     *
     * @param value the decimal in US format
     * @return the same input but formatted to native locale
     */
    public static String toLocalDecimal(String value) {

        if (Locale.getDefault() != Locale.ENGLISH) {

            // Convert decimals to local in non-English locales
            value = value.replace('.', new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator());
        }

        return value;
    }

    /**
     * Fixes the exponent output to ensure it has the correct format for the pattern provided
     *
     * @param pattern   the format code for the cell
     * @param formatted the formatted value
     * @return the formatted value with corrected exponent
     */
    public static String fixExponent(String pattern, String formatted) {

        String decimalSeparator = "";

        // A separator is only inserted when the pattern itself has no '.'. "0.00E+00" inserts
        // nothing, while "0E+00" puts the local separator before the E.
        if (null != pattern && pattern.indexOf(".") == -1) {

            // Use the default decimal separator as the pattern has no decimal point
            decimalSeparator = decimalSeparator + decimalFormatSymbols.getDecimalSeparator();
        }

        if (null != pattern) {
            // E is only turned into "E+" when the value has no negative exponent, so "1.2E-3"
            // stays as it is.
            if (pattern.contains("E+0") && !formatted.contains("E-"))
                formatted = PatternUtils.replacePattern(formatted, "E", decimalSeparator + "E+");
        }

        if (null != pattern && pattern.contains(".E+0"))
            formatted = PatternUtils.replacePattern(formatted, "E", decimalSeparator + "E");

        return formatted;
    }

    /**
     * Applies fraction formatting as required, by finding a fraction that best
     * matches the input number.
     *
     * @param pattern   the format code for the cell
     * @param formatted the formatted value
     * @param value     the raw value to be formatted
     * @return the correctly formatted string
     */
    public static String fractionFormat(String pattern, String formatted, double value) {

        // A null or non-fraction pattern returns the formatted text unchanged.
        if (null == pattern || !fractionFormats.contains(pattern))
            return formatted;

        // Get the fraction
        Fraction fraction = Fraction.ONE;

        if (pattern.equals("# ?/?"))
            fraction = Fraction.approximate(value, (long) Fraction.maxDenominator(value, 1));
        else if (pattern.equals("# ??/??"))
            fraction = Fraction.approximate(value, (long) Fraction.maxDenominator(value, 2));
        else if (pattern.equals("#\\ ???/???"))
            fraction = Fraction.approximate(value, (long) Fraction.maxDenominator(value, 3));
        else if (pattern.equals("#\\ ?/2") || pattern.equals("#\\ ?/4") ||
                pattern.equals("#\\ ?/8") || pattern.equals("#\\ ??/16")) {

            // Conversion to fraction with a specified denominator
            int denom;

            if (pattern.equals("#\\ ?/2")) {
                denom = 2;
            } else if (pattern.equals("#\\ ?/4")) {
                denom = 4;
            } else if (pattern.equals("#\\ ?/8")) {
                denom = 8;
            } else {
                denom = 16;
            }

            // The value is first rounded to the fixed denominator. For "#\\ ?/4", 1.3 gives
            // round(5.2) = 5, so 1.25 with denominator 4.
            fraction = Fraction.approximate(Math.round(denom * value) / (double) denom, (long) denom);
        } else if (pattern.equals("#\\ ?/10")) {

            // Conversion to fraction with a specified denominator
            fraction = Fraction.approximate(Math.round(10 * value) / 10.0, 10L);
        } else if (pattern.equals("#\\ ??/100")) {

            // Conversion to fraction with a specified denominator
            fraction = Fraction.approximate(Math.round(100 * value) / 100.0, 100L);
        } else if (pattern.equals("#,##0\\ ?/?"))
            fraction = Fraction.approximate(value, (long) Fraction.maxDenominator(value, 1));
        else if (pattern.equals("#,##0\\ ??/??"))
            fraction = Fraction.approximate(value, (long) Fraction.maxDenominator(value, 2));
        else if (pattern.equals("#,##0\\ ???/???"))
            fraction = Fraction.approximate(value, (long) Fraction.maxDenominator(value, 3));

        return fraction.toFractionString();
    }

    /**
     * General format
     *
     * @param pattern   the raw pattern
     * @param formatted the formated value of the cell, but not quite accurate
     * @param value     the raw value
     * @param decp      the maximum number of characters
     * @return the correctly formatted, decimal
     */
    public static String generalFormat(String pattern, String formatted, double value, int decp) {

        // Formatting is redone only when the pattern asks for decimals and the formatted text
        // lacks a separator followed by a character.
        if (pattern.indexOf("#0.0") != -1 || pattern.indexOf("#0,0") != -1) {

            String decimalPlaces =
                    PatternUtils.findFirstMatch(pattern, "#0[.,]0+");

            if (decimalPlaces != null && PatternUtils.findFirstMatch(formatted, "[.,].") == null) {

                // Skip the leading "#0" and the decimal separator
                int numDecimalPlaces = decimalPlaces.length() - 3;
                formatted = formatDouble(value, "%." + numDecimalPlaces + "f");
            }
        } else if (pattern.toLowerCase().equals("general")) {
            // Exponent output and non-positive decp are left alone. Otherwise the text is cut to
            // about decp characters through the number of decimals.
            if (formatted.toUpperCase().indexOf("E") == -1 && decp > 0 &&
                    formatted.length() > decp) {
                int i = formatted.indexOf(decimalFormatSymbols.getDecimalSeparator());
                if (i == -1)
                    return formatted;

                // With "3.14159265" and decp 6 the separator is at 1, so 6 - 1 - 1 = 4 decimals
                // gives "3.1416". The count never goes below 0.
                int c = Math.max(decp - i - 1, 0);
                return formatDouble(value, "%." + c + "f");
            }
        }

        return formatted;
    }

    /**
     * Converts the US native XLSX format for list separator to what's used locally.
     * <p/>
     * In US the list format is , whereas in the UK its ;
     * <p/>
     * This will replace list separators in the string with local variants.
     *
     * @param value the value in US format
     * @return the same input but formatted to native locale
     */
    public static String toLocalListSeparator(String value) {
        if (Locale.getDefault() != Locale.ENGLISH) {
            // Convert list separators to local in non-English locales
            value = value.replace(',', ';');
        }
        return value;
    }

    /**
     * Applies the correct currency sign for Franks, roubles, grivnas and Panama Dollar.
     *
     * @param pattern   the format code for the cell
     * @param formatted the formatted value
     * @return the formatted value with correct currency sign
     */
    public static String applyCurrencySign(String pattern, String formatted) {

        // Checked in this order: frank, then Panama, then grivna, then rouble. Only the first
        // family found in the pattern is applied.
        if (pattern.indexOf(frankSigns) != -1) {
            int i = formatted.indexOf(frankSigns);
            if (i != -1) {
                // "SFr 12" becomes "SFr. 12". With no "SFr" in the text, "SFr." is put in front.
                formatted = formatted.substring(0, i + frankSigns.length()) + "." + formatted.substring(i + frankSigns.length());
            } else {
                formatted = "SFr." + formatted;
            }
        } else if (pattern.indexOf(spanishPanamaSigns) != -1) {
            int i = formatted.indexOf(spanishPanamaSigns);
            if (i != -1) {
                // The text after "B/" is trimmed, so "B/ 5" becomes "B/.5".
                formatted = formatted.substring(0, i + spanishPanamaSigns.length()) + "." +
                        formatted.substring(i + spanishPanamaSigns.length()).trim();
            } else {
                formatted = "B/." + formatted;
            }
        } else {

            // Possible rouble or grivna pattern
            if (pattern.indexOf(grivnaSigns) != -1 && PatternUtils.findFirstMatch(pattern, grivnaSigns) != null) {
                formatted = formatted + ".";
            } else if (pattern.indexOf(roubleSign) != -1) {

                String roublePattern = roubleSign + "\\.";
                // The rouble sign and dot are added only when the pattern also holds the sign
                // followed by a dot.
                if (PatternUtils.findFirstMatch(pattern, roublePattern) != null) {
                    formatted = formatted + roubleSign + ".";
                }
            }
        }

        return formatted;
    }

    /**
     * Applies elapsed hours formatting
     *
     * @param pattern   the format code for the cell
     * @param formatted the formatted value
     * @param value     the raw value to be formatted
     * @return the correctly formatted string for elapsed hours
     */
    public static String fixElapsedHours(String pattern, String formatted, double value) {

        if (pattern.contains("[h]") || pattern.contains("[H]")) {

            if (formatted.contains(":")) {

                // The cast applies before the multiply, so only whole days count. For value 1.5
                // and "12:00", hours is 24 and the result is "36:00".
                int hours = (int) value * 24;

                try {

                    // If the text before ':' is not an integer, the exception is swallowed and the
                    // text is returned unchanged.
                    String str = Integer.toString(hours + Integer.parseInt(formatted.substring(0, formatted.indexOf(':'))));

                    formatted = str + formatted.substring(formatted.indexOf(':'));
                } catch (Exception e) {
                    // Leave the value unchanged
                }
            }
        }

        return formatted;
    }

    /**
     * Converts the local list separator back to the standard one
     * <p/>
     * This will replace ; in the string with ,
     *
     * @param value the value with local list separators
     * @return the same input with standard list separators
     */
    public static String toStandardListSeparator(String value) {

        if (Locale.getDefault() != Locale.ENGLISH) {

            // Convert list separators to std in non-English locales
            value = value.replace(';', ',');
        }

        return value;
    }

    /**
     * Strips spaces from the accounting format around 0.00 values.
     *
     * @param pattern   the format code for the cell
     * @param formatted the formatted value
     * @return the formatted value with space stripped
     */
    public static String stripAccountingSpaces(String pattern, String formatted) {

        // Only applies when the pattern has a '*' fill and the formatted text contains 'A'.
        if (pattern.contains("*")) {

            // Only exact accounting formats
            if (formatted.contains("A")) {

                if (formatted.indexOf(" 0.00") != -1 || formatted.indexOf(" 0,00") != -1)
                    formatted = formatted.replaceAll(
                            " 0.00", " -   ");

                int i = formatted.indexOf('A');
                if (i != -1) {

                    // Text up to and including an 'A' that is followed by a space is dropped, then
                    // the rest is trimmed. "A 12" becomes "12".
                    if (formatted.length() > i + 1 && formatted.charAt(i + 1) == ' ') {
                        formatted = formatted.substring(i + 1).trim();
                    }
                }
            }
        }
        return formatted;
    }

    /**
     * Converts the local decimal format to the standard format
     *
     * @param value a value with local decimal format
     * @return the value with '.' as decimal separator
     */
    public static String toStandardDecimal(String value) {

        if (Locale.getDefault() != Locale.ENGLISH) {

            // Convert local decimals to '.' in non-English locales
            value = value.replace(new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator(), '.');
        }

        return value;
    }


    /**
     * Applies negative parentheses as required
     *
     * @param pattern   the format code for the cell
     * @param formatted the formatted value
     * @return the correctly formatted string
     */
    public static String applyNegativeParens(String pattern, String formatted) {

        // A leading '-' is removed for red or parenthesised negatives. A pattern with "[Red]\\-"
        // keeps the minus unless it also has "[Red](".
        if ((pattern.contains("[Red]") || pattern.contains("\\(") || pattern.contains(";(")) && formatted.startsWith("-")) {

            if (!pattern.contains("[Red]\\-") || pattern.contains("[Red](")) {
                formatted = formatted.substring(1);
            }
        }

        return formatted;
    }


    /**
     * Converts the local decimal format to the standard format.
     * <p/>
     * This will replace the local decimal separator in the string with '.'.
     *
     * @param value a value with local decimal format
     * @return the value with '.' as decimal separator
     */
    public static String normalizeDecimal(String value) {

        if (Locale.getDefault() != Locale.ENGLISH) {

            // Convert local decimals to '.' in non-English locales
            value = value.replace(new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator(), '.');
        }
        return value;
    }

}
