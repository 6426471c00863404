/*
 * Shape identity element read after parsing: an id and name, plus a hidden flag.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ShapeInfo extends XmlElement {
    public int shapeId;
    public String shapeName;
    private String hidden;


    public ShapeInfo() {
    }


    public ShapeInfo(final XmlPullParser xmlparser) {
        super(xmlparser);
    }


    public final boolean isHidden() {
        // Only "1" or "true" count as hidden.
        return hidden != null && (hidden.equals("1") || hidden.equals("true"));
    }


    @Override
    public final void init() {
        super.init();
        // The id and name are taken only when both attributes are present; otherwise shapeId stays
        // 0 and shapeName stays null.
        if (hasAttribute("id") && hasAttribute("name")) {
            String s = getAttribute("id");
            shapeId = s != null ? Integer.parseInt(s) : 0;
            shapeName = getAttribute("name");
        }

        if (hasAttribute("hidden")) {
            hidden = getAttribute("hidden");
        }
    }
}
