/*
 * Pulls a shape's style parts out of its already parsed child elements when init runs, keeping the
 * last fill, line properties and fill style reference found, plus a color value nested one level
 * inside the child whose full name matches the font reference tag.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class ShapeStyle extends RoundtripObject {
    FillStyleReference bgRef;
    FillStyle fill;
    ColorValue fontColor;
    LineProperties line;

    public ShapeStyle(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void init() {
        // With no children, every field stays null.
        if (this.children != null) {
            Iterator it = this.children.iterator();
            while (it.hasNext()) {
                XmlElement xmlElement = (XmlElement) it.next();
                Iterator it2;
                if (xmlElement instanceof FillStyle) {
                    this.fill = (FillStyle) xmlElement;
                }
                if (xmlElement instanceof LineProperties) {
                    this.line = (LineProperties) xmlElement;
                }
                if (xmlElement instanceof FillStyleReference) {
                    this.bgRef = (FillStyleReference) xmlElement;
                }
                // Each check above is a separate if, so one element can set several fields; for
                // the font reference element only its direct children are searched, and the last
                // ColorValue among them wins.
                if (xmlElement.getFullName().equals(PptTagNames.PPT_FONT_REF_TAG_NAME)) {
                    if (xmlElement.getChildren() != null) {
                        it2 = xmlElement.getChildren().iterator();
                        while (it2.hasNext()) {
                            XmlElement xmlElement2 = (XmlElement) it2.next();
                            if (xmlElement2 instanceof ColorValue) {
                                this.fontColor = (ColorValue) xmlElement2;
                            }
                        }
                    }
                }
            }
        }
    }
}
