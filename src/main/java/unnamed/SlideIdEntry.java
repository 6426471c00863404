/*
 * Holds one slide id entry, built from an id and relationship id or read from a parser, and keeps
 * both as fields and as the id and r:id attributes.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SlideIdEntry
        extends XmlElement {
    public String relId;
    String id;

    public SlideIdEntry(String id, String relId) {
        super(PresentationMlNames.sldId);
        this.id = id;
        this.relId = relId;
        this.setAttribute("r:id", relId);
        this.setAttribute("id", id);
    }

    public SlideIdEntry(XmlPullParser pullParser) {
        super(pullParser);
        this.id = pullParser.getAttributeValue("", "id");
        // The r:id value is looked up under the relationships namespace URI, not by its prefix.
        this.relId = pullParser.getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        this.setAttribute("r:id", this.relId);
        this.setAttribute("id", this.id);
    }
}
