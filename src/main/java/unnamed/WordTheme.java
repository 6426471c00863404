/*
 * Parses a theme XML stream into a theme name and a font scheme. The scheme has a major and a
 * minor font, each with latin, east Asian and complex-script typefaces plus typefaces keyed by
 * script. getFontTypeface then looks up one of these typefaces by its theme key.
 */
package unnamed;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WordTheme {

    private String themeName;

    private FontScheme fontScheme;

    /**
     * Returns null when the stream has no theme element. A fontScheme tag needs an earlier theme
     * tag, and font tags need an earlier majorFont or minorFont tag.
     */
    public static WordTheme parse(InputStream inputStream) {
        WordTheme theme = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespace awareness makes getName give only the local name, so a prefixed "latin"
            // element still matches.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int eventType = 0;

            // latin, ea, cs and font tags are stored on whichever of majorFont or minorFont
            // started most recently.
            ThemeFont currentFont = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("theme")) {
                        theme = new WordTheme();
                        theme.themeName = parser.getAttributeValue(null, "name");
                    }
                    else if (parser.getName().equals("fontScheme")) {
                        theme.fontScheme = new FontScheme();
                        theme.fontScheme.name = parser.getAttributeValue(null, "name");
                    }
                    else if (parser.getName().equals("majorFont")) {
                        currentFont = new ThemeFont();
                        theme.fontScheme.majorFont = currentFont;
                    }
                    else if (parser.getName().equals("latin")) {
                        currentFont.latin = parser.getAttributeValue(null, "typeface");
                    }
                    else if (parser.getName().equals("ea")) {
                        currentFont.eastAsia = parser.getAttributeValue(null, "typeface");
                    }
                    else if (parser.getName().equals("cs")) {
                        currentFont.complexScript = parser.getAttributeValue(null, "typeface");
                    }
                    else if (parser.getName().equals("font")) {
                        // A font tag without a script attribute is skipped.
                        if (parser.getAttributeValue(null, "script") != null) {
                            currentFont.scriptFonts.put(parser.getAttributeValue(null, "script"), parser.getAttributeValue(null, "typeface"));
                        }
                    }
                    else if (parser.getName().equals("minorFont")) {
                        currentFont = new ThemeFont();
                        theme.fontScheme.minorFont = currentFont;
                    }
                }
            }

        }
        catch (Exception e) {
            // Any parser, stream or lookup failure is rethrown unchecked, with the cause kept.
            throw new RuntimeException("Error Theme parsing", e);
        }

        return theme;
    }

    /**
     * Maps the Ascii and HAnsi keys to the latin typeface, Bidi to the complex-script one and
     * EastAsia to the east Asian one. For example, "minorHAnsi" gives the minor font's latin
     * typeface. An unknown key gives null.
     */
    public String getFontTypeface(String key) {
        String result = null;

        if (key.equals("majorAscii") || (key.equals("majorHAnsi"))) {
            result = fontScheme.majorFont.latin;
        }
        else if (key.equals("majorEastAsia")) {
            result = fontScheme.majorFont.eastAsia;
        }
        else if (key.equals("majorBidi")) {
            result = fontScheme.majorFont.complexScript;
        }
        else if (key.equals("minorAscii") || (key.equals("minorHAnsi"))) {
            result = fontScheme.minorFont.latin;
        }
        else if (key.equals("minorEastAsia")) {
            result = fontScheme.minorFont.eastAsia;
        }
        else if (key.equals("minorBidi")) {
            result = fontScheme.minorFont.complexScript;
        }

        return result;
    }
}
