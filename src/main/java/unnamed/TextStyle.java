/*
 * Text settings of a table style region: bold, italic, color and a font reference. The copy
 * constructors fill all four from another style or leave them null, and init reads them from the
 * parsed element. A null field means the setting was not given, as distinct from false.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TextStyle extends RoundtripObject {

    public Boolean bold;
    public Boolean italic;
    public ColorValue color;
    public String fontReference;

    public TextStyle() {
        bold = null;
        italic = null;
        color = null;
        fontReference = null;
    }

    public TextStyle(TextStyle s) {
        if (s != null) {
            bold = s.bold;
            italic = s.italic;
            color = s.color;
            fontReference = s.fontReference;
        } else {
            bold = null;
            italic = null;
            color = null;
            fontReference = null;
        }
    }

    public TextStyle(XmlPullParser parser) {
        super(parser);
    }

    public final void init() {
        // Only the value "on" gives true; any other present value gives false, and an absent
        // attribute leaves the field null.
        if (hasAttribute("b")) {
            bold = getAttribute("b").equals("on");
        }

        if (hasAttribute("i")) {
            italic = getAttribute("i").equals("on");
        }

        // The font reference comes from the idx attribute of the child with the PPT font reference
        // name; with several such children, the last wins.
        if (getChildren() != null) {
            for (Iterator tsIt = getChildren().iterator(); tsIt.hasNext(); ) {
                XmlElement element = (XmlElement) tsIt.next();
                if (PptTagNames.PPT_FONT_REF_TAG_NAME.equals(element.getFullName())) {
                    fontReference = element.getAttribute("idx");
                }
            }
        }
        // Color is the last ColorValue the element's iterator yields.
        for (Iterator tsIt = this.iterator(); tsIt.hasNext(); ) {
            XmlElement el = (XmlElement) tsIt.next();
            if (el instanceof ColorValue) {
                color = (ColorValue) el;
            }
        }
    }

}
