/*
 * Holds a picture fill: the image, its opacity, and how it is tiled, flipped, aligned, stretched
 * or cropped. Values come either from the constructor that takes a Drawable or from the parsed
 * DrawingML children in init, which must run before the getters return parsed values. Tile offsets
 * in EMUs become whole points (12700 EMUs per point), and per-100000 values become fractions.
 * getDrawable prefers the image the blip child names, looked up among the presentation's image
 * parts, and falls back to the given Drawable only when there is no blip.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Set;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class ImageFill extends FillStyle {

    private static final AbstractLogger logger = AbstractLogger.getLogger(ImageFill.class);

    /**
     * True when built as tiled or when init meets a tile child; init only ever sets it to true.
     */
    private boolean tiled;
    private float alpha;
    /**
     * Tile offsets in whole points, truncated: tx="19050" EMUs is 1.5 points and is stored as 1.
     */
    private int tx;
    private int ty;
    /**
     * Tile scale factors, 1 (100%) unless the tile child sets them: sx="50000" gives 0.5.
     */
    private float sx = 1.0f;
    private float sy = 1.0f;
    // alignment: 0 = center, 1 = left/top, 2 = right/bottom
    private int alignX = 1;
    private int alignY = 1;
    private boolean flipX;
    private boolean flipY;
    private boolean rotWithShape;
    /**
     * Fill-rectangle insets as fractions, 0 unless a fillRect child sets them.
     */
    private float stretchL;
    private float stretchT;
    private float stretchR;
    private float stretchB;
    /**
     * Source-rectangle values kept exactly as the attribute reads, with no division.
     */
    private int srcRectLeft;
    private int srcRectTop;
    private int srcRectRight;
    private int srcRectBottom;
    private Drawable drawable;
    /**
     * The blip child found by init; when set it supplies the image, the opacity and the
     * brightness.
     */
    private BlipElement blip;

    /**
     * A null drawable throws IllegalArgumentException, so a fill built this way always has an
     * image to fall back on.
     */
    public ImageFill(Drawable drawable, boolean tiled, float alpha) {
        if (drawable == null) {
            throw new IllegalArgumentException("XBlipFill.ctor drawable is null");
        }
        this.drawable = drawable;
        this.tiled = tiled;
        this.alpha = alpha;
    }

    public ImageFill() {
    }

    public ImageFill(XmlPullParser parser) {
        super(parser);
    }

    public final float getAlpha() {
        return alpha;
    }

    public final int getTx() {
        return tx;
    }

    /**
     * With no blip the limits are ignored and the constructor's Drawable is returned (null for the
     * other two constructors); otherwise the image is loaded within maxWidth by maxHeight, or null
     * comes back when the presentation has no image part under the blip's id.
     */
    public final Drawable getDrawable(int maxWidth, int maxHeight) {
        if (blip == null) {
            return drawable;
        }
        SlidePart mediaContainer = blip.abstractSlide.getPresentation();
        final String blipImageId = blip.imageId;
        ImagePart imagePart = (ImagePart) mediaContainer.imageParts.get(blipImageId);

        if (imagePart == null) return null;

        return ImageLoader.loadDrawable(imagePart, maxWidth, maxHeight);
    }

    @Override
    public FillStyle withColor(ColorValue cv, ColorResolver scheme) {
        logger.warning("makeReference() not implemeted yet");
        return null;
    }

    @Override
    public void collectReferences(Set refs) {
        if (blip != null) {
            refs.add(blip.imageId);
        }
    }

    public final boolean isTiled() {
        return tiled;
    }

    public final float getSx() {
        return sx;
    }

    public final int getTy() {
        return ty;
    }

    public final boolean isFlipX() {
        return flipX;
    }

    public final float getSy() {
        return sy;
    }

    public final int getAlignX() {
        return alignX;
    }

    public final boolean isFlipY() {
        return flipY;
    }

    public final float getStretchL() {
        return stretchL;
    }

    public final int getAlignY() {
        return alignY;
    }

    public final float getStretchT() {
        return stretchT;
    }

    public final int getBright() {
        return blip == null ? 0 : blip.bright;
    }

    public final float getStretchR() {
        return stretchR;
    }

    public final int getSrcRectBottom() {
        return srcRectBottom;
    }

    public final float getStretchB() {
        return stretchB;
    }

    public final int getSrcRectLeft() {
        return srcRectLeft;
    }

    public final int getSrcRectRight() {
        return srcRectRight;
    }

    public final int getSrcRectTop() {
        return srcRectTop;
    }


    @Override
    public void init() {
        if (this.hasAttribute("rotWithShape")) {
            // An xsd:boolean: "1" or "true" enables rotation with the shape.
            this.rotWithShape = XParagraphProperties.isTrueValue(this.getAttribute("rotWithShape"));
        }
        if (children != null) {
            // Children are checked in document order, so a later blip replaces an earlier one. Any
            // integer attribute that does not parse throws NumberFormatException out of init.
            for (XmlElement shell : (List<XmlElement>) children) {
                if (shell instanceof BlipElement) {
                    blip = (BlipElement) shell;
                    // Opacity from the blip's per-100000 value: 75000 becomes 0.75, replacing
                    // whatever alpha held before.
                    alpha = blip.alpha / 100000f;
                } else if (shell.getFullName() != null && shell.getFullName().equals(DrawingMlMainNames.tile)) {
                    tiled = true;
                    if (shell.hasAttribute("tx")) {
                        tx = (int) (java.lang.Integer.parseInt(shell.getAttribute("tx")) / 12700f);
                    }
                    if (shell.hasAttribute("ty")) {
                        ty = (int) (java.lang.Integer.parseInt(shell.getAttribute("ty")) / 12700f);
                    }
                    if (shell.hasAttribute("sx")) {
                        sx = java.lang.Integer.parseInt(shell.getAttribute("sx")) / 100000f;
                    }
                    if (shell.hasAttribute("sy")) {
                        sy = java.lang.Integer.parseInt(shell.getAttribute("sy")) / 100000f;
                    }

                    // Flags are only ever turned on: "xy" sets both, "x" sets flipX and leaves
                    // flipY as it was.
                    if (shell.hasAttribute("flip")) {
                        String s = shell.getAttribute("flip");
                        if (s.contains("x")) {
                            this.flipX = true;
                        }
                        if (s.contains("y")) {
                            this.flipY = true;
                        }
                    }

                    // The letters are tested in a fixed order, so b wins over t, r over l, and c
                    // puts both axes at centre: "ctr" sets alignY to 1, alignX to 2, then both to
                    // 0; "b" alone sets alignY to 2 and keeps alignX at its default 1.
                    if (shell.hasAttribute("algn")) {
                        String s = shell.getAttribute("algn");
                        if (s.contains("t")) {
                            alignY = 1;
                        }
                        if (s.contains("l")) {
                            alignX = 1;
                        }
                        if (s.contains("b")) {
                            alignY = 2;
                        }
                        if (s.contains("r")) {
                            alignX = 2;
                        }
                        if (s.contains("c")) {
                            alignX = 0;
                            alignY = 0;
                        }
                    }
                } else if (shell.getFullName().equals(DrawingMlMainNames.fillRect)) {
                    // Each of l, t, r and b becomes a fraction: l="10000" gives 0.1.
                    if (shell.hasAttribute("l")) {
                        stretchL = java.lang.Integer.parseInt(shell.getAttribute("l")) / 100000f;
                    }
                    if (shell.hasAttribute("t")) {
                        stretchT = java.lang.Integer.parseInt(shell.getAttribute("t")) / 100000f;
                    }
                    if (shell.hasAttribute("r")) {
                        stretchR = java.lang.Integer.parseInt(shell.getAttribute("r")) / 100000f;
                    }
                    if (shell.hasAttribute("b")) {
                        stretchB = java.lang.Integer.parseInt(shell.getAttribute("b")) / 100000f;
                    }
                } else if (shell.getFullName().equals(DrawingMlMainNames.srcRect)) {
                    // Crop values are stored as written, and their getters return them
                    // unconverted.
                    if (shell.hasAttribute("l")) {
                        srcRectLeft = java.lang.Integer.parseInt(shell.getAttribute("l"));
                    }
                    if (shell.hasAttribute("t")) {
                        srcRectTop = java.lang.Integer.parseInt(shell.getAttribute("t"));
                    }
                    if (shell.hasAttribute("r")) {
                        srcRectRight = java.lang.Integer.parseInt(shell.getAttribute("r"));
                    }
                    if (shell.hasAttribute("b")) {
                        srcRectBottom = java.lang.Integer.parseInt(shell.getAttribute("b"));
                    }
                }
            }
        }

        // The parent's init runs only after this class has read its own attributes and children.
        super.init();
    }
}
