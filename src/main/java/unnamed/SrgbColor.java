/*
 * An sRGB color whose value comes from an int or from the parsed val attribute. init then applies
 * child modifiers in document order, each changing the value in turn: alpha, tint, shade and
 * satMod, with the first three handled by helper methods.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class SrgbColor
        extends ColorValue {
    private Integer value;

    public SrgbColor(int value) {
        super(DrawingMlMainNames.srgbClr);
        this.value = value;
        // %08x yields eight hex digits for any int, so the alpha byte is dropped: 0xFF3366CC is
        // written as val 3366cc.
        String hexVal = String.format("%08x", value);
        if (hexVal != null && hexVal.length() > 0) {
            if (hexVal.length() == 6) {
                this.setAttribute("val", hexVal);
            } else {
                this.setAttribute("val", hexVal.substring(2));
            }
        }
    }

    public SrgbColor(XmlPullParser pullParser) {
        super(pullParser);
        this.value = ColorUtils.parseColor(pullParser.getAttributeValue("", "val"));
    }

    @Override
    public final ColorValue resolve(ColorResolver colorResolver) {
        return this;
    }

    @Override
    public final Integer getValue() {
        return this.value;
    }

    @Override
    public final void init() {
        super.init();
        if (this.children != null) {
            for (XmlElement xmlElement : (List<XmlElement>) this.children) {
                int tInt;
                if (xmlElement.getFullName().getLocalName().equals("alpha")) {
                    tInt = Integer.parseInt(xmlElement.getAttribute("val"));
                    this.value = CellBorderEditor.withAlpha(this.value, tInt);
                }
                if (xmlElement.getFullName().getLocalName().equals("tint")) {
                    tInt = Integer.parseInt(xmlElement.getAttribute("val"));
                    this.value = CellBorderEditor.lightenColor(this.value, tInt);
                }
                if (xmlElement.getFullName().getLocalName().equals("shade")) {
                    tInt = Integer.parseInt(xmlElement.getAttribute("val"));
                    this.value = CellBorderEditor.darkenColor(this.value, tInt);
                }
                // Children with any other name are ignored.
                if (!xmlElement.getFullName().getLocalName().equals("satMod")) continue;
                tInt = Integer.parseInt(xmlElement.getAttribute("val"));
                int n = this.value;
                short[] rgb = new short[]{(short) (n >> 16 & 0xFF), (short) (n >> 8 & 0xFF), (short) (n & 0xFF)};
                // satMod adds 128 times val/1000000 to each channel, then clamps: val 200000 adds
                // 25.6, so a channel of 100 becomes 125 after truncation.
                float f = (float) tInt / 1000000.0f;
                rgb[0] = (short) (rgb[0] + 128.0f * f);
                rgb[1] = (short) (rgb[1] + 128.0f * f);
                rgb[2] = (short) (rgb[2] + 128.0f * f);
                CellBorderEditor.clampChannels(rgb);
                // The original alpha byte is kept and the adjusted channels are rebuilt around it.
                this.value = (n >> 24 & 255) << 24 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
            }
        }
    }
}
