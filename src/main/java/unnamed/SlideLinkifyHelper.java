/*
 * Finds links in slide text and attaches them to it as spans. linkify clears old UrlSpans, scans
 * each space-separated word for web and e-mail addresses, scans the whole text for street
 * addresses, drops overlapping candidates and spans the rest. linkifyWithPattern spans the matches
 * of one pattern. applyLinkRanges lays a text's stored hyperlinks over any links already found. A
 * range holding a subscript or superscript span is not linked by any of these paths.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.util.Linkify;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SlideLinkifyHelper
{
    public static final Linkify.MatchFilter sUrlMatchFilter         = new AtSignMatchFilter();
    public static final Linkify.MatchFilter sPhoneNumberMatchFilter = new PhoneNumberMatchFilter2();
    public static final Linkify.TransformFilter sPhoneNumberTransformFilter = new PhoneNumberTransformFilter2();

    private static final String addSchemeIfMissing(String url, String[] schemes, Matcher match, Linkify.TransformFilter filter) {
        boolean hasPrefix = false;

        if (filter != null) {
            url = filter.transformUrl(match, url);
        }

        for (int i = 0; i < schemes.length; i++) {
            if (url.regionMatches(true, 0, schemes[i], 0, schemes[i].length())) {
                hasPrefix = true;
                break;
            }
        }

        if (!hasPrefix) {
            url = schemes[0] + url;
        }

        return url;
    }

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link.
     */
    private static final void applyLinkSpan(String url, int start, int end, Spannable text) {
        SubscriptStyleSpan[] existingSpans = text.getSpans(start, end, SubscriptStyleSpan.class);
        SuperscriptStyleSpan[] existingSpans2 = text.getSpans(start, end, SuperscriptStyleSpan.class);
        if ((existingSpans.length <= 0) && (existingSpans2.length <= 0)) {
            UrlSpan span = new UrlSpan(url);
            span.setNotVisitedColor(Color.BLUE);
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * After sorting, walks adjacent pairs. When a starts no later than b and runs past b's start,
     * b is dropped if it lies inside a; otherwise the shorter one is dropped, and equal lengths
     * keep both. After a removal, i stays put so the survivor meets its next neighbour. For
     * example, a=[0,10) and b=[5,8) drops b, while a=[0,5) and b=[3,12) drops a.
     */
    private static final void removeOverlaps(ArrayList links) {
        Collections.sort(links, SlideLinkSpec.COMPARATOR);

        int len = links.size();
        int i = 0;
        while (i < len - 1) {
            SlideLinkSpec a = (SlideLinkSpec) links.get(i);
            SlideLinkSpec b = (SlideLinkSpec) links.get(i + 1);
            int remove = -1;

            if ((a.start <= b.start) && (a.end > b.start)) {
                if (b.end <= a.end) {
                    remove = i + 1;
                } else if (a.end - a.start > b.end - b.start) {
                    remove = i + 1;
                } else if (a.end - a.start < b.end - b.start) {
                    remove = i;
                }

                if (remove != -1) {
                    links.remove(remove);
                    len--;
                    continue;
                }
            }

            i++;
        }
    }

    /**
     * Adds a spec for each match the match filter accepts. The URL is the whole match with a
     * scheme ensured, and the positions are relative to s.
     */
    private static final void gatherMatches(ArrayList links, CharSequence s, Pattern pattern, String[] schemes,
                                            Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        Matcher m = pattern.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            if (matchFilter != null && !matchFilter.acceptMatch(s, start, end)) {
                continue;
            }

            SlideLinkSpec spec = new SlideLinkSpec();
            String url = addSchemeIfMissing(m.group(0), schemes, m, null);

            spec.url = url;
            spec.start = start;
            spec.end = end;

            links.add(spec);
        }
    }

    /**
     * Asks WebView.findAddress for the next address, locates it with indexOf in the remaining
     * text, and records it shifted by base, the length already cut off. For example, an address at
     * [5,20) followed by one at [3,10) of the rest gives [5,20) and [23,30).
     */
    private static final void gatherAddresses(ArrayList links, String inputText) {
        int base = 0;
        String text = inputText;

        while (true) {
            String addr = WebView.findAddress(text);
            if (addr == null) {
                break;
            }

            int start = text.indexOf(addr);
            if (start < 0) {
                break;
            }

            int len = addr.length();
            int end = start + len;

            SlideLinkSpec spec = new SlideLinkSpec();
            spec.start = base + start;
            spec.end = base + end;
            text = text.substring(end);
            base += end;

            String encodedAddress;
            try {
                encodedAddress = URLEncoder.encode(addr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // The text has already been cut past this address, so skipping it still lets the
                // search go on.
                continue;
            }

            spec.url = "geo:0,0?q=" + encodedAddress;
            links.add(spec);
        }
    }

    /**
     * A null default scheme becomes empty, which adds no prefix. The result is true once any match
     * reaches applyLinkSpan, even if that call adds no span.
     */
    public static final boolean linkifyWithPattern(Spannable spannable, Pattern pattern, String defaultScheme) {
        boolean hasMatches = false;

        if (defaultScheme == null) {
            defaultScheme = "";
        } else {
            defaultScheme = defaultScheme.toLowerCase();
        }

        String[] schemes = { defaultScheme };
        Matcher m = pattern.matcher(spannable);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            // For PHONE_SUPER_PATTERN matches that do not begin the text and pass the
            // preceding-character test, the span starts after the next space at or after start. If
            // there is no such space, or it lands at or past the match end, the method returns
            // false at once and keeps spans already added. The URL still uses the whole match.
            if (pattern == LinkPatterns.PHONE_SUPER_PATTERN && start != 0 &&
                    (!Character.isDigit(spannable.charAt(start - 1)) || !Character.isWhitespace(spannable.charAt(start - 1)))) {
                if (spannable.toString().indexOf(" ", start) == -1) {
                    return false;
                }
                start = spannable.toString().indexOf(" ", start) + 1;
                if (start >= end) {
                    return false;
                }
            }

            String url = addSchemeIfMissing(m.group(0), schemes, m, null);
            applyLinkSpan(url, start, end, spannable);
            hasMatches = true;
        }

        return hasMatches;
    }

    public static final boolean linkify(GapSpannable spannable) {
        // Removing earlier UrlSpans first keeps repeated runs on edited text from stacking links.
        UrlSpan[] existingSpans = spannable.getSpans(0, spannable.length(), UrlSpan.class);
        for (int i = existingSpans.length - 1; i >= 0; i--) {
            spannable.removeSpan(existingSpans[i]);
        }

        ArrayList links = new ArrayList();
        String text = spannable.toString();
        ArrayList words = new ArrayList();

        // Each word is text from lastDivider to the next space, and the last word runs to the end.
        // URLs are sought only in words of 2 to 2082 characters holding a dot, and e-mail
        // addresses only in words of 2 to 319 characters holding an at sign.
        int lastDivider = 0;
        int div = text.indexOf(' ', lastDivider);
        while (lastDivider < text.length()) {
            if (div == -1) {
                div = text.length();
            }

            String s = text.substring(lastDivider, div);
            if (div - lastDivider > 1 && div - lastDivider < 2083 && s.indexOf('.') != -1) {
                gatherMatches(words, s, LinkPatterns.WEB_URL_PATTERN,
                        new String[] { "http://", "https://" }, sUrlMatchFilter, null);
            }
            if (div - lastDivider > 1 && div - lastDivider < 320 && s.indexOf('@') != -1) {
                gatherMatches(words, s, LinkPatterns.EMAIL_ADDRESS_PATTERN,
                        new String[] { "mailto:" }, null, null);
            }
            // Shifts word positions into text positions: in "see a.com" the word a.com starts at
            // 4, so its match [0,5) becomes [4,9).
            if (!words.isEmpty()) {
                for (Object link : words) {
                    ((SlideLinkSpec)link).start += lastDivider;
                    ((SlideLinkSpec)link).end += lastDivider;
                    links.add((SlideLinkSpec)link);
                }

                words.clear();
            }
            lastDivider = div + 1;
            div = text.indexOf(' ', lastDivider);
        }

        // Addresses are sought in the whole text, since the word scan would split anything
        // containing a space.
        gatherAddresses(links, text);

        removeOverlaps(links);

        // True when any candidate survives overlap removal, even if applyLinkSpan then withholds
        // its span.
        boolean hasLinks = false;
        if (links.size() == 0) {
            hasLinks = false;
        } else {
            for (Object linkObject : links) {
                SlideLinkSpec link = (SlideLinkSpec) linkObject;

                applyLinkSpan(link.url, link.start, link.end, spannable);
            }
            hasLinks = true;
        }

        return hasLinks;
    }

    /**
     * Returns true whenever linkInfos is non-empty, and false for null or empty input. New
     * HyperlinkSpans skip ranges that hold a subscript or superscript span, as applyLinkSpan does.
     */
    public static boolean applyLinkRanges(GapSpannable spannable, HyperlinkInfo[] linkInfos) {
        boolean returnValue = false;
        if (linkInfos != null && linkInfos.length != 0) {
            SpanEntry[] urlSpanEntries = spannable.getSpanEntries(UrlSpan.class);
            Arrays.sort(urlSpanEntries, SpanEntry.START_ASCENDING);

            // remove all url spans that overlap the linkInfos spans
            for (int i = 0; i < linkInfos.length; i++) {
                int lStart = linkInfos[i].startIndex;
                int lEnd = linkInfos[i].endIndex;
                for (int j = 0; j < urlSpanEntries.length; j++) {
                    // Removes a span that holds the link's start, holds its end, or lies strictly
                    // inside it; for a link [5,9), the span [2,6) goes because it holds 5, and
                    // [6,8) goes because it lies inside.
                    if ((urlSpanEntries[j].getStart() <= lStart && urlSpanEntries[j].getEnd() >= lStart)
                            || (urlSpanEntries[j].getStart() <= lEnd && urlSpanEntries[j].getEnd() >= lEnd)
                            || (urlSpanEntries[j].getStart() > lStart && urlSpanEntries[j].getEnd() < lEnd)) {
                        spannable.removeSpan(urlSpanEntries[j].getSpan());
                    }
                }
            }

            // now add the new link spans
            for (int i = 0; i < linkInfos.length; i++) {
                // don't process entries that have a null url
                if (linkInfos[i].url != null) {
                    HyperlinkInfo info = linkInfos[i];
                    int start = info.startIndex;
                    int end = info.endIndex;
                    SubscriptStyleSpan[] existingSpans = spannable.getSpans(start, end, SubscriptStyleSpan.class);
                    SuperscriptStyleSpan[] existingSpans2 = spannable.getSpans(start, end, SuperscriptStyleSpan.class);
                    if ((existingSpans.length <= 0) && (existingSpans2.length <= 0)) {
                        Object span = new HyperlinkSpan(info);
                        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            returnValue = true;
        }
        return returnValue;
    }
}
