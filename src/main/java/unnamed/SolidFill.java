/*
 * A solid fill holding one color, built from an RGB int, a color value, an element name or a
 * parser. After parsing, init keeps the last color among the roundtrip nodes and clears
 * attributes, children and roundtrips, so the color field alone carries the fill; getRoundtrips
 * hands that color back as its only node.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class SolidFill
        extends FillStyle {
    public ColorValue color;

    /**
     * Of the constructors, only this one adds the color as a child.
     */
    public SolidFill(int n) {
        super(DrawingMlMainNames.solidFill);
        this.color = new SrgbColor(n);
        this.addChild(this.color);
    }

    public SolidFill(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    public SolidFill(ColorValue colorValue) {
        super(DrawingMlMainNames.solidFill);
        this.color = colorValue;
    }

    public SolidFill(XmlPullParser pullParser) {
        super(pullParser);
    }

    public final int getColorValue() {
        return this.color.getValue();
    }

    @Override
    public final FillStyle withColor(ColorValue newColor, ColorResolver colorResolver) {
        SolidFill solid = new SolidFill(this.getFullName());
        solid.color = newColor;
        return solid;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList<ColorValue> list = new ArrayList<ColorValue>();
        if (this.color != null) {
            list.add(this.color);
        }
        return list;
    }

    @Override
    public final void init() {
        super.init();
        if (this.roundtrips != null) {
            for (XmlElement node : (List<XmlElement>) this.roundtrips) {
                if (!(node instanceof ColorValue)) continue;
                this.color = (ColorValue) node;
            }
        }
        if (this.attributes != null) {
            this.attributes.clear();
        }
        if (this.children != null) {
            this.children.clear();
        }
        if (this.roundtrips != null) {
            this.roundtrips.clear();
        }
    }
}
