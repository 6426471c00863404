/*
 * XML guide element holding a name and formula as read from its attributes, plus the value
 * CustomGeometryShape calculates later. It always reports the gd element name, has no child
 * content to keep, and writes back only the attributes that were set.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class GeometryGuide extends AbstractRoundtripContainer {
    String name;
    String fmla;
    Float calculated;

    public GeometryGuide(XmlPullParser xmlparser) {
        super(xmlparser);
        // The full name is cleared here because getFullName supplies it instead.
        m_FullName = null;
    }


    public GeometryGuide() {
        super(DrawingMlMainNames.gd);
    }


    @Override
    protected final void processRoundtrip(XmlElement xmlelement) {
    }


    @Override
    protected final void processAttribute(String s, String s1) {
        // Other attributes are ignored and not written back.
        if (s.equals("name")) {
            name = s1;
        } else if (s.equals("fmla")) {
            fmla = s1;
        }

    }


    @Override
    public final void setFullName(XmlFullName fullName) {
    }


    @Override
    public final Hashtable getAttributes() {
        Hashtable hashtable = new Hashtable();

        if (name != null)
            hashtable.put("name", name);
        if (fmla != null)
            hashtable.put("fmla", fmla);

        return hashtable;
    }


    @Override
    public final XmlFullName getFullName() {
        return DrawingMlMainNames.gd;
    }


    @Override
    public final String getLocalName() {
        return DrawingMlMainNames.gd.getLocalName();
    }


    @Override
    public final List getRoundtrips() {
        return null;
    }


}
