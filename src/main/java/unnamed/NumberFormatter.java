/*
 * format dispatches on the numFmt string: none and decimalZero are settled first, and the letter,
 * Roman and ordinal branches are reached only for positive counters. Each branch delegates to a
 * static helper that depends only on its argument, and the class holds no state beyond two
 * parallel constant tables.
 */
package unnamed;

/**
 * Turns a list counter into the text of a numbering format (w:numFmt): decimal, decimalZero,
 * upperRoman, lowerRoman, upperLetter, lowerLetter, ordinal and none. Any other format, and a
 * number below 1 where the format has no such number, is written in decimal.
 */
public final class NumberFormatter
{
    /**
     * The two tables are parallel and in descending order, with the subtractive pairs such as 900
     * (CM) and 4 (IV) placed between the plain digits, so a greedy walk produces subtractive
     * forms.
     */
    private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
    private static final String[] ROMAN_DIGITS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

    private NumberFormatter()
    {
    }

    public static String format(int number, String numFmt)
    {
        if ("none".equals(numFmt))
        {
            return "";
        }
        if ("decimalZero".equals(numFmt))
        {
            // decimalZero is checked before the positive-number gate, so 0 also gets padded: 7
            // gives "07", 0 gives "00", 12 gives "12" and -3 gives "-3".
            return number >= 0 && number < 10 ? "0" + number : String.valueOf(number);
        }
        if (number > 0)
        {
            if ("upperRoman".equals(numFmt))
            {
                return toRoman(number);
            }
            if ("lowerRoman".equals(numFmt))
            {
                return toRoman(number).toLowerCase();
            }
            if ("upperLetter".equals(numFmt))
            {
                return toLetters(number, 'A');
            }
            if ("lowerLetter".equals(numFmt))
            {
                return toLetters(number, 'a');
            }
            if ("ordinal".equals(numFmt))
            {
                return number + ordinalSuffix(number);
            }
        }
        return String.valueOf(number);
    }

    private static String toRoman(int number)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ROMAN_VALUES.length; i++)
        {
            // Example: 1994 takes M (994 left), CM (94 left), XC (4 left) and IV, giving MCMXCIV.
            while (number >= ROMAN_VALUES[i])
            {
                sb.append(ROMAN_DIGITS[i]);
                number -= ROMAN_VALUES[i];
            }
        }
        return sb.toString();
    }

    /** Word's letter numbering: a..z, then aa..zz, then aaa..zzz and so on. */
    private static String toLetters(int number, char first)
    {
        // Example: 28 gives letter first + 27 % 26, which is 'b', and count 27 / 26 + 1 = 2, so
        // "bb".
        char letter = (char) (first + (number - 1) % 26);
        int count = (number - 1) / 26 + 1;
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++)
        {
            sb.append(letter);
        }
        return sb.toString();
    }

    private static String ordinalSuffix(int number)
    {
        // Endings 11 to 13 take "th" before the last-digit rule is applied: 112 gives "th", while
        // 22 gives "nd".
        int lastTwo = number % 100;
        if (lastTwo >= 11 && lastTwo <= 13)
        {
            return "th";
        }
        switch (number % 10)
        {
        case 1:
            return "st";
        case 2:
            return "nd";
        case 3:
            return "rd";
        default:
            return "th";
        }
    }
}
