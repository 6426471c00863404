/*
 * One path drawing command read from XML. The element name fixes its PathType, which maps to the
 * PathBuilder method name used when replaying and back to the element name when writing. Integer
 * attributes hold arc radii and angles, and PathPoint children collect in order as the command's
 * points. Both are written back only as far as they were set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class PathCommand extends AbstractRoundtripContainer {

    private PathType pathType;

    Integer hR;

    Integer stAng;

    Integer swAng;

    Integer wR;

    ArrayList points = new ArrayList();


    /**
     * These names must match PathBuilder method names, since the builder method is found by this
     * string alone; an unset type gives an empty name.
     */
    public final String getCommandName() {
        return pathType == PathType.CLOSE
                ? "close"
                : pathType == PathType.CUBIC_TO
                ? "cubicTo"
                : pathType == PathType.LINE_TO
                ? "lineTo"
                : pathType == PathType.MOVE_TO
                ? "moveTo"
                : pathType == PathType.QUAD_TO ? "quadTo" : pathType == PathType.ARC_TO ? "arcTo" : "";
    }


    public PathCommand(XmlPullParser xmlparser) {
        super(xmlparser);

        // Any other element name leaves pathType null.
        if (xmlparser.getName().equals("close")) {
            pathType = PathType.CLOSE;
        } else if (xmlparser.getName().equals("cubicBezTo")) {
            pathType = PathType.CUBIC_TO;
        } else if (xmlparser.getName().equals("lnTo")) {
            pathType = PathType.LINE_TO;
        } else if (xmlparser.getName().equals("moveTo")) {
            pathType = PathType.MOVE_TO;
        } else if (xmlparser.getName().equals("quadBezTo")) {
            pathType = PathType.QUAD_TO;
        } else if (xmlparser.getName().equals("arcTo")) {
            pathType = PathType.ARC_TO;
        }
        // Cleared because getFullName derives the name from pathType.
        m_FullName = null;
    }


    @Override
    protected final void processRoundtrip(XmlElement xmlelement) {
        if (xmlelement instanceof PathPoint) {
            // Points keep document order, which is the order in which they become builder
            // arguments.
            points.add((PathPoint) xmlelement);
        }
    }


    @Override
    protected final void processAttribute(String s, String s1) {

        // Values must be integers; Integer.parseInt throws NumberFormatException otherwise.
        if (s.equals("hR")) {
            hR = Integer.parseInt(s1);
        } else if (s.equals("wR")) {
            wR = Integer.parseInt(s1);
        } else if (s.equals("stAng")) {
            stAng = Integer.parseInt(s1);
        } else if (s.equals("swAng")) {
            swAng = Integer.parseInt(s1);
        }

    }


    @Override
    public final void setFullName(XmlFullName fullname) {
    }


    @Override
    public final XmlFullName getFullName() {
        // Each type maps back to the element name it was parsed from, e.g. LINE_TO to lnTo.
        switch (pathType) {
            case CLOSE:
                return DrawingMlMainNames.close;

            case CUBIC_TO:
                return DrawingMlMainNames.cubicBezTo;

            case LINE_TO:
                return DrawingMlMainNames.lnTo;

            case MOVE_TO:
                return DrawingMlMainNames.moveTo;

            case QUAD_TO:
                return DrawingMlMainNames.quadBezTo;

            case ARC_TO:
                return DrawingMlMainNames.arcTo;
        }

        return null;
    }


    @Override
    public final String getLocalName() {
        return getFullName().getLocalName();
    }


    @Override
    public final List getRoundtrips() {
        // A fresh list, so callers can change it without touching the stored points.
        List lst = new ArrayList();
        lst.addAll(points);
        return lst;
    }

    @Override
    public final Hashtable getAttributes() {
        Hashtable hashtabel = new Hashtable();
        // Attributes that were never set are left out rather than written as empty.
        if (hR != null) {
            hashtabel.put("hR", hR.toString());
        }
        if (wR != null) {
            hashtabel.put("wR", wR.toString());
        }
        if (stAng != null) {
            hashtabel.put("stAng", stAng.toString());
        }
        if (swAng != null) {
            hashtabel.put("swAng", swAng.toString());
        }
        return hashtabel;
    }

}
