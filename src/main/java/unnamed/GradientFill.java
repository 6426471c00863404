/*
 * Reads a gradient fill element and can produce a recolored copy of it. init walks the children
 * once: stops add positions and colors, lin sets the angle and scale, a ShapePath sets the path
 * and fill rectangle, and a tile rectangle overrides the offsets. withColor builds a new fill from
 * these fields. In the copy, placeholder scheme colors become the given color, other scheme colors
 * are resolved through the resolver, and all remaining colors are copied as they are. Positions
 * and colors are appended separately, so their indices line up only when every stop has a pos
 * attribute and exactly one color child.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class GradientFill extends FillStyle {
    private int scaledValue;
    private boolean isRotateWithShape = false;


    /**
     * These are filled in document order by init. Positions hold the parsed integer pos values.
     */
    public Vector gsColors;
    public Vector gsPositions;
    public int angleValue;

    /**
     * Both a path's fill rectangle and a tile rectangle write these offsets, so whichever comes
     * later among the children wins.
     */
    public int rectRight;
    public int rectLeft;
    public int rectBottom;
    public int rectTop;

    public String pathValue;
    private String flipValue;

    private GradientFill(XmlFullName fullName) {
        super(fullName);
        gsColors = new Vector();
        gsPositions = new Vector();
    }

    public GradientFill(XmlPullParser parser) {
        super(parser);
        gsColors = new Vector();
        gsPositions = new Vector();
    }

    @Override
    public final FillStyle withColor(ColorValue colorValue, ColorResolver resolver) {
        GradientFill fill = new GradientFill(getFullName());
        fill.flipValue = flipValue;
        fill.isRotateWithShape = isRotateWithShape;
        // The position vector is shared with the source rather than copied. Only the color vector
        // is rebuilt below.
        fill.gsPositions = gsPositions;
        fill.angleValue = angleValue;
        fill.scaledValue = scaledValue;
        fill.pathValue = pathValue;
        fill.rectLeft = rectLeft;
        fill.rectRight = rectRight;
        fill.rectTop = rectTop;
        fill.rectBottom = rectBottom;
        fill.gsColors = new Vector();

        // Example: stop colors [phClr, accent1, srgb] become [colorValue, accent1 resolved through
        // the resolver, srgb unchanged].
        for (Object aGsColors : gsColors) {
            ColorValue cl = (ColorValue) aGsColors;
            if (cl instanceof SchemeColor) {

                SchemeColor schemeColor = (SchemeColor) cl;

                // the placeholder color is replaced by the given color
                if (schemeColor.schemeColorId.equals("phClr")) {
                    fill.gsColors.add(colorValue);
                } else {

                    ColorValue c1 = schemeColor.resolve(resolver);

                    fill.gsColors.add(c1);
                }
            } else {
                fill.gsColors.add(cl);
            }
        }

        return fill;
    }

    @Override
    public final void init() {
        // The flip value is stored as the raw attribute text.
        if (hasAttribute("flip"))
            flipValue = getAttribute("flip");

        // rotWithShape is an xsd:boolean: "1" or "true" enables rotation.
        if (hasAttribute("rotWithShape") && XParagraphProperties.isTrueValue(getAttribute("rotWithShape")))
            isRotateWithShape = true;


        // With no children, every value keeps its default: angle, scale and offsets stay 0, the
        // path stays null and the vectors stay empty.
        if (children != null)
            for (Object o : children) {
                XmlElement xmlElement = (XmlElement) o;
                if (xmlElement.getFullName().equals(PptTagNames.PPT_GS_NAME)) {
                    // Integer.parseInt throws a NumberFormatException when pos is not an integer.
                    // The same holds for ang, scaled and the tile offsets below.
                    if (xmlElement.hasAttribute("pos")) {
                        gsPositions.add(Integer.parseInt(xmlElement.getAttribute("pos")));
                    }
                    if (xmlElement.getChildren() != null) {
                        for (Object aChildren : xmlElement.getChildren()) {
                            // Every color child of a stop is appended, so a stop with two color
                            // children adds two colors but at most one position.
                            if (aChildren instanceof ColorValue)
                                gsColors.add(aChildren);
                        }
                    }
                }
                if (xmlElement.getFullName().equals(PptTagNames.PPT_LIN_NAME)) {
                    if (xmlElement.hasAttribute("ang")) {
                        angleValue = Integer.parseInt(xmlElement.getAttribute("ang"));
                    }
                    if (xmlElement.hasAttribute("scaled")) {
                        scaledValue = Integer.parseInt(xmlElement.getAttribute("scaled"));
                    }
                }
                // The path is assigned only when not null, so a null path keeps any earlier value.
                if (xmlElement instanceof ShapePath) {
                    ShapePath path = (ShapePath) xmlElement;
                    if (path.path != null)
                        pathValue = path.path;
                    if (path.fillToRect != null) {
                        FillRectElement fillToRect = path.fillToRect;

                        rectLeft = fillToRect.leftOffset;
                        rectRight = fillToRect.rightOffset;
                        rectTop = fillToRect.topOffset;
                        rectBottom = fillToRect.bottomOffset;
                    }
                }
                // Each side is overwritten only when its attribute is present. A missing side
                // keeps the value set earlier, for example by a fill rectangle.
                if (xmlElement.getFullName().equals(PptTagNames.PPT_TILE_RECT_NAME)) {
                    String l, r, t, b;

                    if (xmlElement.hasAttribute("l")) {
                        l = xmlElement.getAttribute("l");
                        if (l != null)
                            rectLeft = Integer.parseInt(l);
                    }

                    if (xmlElement.hasAttribute("r")) {
                        r = xmlElement.getAttribute("r");
                        if (r != null)
                            rectRight = Integer.parseInt(r);
                    }

                    if (xmlElement.hasAttribute("t")) {
                        t = xmlElement.getAttribute("t");
                        if (t != null)
                            rectTop = Integer.parseInt(t);
                    }

                    if (xmlElement.hasAttribute("b")) {
                        b = xmlElement.getAttribute("b");
                        if (b != null)
                            rectBottom = Integer.parseInt(b);
                    }

                }
            }


    }
}
