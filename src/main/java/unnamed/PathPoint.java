/*
 * One x, y coordinate of a path command, read from integer attributes. Both attributes are always
 * written back, even when absent from the input, in which case each is 0.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class PathPoint extends AbstractRoundtripContainer {

    int x;
    int y;


    public PathPoint(XmlPullParser xmlparser) {
        super(xmlparser);
    }


    public PathPoint() {
        super(DrawingMlMainNames.pt);
        // The name is cleared because getFullName always answers pt.
        m_FullName = null;
    }


    @Override
    protected final void processRoundtrip(XmlElement xmlelement) {
    }


    @Override
    protected final void processAttribute(String s, String s1) {

        if (s.equals("x")) {
            // Non-integer text makes Integer.parseInt throw NumberFormatException.
            x = Integer.parseInt(s1);
        } else if (s.equals("y")) {
            y = Integer.parseInt(s1);
        }

    }


    @Override
    public final Hashtable getAttributes() {
        Hashtable hashtable = new Hashtable();
        hashtable.put("x", String.valueOf(x));
        hashtable.put("y", String.valueOf(y));
        return hashtable;
    }


    @Override
    public final void setFullName(XmlFullName fullName) {

    }


    @Override
    public final XmlFullName getFullName() {
        return DrawingMlMainNames.pt;
    }


    @Override
    public final String getLocalName() {
        return DrawingMlMainNames.pt.getLocalName();
    }


    @Override
    public final List getRoundtrips() {
        // A point has no children to write back.
        return null;
    }


}
