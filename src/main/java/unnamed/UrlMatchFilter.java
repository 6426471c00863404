package unnamed;

import android.text.util.Linkify;

/**
 * Rejects URL matches that directly follow an '@'.
 */
final class UrlMatchFilter implements Linkify.MatchFilter
{
    @Override
    public final boolean acceptMatch(final CharSequence s, final int start, final int end)
    {
        // Keeps the domain part of an e-mail address from being linked again as a URL.
        return (start == 0) || (s.charAt(start - 1) != '@');
    }
}
