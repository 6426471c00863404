package unnamed;

import java.util.Locale;

/**
 * Windows language ids (LCID, as stored in Word and Excel files) and Java locales. Ids not in the
 * table keep their primary language when it is known; anything else gives the current default
 * locale (setLocale).
 */
public final class LocaleFactory
{
    // LCID, language, country
    private static final Object[][] TABLE = {
        {0x0401, "ar", "SA"}, {0x0402, "bg", "BG"}, {0x0403, "ca", "ES"}, {0x0404, "zh", "TW"},
        {0x0405, "cs", "CZ"}, {0x0406, "da", "DK"}, {0x0407, "de", "DE"}, {0x0408, "el", "GR"},
        {0x0409, "en", "US"}, {0x040a, "es", "ES"}, {0x040b, "fi", "FI"}, {0x040c, "fr", "FR"},
        {0x040d, "iw", "IL"}, {0x040e, "hu", "HU"}, {0x040f, "is", "IS"}, {0x0410, "it", "IT"},
        {0x0411, "ja", "JP"}, {0x0412, "ko", "KR"}, {0x0413, "nl", "NL"}, {0x0414, "no", "NO"},
        {0x0415, "pl", "PL"}, {0x0416, "pt", "BR"}, {0x0418, "ro", "RO"}, {0x0419, "ru", "RU"},
        {0x041a, "hr", "HR"}, {0x041b, "sk", "SK"}, {0x041d, "sv", "SE"}, {0x041e, "th", "TH"},
        {0x041f, "tr", "TR"}, {0x0421, "in", "ID"}, {0x0422, "uk", "UA"}, {0x0424, "sl", "SI"},
        {0x0425, "et", "EE"}, {0x0426, "lv", "LV"}, {0x0427, "lt", "LT"}, {0x042a, "vi", "VN"},
        {0x0804, "zh", "CN"}, {0x0807, "de", "CH"}, {0x0809, "en", "GB"}, {0x080a, "es", "MX"},
        {0x080c, "fr", "BE"}, {0x0810, "it", "CH"}, {0x0813, "nl", "BE"}, {0x0816, "pt", "PT"},
        {0x0c07, "de", "AT"}, {0x0c09, "en", "AU"}, {0x0c0a, "es", "ES"}, {0x0c0c, "fr", "CA"},
        {0x1004, "zh", "SG"}, {0x1007, "de", "LU"}, {0x1009, "en", "CA"}, {0x100c, "fr", "CH"},
        {0x1407, "de", "LI"}, {0x1409, "en", "NZ"}, {0x140c, "fr", "LU"}, {0x1809, "en", "IE"},
    };

    private static Locale defaultLocale = Locale.getDefault();

    private LocaleFactory()
    {
    }

    /**
     * The locale of a language id, or the default locale when the id is unknown.
     */
    public static Locale getLocale(int lcid)
    {
        Locale locale = fromLcid(lcid);
        return locale != null ? locale : defaultLocale;
    }

    /**
     * The locale of a language id; an unknown country keeps the language alone, an unknown
     * language gives null.
     */
    public static Locale fromLcid(int lcid)
    {
        for (Object[] row : TABLE)
        {
            if (((Integer) row[0]).intValue() == lcid)
                return new Locale((String) row[1], (String) row[2]);
        }
        int primary = lcid & 0x3ff;
        for (Object[] row : TABLE)
        {
            if ((((Integer) row[0]).intValue() & 0x3ff) == primary)
                return new Locale((String) row[1]);
        }
        return null;
    }

    /**
     * The language id of a locale (its country's when known, else its language's), or 0x0409 when
     * neither is in the table.
     */
    public static int indexOf(Locale locale)
    {
        int languageOnly = -1;
        for (Object[] row : TABLE)
        {
            if (row[1].equals(locale.getLanguage()))
            {
                if (row[2].equals(locale.getCountry()))
                    return ((Integer) row[0]).intValue();
                if (languageOnly < 0)
                    languageOnly = ((Integer) row[0]).intValue();
            }
        }
        return languageOnly >= 0 ? languageOnly : 0x0409;
    }

    public static void setLocale(Locale locale)
    {
        defaultLocale = locale;
    }
}
