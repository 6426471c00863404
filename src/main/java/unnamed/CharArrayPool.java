package unnamed;

/**
 * Lends a char buffer for measuring text, and writes numbers as roman numerals for numbered
 * bullets.
 */
public final class CharArrayPool
{
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
    private static final Object LOCK = new Object();
    private static char[] buffer;

    private CharArrayPool()
    {
    }

    /**
     * @return a buffer of at least length chars; give it back with recycle
     */
    public static char[] obtain(int length)
    {
        char[] result = null;
        synchronized (LOCK)
        {
            result = buffer;
            buffer = null;
        }
        if (result == null || result.length < length)
            result = new char[Math.max(length, 16)];
        return result;
    }

    public static void recycle(char[] chars)
    {
        if (chars.length > 1000)
            return;
        synchronized (LOCK)
        {
            buffer = chars;
        }
    }

    /**
     * @return the number in upper-case roman numerals; numbers below 1 give an empty string
     */
    public static String toNumeral(long number)
    {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < VALUES.length && number > 0; i++)
        {
            while (number >= VALUES[i])
            {
                result.append(NUMERALS[i]);
                number -= VALUES[i];
            }
        }
        return result.toString();
    }
}
