/*
 * Represents one currency choice as a value, a display label and an optional locale. Factories
 * build it with no currency, from the context's currency, from a locale's symbol or from its
 * international code, and options sort by label.
 */
package unnamed;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Locale;

public final class LocaleOption
    implements Comparable
{

    public static LocaleOption createNone()
    {
        return new LocaleOption("", "No", null);
    }

    public static LocaleOption fromCurrency(Context context)
    {
        // The symbol follows the context's configured locale, but the stored locale is the JVM
        // default, which may differ.
        String symbol = DecimalFormat.getInstance(context.getResources().getConfiguration().locale).getCurrency().getSymbol();
        return new LocaleOption(symbol, symbol, Locale.getDefault());
    }

    public static LocaleOption fromLocale(Locale locale)
    {
        String s = locale.getDisplayName();
        // The label is the symbol, a space and the locale's display name, with the won sign
        // swapped between the two FormatUtils forms.
        String s1 = LocaleCurrencies.getCurrencySymbol2(locale).replace(FormatUtils.wonCorrectSign, FormatUtils.wonIncorrectSign);
        return new LocaleOption(s1, (new StringBuilder()).append(s1).append(" ").append(s).toString(), locale);
    }

    public static LocaleOption fromLocaleTag(Locale locale)
    {
        String s = LocaleCurrencies.getInternationalCurrencySymbol2(locale);
        return new LocaleOption(s, s, locale);
    }

    private LocaleOption(String s, String s1, Locale locale)
    {
        value = s;
        label = s1;
        this.locale = locale;
    }

    @Override
    public final int compareTo(Object obj)
    {
        obj = (LocaleOption)obj;
        return label.compareTo(((LocaleOption) (obj)).label);
    }

    /**
     * Returns -1 for an option without a locale, such as the one from createNone.
     */
    public final int getLocaleIndex()
    {
        if(locale == null)
        {
            return -1;
        } else
        {
            return LocaleFactory.indexOf(locale);
        }
    }

    public String value;
    public String label;
    private Locale locale;
}
