/*
 * Linkify transform that discards the url text and returns LinkPatterns.buildPhoneUrl of the
 * match.
 */
package unnamed;

import android.text.util.Linkify;

import java.util.regex.Matcher;

final class PhoneNumberTransformFilter2 implements Linkify.TransformFilter {
    @Override
    public String transformUrl(Matcher match, String url) {
        return LinkPatterns.buildPhoneUrl(match);
    }
}
