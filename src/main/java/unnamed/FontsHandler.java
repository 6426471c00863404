/*
 * Reads an rFonts element and copies its font names onto the enclosing XCharacterProperties, one
 * setter per script slot: ascii goes to the plain name, cs to the Bi name, eastAsia to the Fe name
 * and hAnsi to the Other name. For the first three, an explicit name is used when present. Only
 * when it is absent is the matching theme attribute looked up through the current document's style
 * sheet. The handler returns null, so no child element is produced.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class FontsHandler extends ElementHandler {

    private WordDocumentModel document;

    public FontsHandler(WordDocumentModel document) {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rFonts");
        this.document = document;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // The element built here is not kept; all output goes through the parent.
        new XmlElement(xpp);

        // Explicit font names win; otherwise theme font references are resolved
        String ascii = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ascii");
        // For example, ascii="Arial" sets "Arial" and the asciiTheme attribute is never read, even
        // if both appear.
        if (ascii != null) {
            if (parent instanceof XCharacterProperties) {
                ((XCharacterProperties) parent).setStringFontName(ascii);
            }
        } else {
            String asciiTheme = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "asciiTheme");
            // The theme value is passed unchanged to getFontTypeface, and the name it returns
            // becomes the font name.
            if (asciiTheme != null) {
                // Theme names are resolved through the global Quickword instance's document theme,
                // so a document must already be loading.
                String fonName = Quickword.getInstance().getController().getDocument().getStyleSheet().getFontTypeface(asciiTheme);
                ((XCharacterProperties) parent).setStringFontName(fonName);
            }
        }

        // Each slot is handled on its own, so one rFonts can fill several names at once.
        String cs = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cs");
        if (cs != null) {
            if (parent instanceof XCharacterProperties) {
                ((XCharacterProperties) parent).setStringFontNameBi(cs);
            }
        } else {
            String csTheme = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cstheme");
            if (csTheme != null) {
                String fonName = Quickword.getInstance().getController().getDocument().getStyleSheet().getFontTypeface(csTheme);
                ((XCharacterProperties) parent).setStringFontNameBi(fonName);
            }
        }

        String eastAsia = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia");
        if (eastAsia != null) {
            if (parent instanceof XCharacterProperties) {
                ((XCharacterProperties) parent).setStringFontNameFe(eastAsia);
            }
        } else {
            String eastAsiaTheme = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsiaTheme");
            if (eastAsiaTheme != null) {
                String fonName = Quickword.getInstance().getController().getDocument().getStyleSheet().getFontTypeface(eastAsiaTheme);
                ((XCharacterProperties) parent).setStringFontNameFe(fonName);
            }
        }

        // hAnsi is taken only as an explicit name; no theme attribute is consulted for it.
        String hAnsi = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hAnsi");
        if (hAnsi != null) {
            if (parent instanceof XCharacterProperties) {
                ((XCharacterProperties) parent).setStringFontNameOther(hAnsi);
            }
        }

        return null;
    }

}
