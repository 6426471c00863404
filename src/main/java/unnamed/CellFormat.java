/*
 * Classifies a spreadsheet number-format code into a type code from 0 to 8, then looks for the
 * standard format (index 0 to 30, from DateFormats) that it equals exactly, recording the index,
 * the variant, the accounting flag and any currency symbol. parse tests the code in a fixed order:
 * date/time, percent, "General", accounting ("* "), currency ("$" or a leading quote), scientific,
 * text "@", and otherwise a plain number. Each of the private helpers handles one of those
 * branches by setting the type and a default formatIndex of 2, then overwriting it on a match.
 * parseCurrency is shared by the accounting and currency branches; it fills currencySymbol and
 * localeIndex as side effects.
 */
package unnamed;

import android.content.Context;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 格式属性
 */
public final class CellFormat {

    /**
     * 类型
     */
    public int type;
    /**
     * 原文内容
     */
    public String formatCode;
    /**
     * 是否会计专用
     */
    public boolean accounting;
    /**
     * 	格式
     */
    public int formatIndex;
    /**	
     * 格式变体
     */
    public int variant;	
    /**
     * 区域标识
     */
    private int localeIndex = -1;	
    /**
     * 货币描述
     */
    public String currencyPattern = "";	
    /**
     * 符号
     */
    public String currencySymbol = "";	
    
    /**
     * 解析成CellFormat对象
     * @param fc		格式代码
     * @param ctx		Context，可以为null
     * @return		解析结果
     */
    public static CellFormat parse(String fc, Context ctx) {
        // A null or empty code returns this fresh object unchanged: type 0, formatCode null,
        // formatIndex 0 and localeIndex -1.
        CellFormat cf = new CellFormat();

        if (fc == null || fc.equals("")) {
            return cf;
        }

        cf.formatCode = fc;

        // The date test comes first, so a date code that also contains "%" or "$" is still
        // classified as a date or time.
        boolean h = CellUtils.isDateFormat(60, fc);
        // Type 5 needs h, H or s together with m, and no d or y. For example "hh:mm:ss" gives 5,
        // while "dd/mm/yyyy hh:mm" gives 4 because of the d and y.
        if (h) {
            // some time or other, maybe even time and date merged together
            if ((fc.contains("h") || fc.contains("H") || fc.contains("s")) && fc.contains("m") &&
                    (!fc.contains("d") && !fc.contains("y"))) {
                // some combination of h and m and s but no day and year
                cf.setType(5);
            } else {
                // Other date/time formats
                cf.setType(4);
            }
            cf.formatCode = fc;
        } else if (fc.contains("%")) {
            // Percent format
            cf.setType(6);
            // Index 2 is kept when none of the 31 percent candidates equals the code; the loop
            // stops at the first equal one.
            cf.formatIndex = 2;
            for (int i = 0; i <= 30; i++) {
                if (fc.equals(DateFormats.percentFormat(i))) {
                    cf.formatIndex = i;
                    break;
                }
            }
        } else if (fc.equalsIgnoreCase("General")) {
            cf.setType(0);
        } else if (fc.contains("* ")) {
            // Accounting format
            cf.setType(3);
            cf.formatIndex = 2;
            cf.accounting = true;
            cf.variant = 0;
            DecimalFormatSymbols sym;
            // With no Context, the default locale supplies the currency symbol that is compared
            // against the quoted symbol in the code.
            if (ctx == null)
                sym = new DecimalFormatSymbols(Locale.getDefault());
            else
                sym = new DecimalFormatSymbols(ctx.getResources().getConfiguration().locale);

            String csym;
            boolean l;

            // Check if it is a normal currency with official currency locale symbol
            if (fc.contains("\"" + sym.getCurrencySymbol() + "\"")) {
                l = true;
                csym = cf.currencySymbol = sym.getCurrencySymbol();
            } else {
                l = false;
                csym = parseCurrency(fc, cf);
            }
            // currencyPattern keeps the text parseCurrency returned: a symbol, a symbol plus a
            // locale display name, or "No". The candidate formats below are built from
            // currencySymbol instead, which parseCurrency set separately.
            cf.currencyPattern = csym;

            csym = cf.currencySymbol;
            int localeIndex = cf.localeIndex;

            if (fc.indexOf(";") != -1) {
                fc = fc.substring(0, fc.indexOf(";"));
            }
            fc = fc.replace("\\", "");

            for (int i = 0; i <= 30; i++) {
                // Accounting candidates are always generated and matched with variant 0.
                String candidate = DateFormats.accountingFormat(i, 0, csym, l, localeIndex);
                if (candidate.indexOf(";") != -1) {
                    candidate = candidate.substring(0, candidate.indexOf(";"));
                }
                candidate = candidate.replace("\\", "");
                if (fc.equals(candidate)) {
                    cf.formatIndex = i;
                    cf.variant = 0;
                    break;
                }
            }
        } else if (fc.contains("$") || fc.startsWith("\"")) {
            // Currency format
            parseCurrencyFormat(fc, cf, ctx);
        } else if (fc.contains("E") || (fc.contains("e") && !fc.contains("Red") && !fc.contains("$"))) {
            // Scientific number format
        	parseDate(fc, cf);
        } else if (fc.equals("@")) {
            // Text
            cf.setType(8);
        } else {
            // Normal number format
            parseNumber(fc, cf);
        } // end if currency...

        return cf;
    }
    
    /**
     * 解析方括号中的货币符号
     * 例如：[$€-407]3.14或者[$CFR]8,48
     * @param fc		货币格式
     * @param cf		CellFormat货币存储的对象
     * @return		货币符号或者货币符号和国家名
     */
    private static String parseCurrency(String fc, CellFormat cf) {
        // Only the text between the first "[" and the first "]" is examined. If either bracket is
        // absent, the method returns "No" and leaves cf untouched.
        int a = fc.indexOf("[", 0);
        int b = fc.indexOf("]", 0);
        if (b != -1 && a != -1) {
            String code = fc.substring(a + 1, b);
            if (code.equals("Red")) {
                cf.currencySymbol = "No";
            }
            int dash = code.indexOf("-", 0);
            if (dash != -1) {
                // Hexadecimal locale id after the dash
                code = code.substring(dash + 1, code.length());
            } else {
                // Symbol without a locale id, e.g. [$CFR]
                if (code.length() == 4) {
                    // A 4-character code with no dash, such as "$CFR", drops its first character,
                    // giving symbol "CFR" and no locale (-1). Any other length returns "No".
                    cf.currencySymbol = code.substring(1);
                    cf.localeIndex = -1;
                    return cf.currencySymbol;
                } else {
                    return "No";
                }
            }
            try {
                cf.localeIndex = Integer.parseInt(code, 16);
                Locale l = LocaleFactory.getLocale(cf.localeIndex);
                if (l != null) {
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols(l);
                    cf.currencySymbol = dfs.getCurrencySymbol();
                    // The returned pattern text joins the locale's currency symbol and the locale
                    // display name with one space.
                    return cf.currencySymbol + " " + l.getDisplayName();
                }
            } catch (NumberFormatException e) {
                cf.currencySymbol = "No";
                return "No";
            }
        }
        return "No";
    }
    
    /**
     * Sets formatIndex according to what's special about a given text number
     * 解析数字
     * @param fc
     * @param cf
     */
    private static void parseNumber(String fc, CellFormat cf) {
        // Plain numbers default to index 2, non-accounting, variant 0.
        cf.setType(1);
        cf.formatIndex = 2;
        cf.accounting = false;
        cf.variant = 0;
        // For each index i, variants 0 to 3 are tried, first without and then with the accounting
        // flag. The break only leaves the inner loop, so if several indexes match, the last
        // matching i wins.
        for (int i = 0; i <= 30; i++) {
            // Match a normal number format
            for (int j = 0; j <= 3; j++) {
                if (fc.equals(DateFormats.numberFormat(i, false, j))) {
                    cf.formatIndex = i;
                    cf.accounting = false;
                    cf.variant = j;
                    break;
                } else if (fc.equals(DateFormats.numberFormat(i, true, j))) {
                    cf.formatIndex = i;
                    cf.accounting = true;
                    cf.variant = j;
                    break;
                }
            }
        }
    }
    
    /**
     * 处理货币格式
     * 例如[$€-407]3.14或者[$CFR]8,48
     * @param fc			货币格式 
     * @param cf			CellFormat
     * @param ctx			Context
     */
    private static void parseCurrencyFormat(String fc, CellFormat cf, Context ctx) {
        // Currency formats are always flagged as accounting; formatIndex 2 and variant 0 are the
        // fallback when nothing matches.
        cf.setType(2);
        cf.formatIndex = 2;
        cf.accounting = true;
        cf.variant = 0;
        DecimalFormatSymbols sym;
        if (ctx == null)
            sym = new DecimalFormatSymbols(Locale.getDefault());
        else
            sym = new DecimalFormatSymbols(ctx.getResources().getConfiguration().locale);

        String csym;
        boolean l = false;

        // 检查是否它是一个正常的货币符号
        // 检查值的类型，存储带货币符号
        if (fc.contains("\"" + sym.getCurrencySymbol() + "\"")) {
            l = true;
            csym = cf.currencySymbol = sym.getCurrencySymbol();
        } else {
        	// 获得符号
            csym = parseCurrency(fc, cf);
        }
        cf.currencyPattern = csym;

        csym = cf.currencySymbol;
        int localeIndex = cf.localeIndex;

        // Unlike the accounting branch, the whole code, including any ";" sections, must equal the
        // candidate once backslashes are removed on both sides.
        fc = fc.replace("\\", "");


        // The labelled break stops at the first (index, variant) pair that matches, so a lower
        // index wins over a higher one.
        outerloop:
        for (int i = 0; i <= 30; i++) {
            // Check if it matches a normal currency format.
            for (int j = 0; j <= 3; j++) {
                String candidate = DateFormats.currencyFormat(i, j, csym, l, localeIndex);
                candidate = candidate.replace("\\", "");
                if (fc.equals(candidate)) {
                    cf.formatIndex = i;
                    cf.variant = j;
                    break outerloop;  // No more iterations necessary
                }
            }
        }
    }
    
    /**
     * 处理科学计数格式
     * @param fc
     * @param cf
     */
    private static void parseDate(String fc, CellFormat cf) {
        // Type 7 with formatIndex 2 stays as the result unless one of the 31 scientific candidates
        // equals the code exactly.
        cf.setType(7);
        cf.formatIndex = 2;
         outerloop:
        for (int i = 0; i <= 30; i++) {
            if (fc.equals(DateFormats.scientificFormat(i))) {
                // A match we can make with a standard format
                cf.formatIndex = i;
                break outerloop;
            }
        }
    }
    
    public final void setType(int t) {
        // Values outside 0 to 8 are ignored, and type keeps its previous value (0 for a new
        // object).
        if (t >= 0 && t < 9) {
            type = t;
        }
    }
}
