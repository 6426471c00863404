/*
 * Linkify filter that rejects any match directly preceded by '@'; a match starting at index 0 is
 * accepted.
 */
package unnamed;

import android.text.util.Linkify;

final class AtSignMatchFilter implements Linkify.MatchFilter {
    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
        if (start == 0) return true;
        return s.charAt(start - 1) != '@';
    }
}
