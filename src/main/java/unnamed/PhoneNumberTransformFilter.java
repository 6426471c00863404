/*
 * A Linkify transform filter that ignores the matched text and builds the URL from the match with
 * LinkPatterns.transformPhoneNumber.
 */
package unnamed;

import android.text.util.Linkify;

import java.util.regex.Matcher;

final class PhoneNumberTransformFilter implements Linkify.TransformFilter
{
    @Override
    public final String transformUrl(Matcher match, String url)
    {
        return LinkPatterns.transformPhoneNumber(match);
    }
}
