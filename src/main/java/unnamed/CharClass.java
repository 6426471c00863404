package unnamed;

/**
 * Line-break classes of characters for the text layout.
 */
final class CharClass
{
    private CharClass()
    {
    }

    /**
     * True for a character after which a line may break although it is no space: hyphens, dashes,
     * the slash, and the ideographic (Chinese, Japanese) characters and their punctuation, which
     * may break between any two.
     */
    static boolean isBreakable(char c)
    {
        if (c == '-' || c == '/' || c == '\u2010' || c == '\u2013' || c == '\u2014')
            return true;
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        if (script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
            || script == Character.UnicodeScript.KATAKANA)
            return true;
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
