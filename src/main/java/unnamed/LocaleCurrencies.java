/*
 * Supplies currency symbols per locale and the list of locales offered for spreadsheet formatting.
 * Symbols come from DecimalFormatSymbols, pass through a few substitution rules and are cached in
 * static maps keyed by locale, so each locale is worked out once. getExcelLocales filters the
 * JVM's available locales through a fixed exclusion set and through those symbol lookups, which
 * also fills both caches. filterFullnameLocales applies a second, smaller exclusion set to a list
 * the caller supplies.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class LocaleCurrencies
{
    private static final Locale GERMAN_LIECHTENSTEIN_LOCALE = LocaleFactory.fromLcid(5127);
    private static final Locale FRENCH_SWITZERLAND_LOCALE = LocaleFactory.fromLcid(4108);

    private static HashMap<Locale,String> currencyMap = new HashMap<Locale,String>();
    private static HashMap<Locale, String> internationalCurrencyMap = new HashMap<Locale, String>();
    /**
     * Locale's constructor lowercases the language and uppercases the country, so entries such as
     * ("de", "be") equal the available locales they name; the variant "POSIX" is kept as written.
     */
    private static HashSet<Locale> unsupportedExcelLocales = new HashSet<Locale>();
    private static HashSet<Locale> unsupportedFullnameExcelLocales;

    static
    {
        unsupportedExcelLocales.add(new Locale("de", "be"));
        unsupportedExcelLocales.add(new Locale("en", "be"));
        unsupportedExcelLocales.add(new Locale("en", "bw"));
        unsupportedExcelLocales.add(new Locale("en", "mh"));
        unsupportedExcelLocales.add(new Locale("en", "mt"));
        unsupportedExcelLocales.add(new Locale("en", "na"));
        unsupportedExcelLocales.add(new Locale("en", "pk"));
        unsupportedExcelLocales.add(new Locale("en", "us", "POSIX"));
        unsupportedExcelLocales.add(new Locale("en", "vi"));
        unsupportedExcelLocales.add(new Locale("en", "in"));
        unsupportedExcelLocales.add(new Locale("es", "us"));

        unsupportedFullnameExcelLocales = new HashSet<Locale>();
        unsupportedFullnameExcelLocales.add(new Locale("nb", "no"));
        unsupportedFullnameExcelLocales.add(new Locale("tr", "tr"));
    }

    public static String getCurrencySymbol2(Locale locale)
    {
        String result = currencyMap.get(locale);
        if (result == null)
        {
            result = new DecimalFormatSymbols(locale).getCurrencySymbol();

            // The prefix replacements run first and the two locale overrides after them, so for
            // GERMAN_LIECHTENSTEIN_LOCALE and FRENCH_SWITZERLAND_LOCALE the override wins whatever
            // the JDK reported.
            if (result.startsWith(FormatUtils.roubleSigns))
                result = FormatUtils.roubleSign + ".";
            else if (result.startsWith(FormatUtils.wonIncorrectSign))
                result = FormatUtils.wonCorrectSign;

            if (locale.equals(GERMAN_LIECHTENSTEIN_LOCALE))
                result = "CHF";
            else if (locale.equals(FRENCH_SWITZERLAND_LOCALE))
                result = "SFr.";

            currencyMap.put(locale, result);
        }

        return result;
    }

    public static LinkedList<Locale> getExcelLocales()
    {
        LinkedList<Locale> resultLocales = new LinkedList<Locale>();
        Locale[] allLocales = Locale.getAvailableLocales();

        for (Locale loc : allLocales)
        {
            boolean skip = false;

            // Excluded locales are skipped before any symbol lookup, so they never enter either
            // cache.
            if (unsupportedExcelLocales.contains(loc))
                skip = true;
            else
            {
                String currencySymbol = getCurrencySymbol2(loc);
                String intCurrSymbol = getInternationalCurrencySymbol2(loc);
                // "XXX" and the generic currency sign U+00A4 are what DecimalFormatSymbols reports
                // for a locale with no currency of its own, such as a language-only locale.
                if (currencySymbol.equals("XXX") || intCurrSymbol.equals("XXX"))
                    skip = true;
                else if (currencySymbol.equals("\u00A4"))
                    skip = true;
            }

            if (!skip)
                resultLocales.add(loc);
        }

        return resultLocales;
    }

    /**
     * Returns a new list in input order without the entries equal to a locale in
     * unsupportedFullnameExcelLocales; the input list is not changed, and elements that are not
     * such locales are kept.
     */
    public static List filterFullnameLocales(List allLocales)
    {
        List res = new LinkedList();
        for (Object loc : allLocales){
            if(!unsupportedFullnameExcelLocales.contains(loc)){
                res.add(loc);
            }
        }

        return res;
    }

    public static String getInternationalCurrencySymbol2(Locale locale)
    {
        String result = internationalCurrencyMap.get(locale);

        if(result == null)
        {
            result = new DecimalFormatSymbols(locale).getInternationalCurrencySymbol();

            // "RUB" becomes "RUR" and "TRY" becomes "TRL"; every other code passes through, and
            // the substituted code is what gets cached.
            result = result.equals("RUB") ? "RUR" : result.equals("TRY") ? "TRL" : result;

            internationalCurrencyMap.put(locale, result);
        }

        return result;
    }
}
