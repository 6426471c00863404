/*
 * Collects DrawingML colour modifiers from an element's children and applies them to a
 * SpreadsheetColor. init reads each known child's val attribute, divided by 1000, into a field,
 * and turns flag children such as comp, inv and gray into booleans. applyTransforms then rewrites
 * the colour's channels from those fields, and toColor builds a colour straight from the absolute
 * channels. Fields take values only in init, and a 0 value counts as absent in applyTransforms.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ColorTransform extends XmlElement {

    /**
     * Absolute channels in percent after init's division by 1000; applyTransforms treats 0 as
     * unset.
     */
    protected double red;
    protected double green;
    protected double blue;
    protected double alpha;

    /**
     * Multipliers in percent: 50 halves the channel.
     */
    protected double redMod;
    protected double greenMod;
    protected double blueMod;
    protected double alphaMod;

    /**
     * Offsets in percent of 255: 10 adds 25.5 before truncation.
     */
    protected double redOffset;
    protected double greenOffset;
    protected double blueOffset;
    protected double alphaOffset;

    /**
     * Read from the shade and tint children on the same val/1000 scale.
     */
    protected double shade;
    protected double tint;

    /**
     * Set true by the mere presence of the matching child; no val is read.
     */
    protected boolean complement;
    protected boolean inverse;
    protected boolean inverseGamma;
    protected boolean gray;
    protected boolean gamma;

    /**
     * Filled by init on the same val/1000 scale as the channels; HslColorTransform declares
     * private hue and saturation fields that hide these.
     */
    protected double hue;
    protected double hueMod;
    protected double hueOffset;

    protected double saturation;
    protected double saturationMod;
    protected double saturationOffset;

    protected double lum;
    protected double lumMod;
    protected double lumOffset;

    public ColorTransform() {
        super();
    }

    public ColorTransform(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Treats red, green, blue and alpha as percentages scaled to 255, truncated by the cast; 50
     * gives 127. Fields left unset stay 0, so that channel comes out 0.
     */
    public SpreadsheetColor toColor() {
        return new SpreadsheetColor((short) (alpha / 100.0 * 255), (short) (red / 100.0 * 255), (short) (green / 100.0 * 255), (short) (blue / 100.0 * 255));
    }

    /**
     * Per channel the order is absolute value, then mod, then offset, with blue first, then red,
     * then green; inversion runs after all three channels and gray last, so gray sees inverted
     * values.
     */
    public final void applyTransforms(SpreadsheetColor color) {
        if (blue != 0) color.setBlue((short) (blue / 100.0 * 255));
        if (blueMod != 0) {
            // Reads the channel back through getStyleIndices (0 red, 1 green, 2 blue), so a mod
            // scales the value set just above: blue 200 with blueMod 50 becomes 100.
            color.setBlue((short) ((double) color.getStyleIndices()[2] * (blueMod / 100.0)));
        }
        if (blueOffset != 0) {
            // Adds blueOffset/100*255 to the current value: 200 with blueOffset 10 gives 225.5,
            // truncated to 225.
            color.setBlue((short) ((double) color.getStyleIndices()[2] + blueOffset / 100 * 255));
        }

        if (red != 0) color.setRed((short) (red / 100.0 * 255));
        if (redMod != 0) {
            color.setRed((short) ((double) color.getStyleIndices()[0] * (redMod / 100.0)));
        }
        if (redOffset != 0) {
            color.setRed((short) ((double) color.getStyleIndices()[0] + redOffset / 100 * 255));
        }

        if (green != 0) color.setGreen((short) (green / 100.0 * 255));

        if (greenMod != 0) {
            color.setGreen((short) ((double) color.getStyleIndices()[1] * (greenMod / 100.0)));
        }
        if (greenOffset != 0) {
            color.setGreen((short) ((double) color.getStyleIndices()[1] + greenOffset / 100 * 255));
        }

        // comp and inv act the same here, each channel becoming 255 minus itself, so 200 turns
        // into 55; with both set the colour is still inverted once.
        if (complement || inverse) {
            double r = color.getStyleIndices()[0];
            double g = color.getStyleIndices()[1];
            double b = color.getStyleIndices()[2];
            color.setRed((short) (255 - r));
            color.setGreen((short) (255 - g));
            color.setBlue((short) (255 - b));
        }
        if (gray) {
            double r = color.getStyleIndices()[0];
            double g = color.getStyleIndices()[1];
            double b = color.getStyleIndices()[2];
            // Weighted grey of 0.3 red, 0.59 green and 0.11 blue: (100,200,50) gives 30 + 118 +
            // 5.5 = 153.5, stored as 153 on all three channels.
            double gr = (r * 0.3 + b * 0.11 + g * 0.59);
            color.setRed((short) (gr));
            color.setGreen((short) (gr));
            color.setBlue((short) (gr));
        }
    }

    @Override
    public void init() {
        // Only children in the DrawingML main namespace are read; for any other namespace every
        // field keeps its value.
        if (getFullName().getNamespace().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
            if (children != null) {
                // Each child's name is tested against every branch, and as the names differ at
                // most one matches; a repeated child overwrites the earlier value.
                for (XmlElement el : (List<XmlElement>) children) {

                    if (el.getFullName().getLocalName().equals("alpha")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            // val is in thousandths of a percent, so val="75000" stores 75.0; a
                            // missing val leaves the field alone, and a non-numeric one makes
                            // parseDouble throw NumberFormatException, ending init.
                            alpha = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("alphaMod")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            alphaMod = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("alphaOff")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            alphaOffset = Double.parseDouble(attr) / 1000.0;
                        }
                    }

                    if (el.getFullName().getLocalName().equals("blue")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            blue = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("blueMod")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            blueMod = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("blueOff")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            blueOffset = Double.parseDouble(attr) / 1000.0;
                        }
                    }

                    // comp, gamma and gray, like inv and invGamma below, only switch a flag on;
                    // nothing here turns one off.
                    if (el.getFullName().getLocalName().equals("comp")) {
                        complement = true;
                    }
                    if (el.getFullName().getLocalName().equals("gamma")) {
                        gamma = true;
                    }
                    if (el.getFullName().getLocalName().equals("gray")) {
                        gray = true;
                    }

                    if (el.getFullName().getLocalName().equals("green")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            green = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("greenMod")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            greenMod = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("greenOff")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            greenOffset = Double.parseDouble(attr) / 1000.0;
                        }
                    }

                    if (el.getFullName().getLocalName().equals("hue")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            hue = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("hueMod")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            hueMod = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("hueOff")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            hueOffset = Double.parseDouble(attr) / 1000.0;
                        }
                    }

                    if (el.getFullName().getLocalName().equals("inv")) {
                        inverse = true;
                    }
                    if (el.getFullName().getLocalName().equals("invGamma")) {
                        inverseGamma = true;
                    }

                    if (el.getFullName().getLocalName().equals("lum")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            lum = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("lumMod")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            lumMod = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("lumOff")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            lumOffset = Double.parseDouble(attr) / 1000.0;
                        }
                    }


                    if (el.getFullName().getLocalName().equals("red")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            red = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("redMod")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            redMod = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("redOff")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            redOffset = Double.parseDouble(attr) / 1000.0;
                        }
                    }


                    if (el.getFullName().getLocalName().equals("sat")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            saturation = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("satMod")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            saturationMod = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("satOff")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            saturationOffset = Double.parseDouble(attr) / 1000.0;
                        }
                    }

                    if (el.getFullName().getLocalName().equals("shade")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            shade = Double.parseDouble(attr) / 1000.0;
                        }
                    }
                    if (el.getFullName().getLocalName().equals("tint")) {
                        String attr = el.getAttribute("val");
                        if (attr != null) {
                            tint = Double.parseDouble(attr) / 1000.0;
                        }
                    }

                }
            }

        }
        // Runs whether or not the namespace matched.
        clear();
    }

}
