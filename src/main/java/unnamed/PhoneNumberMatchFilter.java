/*
 * A Linkify match filter that counts the digits in the matched span and stops at the fifth. For
 * example, "555-12" is accepted and "12-34" is rejected.
 */
package unnamed;

import android.text.util.Linkify;

/**
 * Accepts phone number matches with at least five digits.
 */
final class PhoneNumberMatchFilter implements Linkify.MatchFilter
{
    @Override
    public final boolean acceptMatch(final CharSequence s, final int start, final int end)
    {
        int i = start;
        int digitsCount = 0;
        while (i < end)
        {
            final char charAt = s.charAt(i);
            if (Character.isDigit(charAt))
            {
                digitsCount++;
                if (digitsCount >= 5)
                {
                    return true;
                }

            }
            i++;
        }
        return false;
    }
}
