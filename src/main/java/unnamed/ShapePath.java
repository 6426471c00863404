/*
 * Models a shape path. processAttribute parses the extrusionOk, stroke, h, w, fill and path
 * attributes. processRoundtrip keeps path commands in order along with the fill rectangle.
 * getAttributes and getRoundtrips write these values back out. The element name is fixed to the
 * path name whatever was parsed, and GradientFill reads the path and fillToRect fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ShapePath extends AbstractRoundtripContainer {
    ArrayList pathMethods;
    FillRectElement fillToRect;
    String path;
    private Boolean extrusionOk;
    public String fill;
    public Integer h;
    public Integer w;
    public Boolean stroke;

    public ShapePath() {
        super(DrawingMlMainNames.path);
        pathMethods = new ArrayList();
        // Because stroke starts true, it is written out even when the source had no stroke
        // attribute, unless path is set.
        stroke = true;
    }

    public ShapePath(XmlPullParser parser) {
        super(parser);
        pathMethods = new ArrayList();
        stroke = true;
        // The parsed name is cleared because getFullName always returns the path name.
        m_FullName = null;
    }

    @Override
    protected final void processRoundtrip(XmlElement roundtrip) {
        if (roundtrip instanceof PathCommand)
            pathMethods.add(roundtrip);
        else if (roundtrip instanceof FillRectElement) {
            // A later fill rectangle replaces an earlier one, and any child that is neither kind
            // is dropped.
            fillToRect = (FillRectElement) roundtrip;
        }
    }

    @Override
    protected final void processAttribute(String name, String value) {
        if (name.equals("extrusionOk")) {
            // Only "true" or "1" give true; any other text, such as "True", gives false.
            extrusionOk = value.equals("true") || value.equals("1");
        } else if (name.equals("stroke")) {
            stroke = value.equals("true") || value.equals("1");
        } else if (name.equals("h")) {
            // Integer.parseInt throws a NumberFormatException when h or w is not an integer.
            h = Integer.parseInt(value);
        } else if (name.equals("w")) {
            w = Integer.parseInt(value);
        } else if (name.equals("fill")) {
            fill = value;
        } else if (name.equals("path")) {
            path = value;
        }
    }

    @Override
    public final Hashtable getAttributes() {
        Hashtable attributes = new Hashtable();
        // Booleans are written back as "true" or "false", so a parsed extrusionOk="1" comes out as
        // "true".
        if (extrusionOk != null) {
            attributes.put("extrusionOk", extrusionOk.toString());
        }
        if (fill != null) {
            attributes.put("fill", fill);
        }
        // stroke is left out whenever path is set. For example, path="norm" with stroke="0" writes
        // only path.
        if (stroke != null && path == null) {
            attributes.put("stroke", stroke.toString());
        }
        if (h != null) {
            attributes.put("h", h.toString());
        }
        if (w != null) {
            attributes.put("w", w.toString());
        }
        if (path != null) {
            attributes.put("path", path);
        }
        return attributes;
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingMlMainNames.path;
    }

    @Override
    public final void setFullName(XmlFullName fullName) {
    }

    @Override
    public final String getLocalName() {
        return DrawingMlMainNames.path.getLocalName();
    }

    @Override
    public final List getRoundtrips() {
        List roundtrips = new ArrayList();
        roundtrips.addAll(pathMethods);

        // The fill rectangle is placed after all the commands, wherever it appeared in the source.
        if (fillToRect != null) {
            roundtrips.add(fillToRect);
        }
        return roundtrips;
    }
}
