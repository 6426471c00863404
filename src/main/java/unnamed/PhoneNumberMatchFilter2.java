package unnamed;

import android.text.util.Linkify;

/**
 * Filter for phone links: accepts a match only if it contains at least
 * five digits.
 */
final class PhoneNumberMatchFilter2 implements Linkify.MatchFilter {
    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
        int digitCount = 0;

        // Only digits are counted, not separators. Example: "12-34" has 4 and is rejected, while
        // "555-12" is accepted at its fifth digit.
        for (int i = start; i < end; i++) {
            if (Character.isDigit(s.charAt(i))) {
                digitCount++;
                if (digitCount >= 5) {
                    return true;
                }
            }
        }

        return false;
    }
}
