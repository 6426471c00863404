package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.qo.logger.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * This is a collection of measurements and insets used for positioning elements
 * within a view/panel.
 */
public final class LayoutMetrics {

    /**
     * Delimiters of a MIME encoded word; decodeEncodedWord returns any string that does not both
     * start with "=?" and end with "?=" unchanged.
     */
    final static String ENCODED_WORD_PREFIX = "=?";
    final static String ENCODED_WORD_POSTFIX = "?=";
    final static String QUOTED_PRINTABLE = "Q";
    public Rect margins;
    public Rect padding;
    public int startInset;
    public int endInset;
    public SizeProvider gridSizer;
    public SizeProvider pageSizer;
    public SizeProvider unboundedSizer;
    /**
     * Orientation independent: the smaller and larger of the display width and height, so rotating
     * the device does not change them.
     */
    int shortSide;
    int scrollLimit;
    int longSide;
    public float scale;

    /**
     * Leaves margins, padding and the sizers null; the sizers read margins, so only the Context
     * constructor gives a usable instance.
     */
    public LayoutMetrics() {
        super();
    }

    public LayoutMetrics(Context context) {
        padding = new Rect();
        margins = new Rect();
        // Each sizer keeps a reference to this object and reads its fields on every call, so later
        // changes to margins, insets or scrollLimit show up in their measurements.
        gridSizer = new GridSizeProvider(this);
        pageSizer = new HomeLauncher(this);
        unboundedSizer = new UnboundedLayoutSizer(this);

        DisplayMetrics display = context.getResources().getDisplayMetrics();
        shortSide = Math.min(display.widthPixels, display.heightPixels);
        longSide = Math.max(display.widthPixels, display.heightPixels);
    }

    // Decodes a MIME encoded word of the form =?charset?encoding?text?=
    public static String decodeEncodedWord(String str) {
        String decodedEncodedWord;
        try {
            if (str.startsWith(ENCODED_WORD_PREFIX) && str.endsWith(ENCODED_WORD_POSTFIX)) {
                // Position of the '?' in the closing "?=". When the next '?' found is this one, a
                // part is missing and the input is returned unchanged.
                int index = str.length() - 2;
                int beginCharsetIndex = 2;
                int endCharsetIndex = str.indexOf("?", beginCharsetIndex);
                if (endCharsetIndex != index) {
                    String charset = str.substring(beginCharsetIndex, endCharsetIndex);
                    // An empty charset goes to the outer catch, which returns the input unchanged.
                    if (charset.equals("")) throw new UnsupportedEncodingException();
                    beginCharsetIndex = endCharsetIndex + 1;
                    endCharsetIndex = str.indexOf("?", beginCharsetIndex);
                    if (endCharsetIndex != index) {
                        String encoding = str.substring(beginCharsetIndex, endCharsetIndex);
                        // The encoding is not checked; the text is always decoded as quoted-printable
                        encoding.equalsIgnoreCase(QUOTED_PRINTABLE);
                        beginCharsetIndex = endCharsetIndex + 1;
                        endCharsetIndex = str.indexOf("?", beginCharsetIndex);
                        byte[] encoded;
                        try {
                            // The text lies between the third '?' and the closing one. Example:
                            // "=?UTF-8?Q?caf=C3=A9?=" gives charset "UTF-8" and the text
                            // "caf=C3=A9".
                            encoded = str.substring(beginCharsetIndex, endCharsetIndex).getBytes("US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                            Log.error("US-ASCII encoding not supported");
                            return str;
                        }
                        // Decode quoted-printable text
                        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
                        for (int i = 0; i < encoded.length; i++) {
                            int c = encoded[i];
                            if ((char)c == '=') {
                                try {
                                    // An '=' must be followed by two hex digits. A truncated
                                    // escape such as a trailing "=A" runs off the array, and that
                                    // is caught below.
                                    int h1 = Character.digit((char)encoded[++i], 16);
                                    int h2 = Character.digit((char)encoded[++i], 16);
                                    if (h1 == -1 || h2 == -1) {
                                        Log.error("Invalid quoted-printable encoding");
                                        return str;
                                    }
                                    // The high nibble comes first: "=3D" gives (3 << 4) + 13 =
                                    // 0x3D.
                                    decoded.write((char)((h1 << 4) + h2));
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    Log.error("Invalid quoted-printable encoding");
                                    return str;
                                }
                            }
                            else {
                                decoded.write(c);
                            }
                        }
                        // The bytes are read in the declared charset, so C3 A9 under UTF-8 becomes
                        // one character. An unknown charset throws and the input is returned
                        // unchanged.
                        str = decoded.toString(charset);
                    }
                }
            }
            decodedEncodedWord = str;
        } catch (UnsupportedEncodingException e) {
            decodedEncodedWord = str;
        }
        return decodedEncodedWord;
    }

    /**
     * The view's longer side is compared with the display's long side. On an 800x1280 display, a
     * 800x1200 view gives 1280 - 1200 = 80, and a 1280x720 view gives 800 - 720 = 80.
     */
    public final void updateScrollLimit(int width, int height) {
        int max = Math.max(width, height);
        int min = Math.min(width, height);
        if (max != longSide) {
            scrollLimit = longSide - max;
        } else {
            scrollLimit = shortSide - min;
        }
    }
}
