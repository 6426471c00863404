/*
 * Maps DrawingML pPr to a ParagraphProperties built from the parser. BulletNoneHandler checks for
 * this type on the parent of a buNone element to turn the bullet off.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ParagraphPropertiesFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new ParagraphProperties(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "pPr");
    }
}
