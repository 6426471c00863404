/*
 * Theme color reference whose final ARGB value depends on a color scheme. init finds the nearest
 * ancestor acting as a ColorResolver and reads the alpha, lumMod, lumOff, shade and tint children,
 * while resolve makes a copy bound to another resolver. getValue looks up the scheme color once,
 * applies the modifiers in a fixed order, then caches the result and drops the resolver.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class SchemeColor extends ColorValue {

    String schemeColorId;
    /**
     * Amounts count 100000 as one whole, as the lumMod step shows: 75000 scales lightness by 0.75.
     */
    private int alpha = 100000;
    private int lumMod = 100000;
    private int lumOff = 0;
    private int shade = 100000;
    private int tint = 100000;
    /**
     * Returned as is while no resolver is set.
     */
    private Integer value = -1;

    /**
     * Set once the value has been computed, after which getValue never recomputes it.
     */
    private boolean colorKnown;

    private ColorResolver colorScheme;


    private SchemeColor(XmlFullName name) {
        super(name);
    }


    public SchemeColor(XmlPullParser xmlparser) {
        super(xmlparser);
        schemeColorId = xmlparser.getAttributeValue("", "val");
    }

    @Override
    public final SchemeColor resolve(ColorResolver colorresolver) {
        // Copies every modifier and the cached state, so a copy that was already computed keeps
        // its value and ignores the new resolver.
        SchemeColor schemecolor = new SchemeColor(getFullName());
        schemecolor.alpha = alpha;
        schemecolor.colorKnown = colorKnown;
        schemecolor.lumMod = lumMod;
        schemecolor.lumOff = lumOff;
        schemecolor.schemeColorId = schemeColorId;
        schemecolor.shade = shade;
        schemecolor.tint = tint;
        schemecolor.value = value;
        schemecolor.colorScheme = colorresolver;
        return schemecolor;
    }


    @Override
    public final Integer getValue() {

        // The order matters: scheme lookup, then alpha, luminance modulation, luminance offset,
        // and last shade and tint.
        if (!colorKnown && colorScheme != null) {
            value = colorScheme.resolveIndex(schemeColorId);
            value = CellBorderEditor.withAlpha(value.intValue(), alpha);

            // Luminance modulation and offset are applied in HSL space; the alpha byte is kept.
            int color = value;
            short[] rgb = new short[3];
            rgb[0] = (short) (color >> 16 & 0xff);
            rgb[1] = (short) (color >> 8 & 0xff);
            rgb[2] = (short) (color & 0xff);
            double[] hsl = ColorConverter.rgbToHsl(rgb[0], rgb[1], rgb[2]);
            // Lightness 0.8 with lumMod 75000 becomes 0.6.
            hsl[2] = lumMod * hsl[2] / 100000.0;
            short[] modulated = ColorConverter.hslToRgb(hsl[0], hsl[1], hsl[2]);
            // Alpha comes from the input color's top byte, and only red, green and blue are
            // replaced.
            int alphaAndRedGreen = (color >> 24 & 0xff) << 24 | modulated[0] << 16 | modulated[1] << 8;
            value = modulated[2] | alphaAndRedGreen;

            int modulatedColor = value;
            short[] rgb1 = new short[3];
            rgb1[0] = (short) (modulatedColor >> 16 & 0xff);
            rgb1[1] = (short) (modulatedColor >> 8 & 0xff);
            rgb1[2] = (short) (modulatedColor & 0xff);
            double[] hsl1 = ColorConverter.rgbToHsl(rgb1[0], rgb1[1], rgb1[2]);
            // The offset is added to lightness after modulation and works on the already modulated
            // color.
            hsl1[2] = lumOff / 1000.0F + hsl1[2];
            short[] offset = ColorConverter.hslToRgb(hsl1[0], hsl1[1], hsl1[2]);
            int alphaAndRedGreen1 = (modulatedColor >> 24 & 0xff) << 24 | offset[0] << 16 | offset[1] << 8;
            value = offset[2] | alphaAndRedGreen1;

            value = CellBorderEditor.darkenColor(value, shade);
            value = CellBorderEditor.lightenColor(value.intValue(), tint);
            colorKnown = true;
            // The resolver is dropped after one use, so later scheme changes do not alter this
            // object.
            colorScheme = null;
        }

        return value;
    }


    @Override
    public final void init() {
        super.init();
        XmlElement xmlelement = this;
        // The search starts at the parent, so the element is never taken as its own resolver; with
        // no such ancestor, colorScheme stays null.
        do {
            xmlelement = xmlelement.getParent();
        } while (xmlelement != null && !(xmlelement instanceof ColorResolver));
        colorScheme = (ColorResolver) xmlelement;

        List list = children;
        if (children != null) {
            for (XmlElement xmlelement1 : (List<XmlElement>) list) {

                // Children are matched by local name and others are ignored; a repeated modifier
                // keeps its last value.
                if (xmlelement1.getFullName().getLocalName().equals("alpha")) {
                    alpha = Integer.parseInt(xmlelement1.getAttribute("val"));
                    continue;
                }
                if (xmlelement1.getFullName().getLocalName().equals("lumMod")) {
                    lumMod = Integer.parseInt(xmlelement1.getAttribute("val"));
                    continue;
                }
                if (xmlelement1.getFullName().getLocalName().equals("lumOff")) {
                    lumOff = Integer.parseInt(xmlelement1.getAttribute("val"));
                    continue;
                }
                if (xmlelement1.getFullName().getLocalName().equals("shade")) {
                    shade = Integer.parseInt(xmlelement1.getAttribute("val"));
                    continue;
                }
                if (xmlelement1.getFullName().getLocalName().equals("tint")) {
                    tint = Integer.parseInt(xmlelement1.getAttribute("val"));
                }
            }
        }
    }

}
