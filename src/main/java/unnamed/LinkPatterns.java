package unnamed;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The patterns the link finders and the registration form match against: web addresses, e-mail
 * addresses and phone numbers (Android's own), and the phone number's "tel:" form.
 */
public final class LinkPatterns {
    public static final Pattern WEB_URL_PATTERN = Patterns.WEB_URL;
    public static final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
    public static final Pattern PHONE_SUPER_PATTERN = Patterns.PHONE;

    private LinkPatterns() {
    }

    /** The matched phone number's digits and plus signs, the rest dropped. */
    public static String transformPhoneNumber(Matcher match) {
        String text = match.group();
        StringBuilder digits = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+' || Character.isDigit(c)) {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** The number the "tel:" URL gets: the same digits and plus signs. */
    public static String buildPhoneUrl(Matcher match) {
        return transformPhoneNumber(match);
    }
}
