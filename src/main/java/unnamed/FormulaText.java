package unnamed;

/**
 * Formula text as a cell keeps it: the XML entities of the file are turned back into characters.
 */
public final class FormulaText
{
    private FormulaText()
    {
    }

    public static String unescape(String text)
    {
        if(text == null || text.indexOf('&') == -1)
            return text;
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
