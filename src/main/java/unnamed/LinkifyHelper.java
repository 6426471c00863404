/*
 * Finds links in plain text and returns them as LinkSpec offset ranges. extractLinks splits the
 * string at spaces and runs the web URL and email patterns over each word through gatherMatches,
 * shifting each match's offsets back to whole-string positions. It then adds street addresses as
 * geo: links and calls removeOverlaps so the spans do not overlap. extractLinksByPattern instead
 * runs a single caller-given pattern over the whole text. Both build each URL with applyScheme.
 */
package unnamed;

import android.text.util.Linkify;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkifyHelper {
    
    public static final  Pattern SCHEMA_CHECK_PATTERN = Pattern.compile("^(\\w+\\:).*");// used to decide is schema exist
    public static final Linkify.MatchFilter sUrlMatchFilter = new UrlMatchFilter();
    public static final Linkify.MatchFilter sPhoneNumberMatchFilter = new PhoneNumberMatchFilter();
    public static final Linkify.TransformFilter sPhoneNumberTransformFilter = new PhoneNumberTransformFilter();
    /**
     * Shared zero-length result, also passed to toArray so the result has type LinkSpec[].
     */
    public static final LinkSpec[] EMPTY_LINK_SPECS = new LinkSpec[0];
    
    private static final String applyScheme(final String foundString, final String[] schemes, final Matcher m, final Linkify.TransformFilter filter) {
        String resultString = foundString;
        if (filter != null) {
            resultString = filter.transformUrl(m, resultString);
        }
        
        boolean hasPrefix = false;
        for (int i = 0; i < schemes.length; i++) {
            if (resultString.regionMatches(true, 0, schemes[i], 0, schemes[i].length())) {
                hasPrefix = true;
                break;
            }
        }
        if (!hasPrefix) {
            resultString = schemes[0] + resultString;
        }
        return resultString;

    }
    
    /**
     * Needs the list sorted by LinkSpec.START_ASCENDING so that only neighbouring entries are
     * compared.
     */
    private static final void removeOverlaps(final ArrayList<LinkSpec> links) {
        
        Collections.sort(links, LinkSpec.START_ASCENDING);
        
        int length = links.size();
        int index = 0;
        
        // A span nested in the current one is dropped; otherwise the shorter of two overlapping
        // spans is dropped. For example, [0,10) and [5,8) lose [5,8), and [0,4) and [2,12) lose
        // [0,4). Spans of equal length are both kept.
        while (index < length - 1) {
            LinkSpec current = links.get(index);
            LinkSpec next = links.get(index + 1);
            int current1 = -1;
            if (current.start <= next.start && current.end > next.start) {
                if (next.end <= current.end) {
                    current1 = index + 1;
                } else if (current.end - current.start > next.end - next.start) {
                    current1 = index + 1;
                } else if (current.end - current.start < next.end - next.start) {
                    current1 = index;
                }
                
                if (current1 != -1) {
                    links.remove(current1);
                    length--;
                    // The index stays the same so the surviving span is compared with its new
                    // neighbour.
                    continue;
                }
            }
            
            index++;
        }
    }
    
    /**
     * Adds one LinkSpec per accepted match, with offsets relative to the given text, and leaves
     * the list's earlier entries in place.
     */
    private static final void gatherMatches(final ArrayList<LinkSpec> links, final CharSequence text, final Pattern pattern, final String[] schemes, final Linkify.MatchFilter matchFilter, final Linkify.TransformFilter transformFilter) {
        final Matcher matcher = pattern.matcher(text);
        
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            
            if (matchFilter == null || matchFilter.acceptMatch(text, start, end)) {
                final LinkSpec linkSpec = new LinkSpec();
                linkSpec.url = applyScheme(matcher.group(0), schemes, matcher, null);
                linkSpec.start = start;
                linkSpec.end = end;
                
                links.add(linkSpec);
            }
        }
    }
    
    /**
     * Searches only the text after the last address found, and start tracks how much text has been
     * cut off. For example, an address found at index 3 of "aa ADDR bb" gets start 3 and end 3
     * plus its length.
     */
    private static final void addAddressLinks(final ArrayList<LinkSpec> links, final String s) {
        
        int start = 0;
        String subString = s;
        
        while (true) {
            final String urlAddress = WebView.findAddress(subString);
            if (urlAddress == null) {
                return;
            }
            
            final int indexOf = subString.indexOf(urlAddress);
            if (indexOf < 0) {
                return;
            }
            
            final int length = indexOf + urlAddress.length();
            final LinkSpec linkSpec = new LinkSpec();
            linkSpec.start = start + indexOf;
            linkSpec.end = start + length;
            
            // The text is cut before encoding, so a failed encode skips only this address and the
            // search moves on.
            subString = subString.substring(length);
            start += length;
            
            try {
                final String encodedAddress = URLEncoder.encode(urlAddress, "UTF-8");
                linkSpec.url = "geo:0,0?q=" + encodedAddress;
                
                links.add(linkSpec);
            } catch (final UnsupportedEncodingException e) {
                continue;
            }
        }
    }
    
    /**
     * i is the start of the current word and indexOf is the next space, or the string length for
     * the last word. An empty string skips the loop and goes straight to the address search.
     */
    public static final LinkSpec[] extractLinks(final String s) {
        final ArrayList<LinkSpec> links = new ArrayList<LinkSpec>();
        final ArrayList<LinkSpec> linkSpecs = new ArrayList<LinkSpec>();
        
        int indexOf = s.indexOf(' ', 0);
        for (int i = 0; i < s.length(); indexOf = s.indexOf(' ', i)) {
            if (indexOf == -1) {
                indexOf = s.length();
            }
            
            final String substring = s.substring(i, indexOf);
            // Only words of 2 to 2082 characters that contain a dot are tried as web URLs. Runs of
            // spaces give empty words, which fail this test.
            if (indexOf - i > 1 && indexOf - i < 2083 && substring.indexOf('.') != -1) {
                gatherMatches(linkSpecs, substring, LinkPatterns.WEB_URL_PATTERN, new String[] {"http://", "https://"}, sUrlMatchFilter, null);
            }
            
            // Only words of 2 to 319 characters that contain '@' are tried as email addresses.
            if (indexOf - i > 1 && indexOf - i < 320 && substring.indexOf('@') != -1) {
                gatherMatches(linkSpecs, substring, LinkPatterns.EMAIL_ADDRESS_PATTERN, new String[] {"mailto:"}, null, null);
            }

            if (linkSpecs.isEmpty()) {
                // nothing to do
            } else {
                for (final LinkSpec linkSpec : linkSpecs) {
                    // Matches are relative to the word, so adding i moves them to positions in s.
                    linkSpec.start += i;
                    linkSpec.end += i;
                    links.add(linkSpec);
                }
                linkSpecs.clear();
            }
            // Skips past the space that ended this word.
            i = indexOf + 1;
        }
        
        addAddressLinks(links, s);
        removeOverlaps(links);
        return ((links.size() == 0) ? EMPTY_LINK_SPECS : links.toArray(EMPTY_LINK_SPECS));
    }
    
    public static final LinkSpec[] extractLinksByPattern(final String text, final Pattern pattern, final String scheme) {
        String schemeToUse = scheme;
        // A null scheme becomes "", so applyScheme adds no prefix.
        if (scheme == null) {
            schemeToUse = "";
        } else {
            schemeToUse = scheme.toLowerCase();
        }
        final Matcher matcher = pattern.matcher(text);
        
        final ArrayList<LinkSpec> linkSpecs = new ArrayList<LinkSpec>();
        while (matcher.find()) {
            int start = matcher.start();
            final int end = matcher.end();
            
            if (pattern == LinkPatterns.PHONE_SUPER_PATTERN) {
                if (start != 0) {
                    // A phone match that does not start the text and follows a character that is
                    // neither a digit nor whitespace has its start moved to just after the next
                    // space. The URL is still taken from the whole match.
                    if (!(Character.isDigit(text.charAt(start - 1)) || Character.isWhitespace(text.charAt(start - 1)))) {
                        // we are not at the line start => we must first check if we have correct begin symbol
                        final int indexOfSpace = text.toString().indexOf(" ", start);
                        if (indexOfSpace == -1) {
                            // Returns an empty result, which also drops any matches already
                            // collected.
                            return EMPTY_LINK_SPECS;
                        } else {
                            start = text.toString().indexOf(" ", start) + 1;
                            if (start >= end) {
                                return EMPTY_LINK_SPECS;
                            }
                        }
                    }
                }
            }
            final String url = applyScheme(matcher.group(0), new String[] {schemeToUse}, matcher, null);
            linkSpecs.add(new LinkSpec(url, start, end));
        }
        return linkSpecs.toArray(EMPTY_LINK_SPECS);
    }
}
