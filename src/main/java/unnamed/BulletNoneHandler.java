/*
 * Handles DrawingML buNone by marking an enclosing ParagraphProperties as having no bullet, then
 * lets the default factory build the element itself.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class BulletNoneHandler extends DefaultElementFactory {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        // Under any other parent no flag is set, but the element is still created.
        if (xmlElement instanceof ParagraphProperties) {
            ((ParagraphProperties) xmlElement).setNoBullet(true);
        }
        return super.create(xmlPullParser, xmlElement);
    }

    @Override
    public final XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "buNone");
    }
}
