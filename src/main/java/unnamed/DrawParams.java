/*
 * Records the drawing commands of a 16-bit Windows metafile into an android.graphics.Picture,
 * turning GDI calls into Canvas calls. addRectangle must come first: it sets the picture box and
 * opens the recording canvas. restoreState closes the recording, and every drawing call does
 * nothing while no canvas is open. Window, viewport and map-mode setters all feed updateMatrix,
 * which rebuilds one Canvas matrix, so drawing calls pass logical coordinates straight to the
 * canvas. create* calls build pen, brush and font objects, selectObject makes them current, and
 * saveState/restoreSavedState keep that current state on a stack that is paired with canvas
 * save/restore.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Plays a metafile onto an android.graphics.Canvas that records into a Picture (see
 * PictureRenderer). The window (origin sourceX/sourceY, extent width/height) is mapped onto the
 * viewport (origin offsetX/offsetY, extent scaleX/scaleY), which defaults to the picture box
 * (left, top, right, bottom). DrawState keeps a copy of these for SAVEDC/RESTOREDC.
 */
public final class DrawParams implements GraphicsRenderer {

    /**
     * Text bytes are always decoded with this single code page; the charSet argument given to
     * createOutline is not consulted.
     */
    private static final Charset TEXT_CHARSET = Charset.forName("windows-1252");

    /**
     * Logical-to-device transform, rebuilt by updateMatrix and installed on the canvas.
     */
    Matrix matrix = new Matrix();
    /**
     * Copied to and from DrawState on save and restore; updateMatrix does not read it.
     */
    Matrix secondMatrix = new Matrix();
    /**
     * Window origin, which is subtracted before scaling.
     */
    int sourceX;
    int sourceY;
    /**
     * Window extent; 0 means unset, and updateMatrix then uses the viewport extent, giving a scale
     * of 1.
     */
    int width;
    int height;
    /**
     * Viewport origin, which is added after scaling.
     */
    int offsetX;
    int offsetY;
    /**
     * Viewport extent; 0 means unset, and updateMatrix then uses the picture box size.
     */
    int scaleX;
    int scaleY;
    /** Background mode: 1 TRANSPARENT, 2 OPAQUE. */
    int alpha = 2;
    /** Text colour. */
    int color;
    /** Text alignment (TA_*). */
    int flags;
    /**
     * Only SRC_OVER and DST are ever set; DST works as a flag that makes the drawing calls skip
     * their output.
     */
    PorterDuff.Mode blendMode = PorterDuff.Mode.SRC_OVER;
    /**
     * EVEN_ODD matches the GDI default fill rule, ALTERNATE.
     */
    Path.FillType fillType = Path.FillType.EVEN_ODD;
    /** Background colour. */
    int tint = 0xFFFFFF;
    /**
     * Mapping mode (MM_*). A metafile is played into its picture box, so it starts as
     * MM_ANISOTROPIC: the window is stretched onto the box.
     */
    int opacity = 8;
    /**
     * Current brush, pen and font, in that order, each kept until selectObject replaces it or
     * restoreSavedState brings back an older one.
     */
    ShaderParams shaderParams = new ShaderParams(0, 0xFFFFFF);
    FilterParams filterParams = new FilterParams(0, 0, 0);
    MaskParams maskParams = new MaskParams(0, 0, 400, false, false, false, new byte[0]);
    /**
     * Picture box rounded to ints by addRectangle; it is also the default viewport extent.
     */
    int left;
    int top;
    int right;
    int bottom;

    private Picture picture;
    /**
     * Not null only between addRectangle and restoreState, so the null checks throughout turn
     * calls outside that span into no-ops.
     */
    private Canvas canvas;
    /**
     * Stack of saved states, one per saveState and one canvas.save each.
     */
    private final ArrayList<DrawState> savedStates = new ArrayList<DrawState>();
    /**
     * Current position, set by moveTo and lineTo and advanced by text drawn with TA_UPDATECP.
     */
    private int currentX;
    private int currentY;

    public DrawParams() {
    }

    /** The recorded picture, or null when no metafile was played. */
    public Picture getPicture() {
        // Stays readable after restoreState, which only clears the canvas.
        return picture;
    }

    /** COLORREF 0x00BBGGRR to an opaque ARGB colour. */
    static int toArgb(int colorRef) {
        // Swaps the low and high bytes: for example, 0x000000FF becomes opaque red and 0x00FF0000
        // becomes opaque blue. The top byte is dropped.
        return Color.rgb(colorRef & 0xFF, (colorRef >> 8) & 0xFF, (colorRef >> 16) & 0xFF);
    }

    /** The picture box: starts recording. */
    @Override
    public void addRectangle(float left, float top, float right, float bottom) {
        this.left = Math.round(left);
        this.top = Math.round(top);
        this.right = Math.round(right);
        this.bottom = Math.round(bottom);
        picture = new Picture();
        // A box with zero or reversed size still records a 1-by-1 picture. updateMatrix must run
        // after the canvas exists, because earlier calls could not install the matrix.
        canvas = picture.beginRecording(Math.max(1, this.right - this.left), Math.max(1, this.bottom - this.top));
        updateMatrix();
    }

    /** The end of the metafile: ends recording. */
    @Override
    public void restoreState() {
        if (picture != null && canvas != null) {
            // Clearing the canvas afterwards stops later records from drawing into a picture that
            // is already closed.
            picture.endRecording();
            canvas = null;
        }
    }

    private void updateMatrix() {
        // Example: box 0..200 by 0..100, window extent 1000 by 500 and no viewport extent give a
        // viewport of 200 by 100, so sx = sy = 0.2.
        float viewportWidth = scaleX != 0 ? scaleX : right - left;
        float viewportHeight = scaleY != 0 ? scaleY : bottom - top;
        float windowWidth = width != 0 ? width : viewportWidth;
        float windowHeight = height != 0 ? height : viewportHeight;
        // Map mode 1 (MM_TEXT) uses one logical unit per device unit, whatever the extents.
        float sx = opacity == 1 ? 1 : viewportWidth / windowWidth;
        float sy = opacity == 1 ? 1 : viewportHeight / windowHeight;
        if (opacity == 7) {
            // MM_ISOTROPIC keeps the aspect ratio
            float s = Math.min(Math.abs(sx), Math.abs(sy));
            sx = Math.signum(sx) * s;
            sy = Math.signum(sy) * s;
        }
        // The order gives device = (logical - window origin) * scale + viewport origin. Reversing
        // the steps would scale the origins too.
        matrix.reset();
        matrix.postTranslate(-sourceX, -sourceY);
        matrix.postScale(sx, sy);
        matrix.postTranslate(offsetX, offsetY);
        if (canvas != null) {
            // setMatrix replaces the whole canvas matrix, so each change to a mapping parameter
            // rebuilds it from scratch rather than adding to it.
            canvas.setMatrix(matrix);
        }
    }

    @Override
    public void setMapMode(int mode) {
        opacity = mode;
        updateMatrix();
    }

    @Override
    public void setWindowOrigin(int x, int y) {
        sourceX = x;
        sourceY = y;
        updateMatrix();
    }

    @Override
    public void setWindowExtent(int width, int height) {
        this.width = width;
        this.height = height;
        updateMatrix();
    }

    @Override
    public void setViewportOrigin(int x, int y) {
        offsetX = x;
        offsetY = y;
        updateMatrix();
    }

    @Override
    public void setViewportExtent(int width, int height) {
        scaleX = width;
        scaleY = height;
        updateMatrix();
    }

    @Override
    public void offsetWindowOrigin(int dx, int dy) {
        setWindowOrigin(sourceX + dx, sourceY + dy);
    }

    @Override
    public void offsetViewportOrigin(int dx, int dy) {
        setViewportOrigin(offsetX + dx, offsetY + dy);
    }

    @Override
    public void scaleWindowExtent(int xNum, int xDenom, int yNum, int yDenom) {
        if (xDenom != 0 && yDenom != 0) {
            // Integer arithmetic truncates: width 1000 scaled by 1/3 becomes 333. A zero
            // denominator leaves the extent unchanged.
            setWindowExtent(width * xNum / xDenom, height * yNum / yDenom);
        }
    }

    @Override
    public void scaleViewportExtent(int xNum, int xDenom, int yNum, int yDenom) {
        if (xDenom != 0 && yDenom != 0) {
            setViewportExtent(scaleX * xNum / xDenom, scaleY * yNum / yDenom);
        }
    }

    @Override
    public void saveState() {
        // The state is copied before canvas.save, so each stack entry lines up with one canvas
        // save level for restoreSavedState.
        savedStates.add(new DrawState(this));
        if (canvas != null) {
            canvas.save();
        }
    }

    /** RESTOREDC: a negative number counts back from the last save, a positive one is absolute. */
    @Override
    public void restoreSavedState(int savedDC) {
        // Example with three saves: -1 gives index 2 and pops one entry, 1 gives index 0 and pops
        // all three. An index out of range restores nothing.
        int index = savedDC < 0 ? savedStates.size() + savedDC : savedDC - 1;
        if (index < 0 || index >= savedStates.size()) {
            return;
        }
        DrawState state = savedStates.get(index);
        // Popping every entry from index upward also undoes one canvas save each, which removes
        // clips added since that save.
        while (savedStates.size() > index) {
            savedStates.remove(savedStates.size() - 1);
            if (canvas != null) {
                canvas.restore();
            }
        }
        secondMatrix = state.secondMatrix;
        sourceX = state.sourceX;
        sourceY = state.sourceY;
        width = state.width;
        height = state.height;
        offsetX = state.offsetX;
        offsetY = state.offsetY;
        scaleX = state.scaleX;
        scaleY = state.scaleY;
        alpha = state.alpha;
        color = state.color;
        flags = state.flags;
        blendMode = state.blendMode;
        fillType = state.fillType;
        tint = state.tint;
        opacity = state.opacity;
        shaderParams = state.shaderParams;
        filterParams = state.filterParams;
        maskParams = state.maskParams;
        // The restored mapping fields need a rebuilt matrix. The picture box is not part of the
        // saved state.
        updateMatrix();
    }

    @Override
    public void setBackgroundMode(int mode) {
        alpha = mode;
    }

    @Override
    public void setBackgroundColor(int color) {
        tint = color;
    }

    @Override
    public void setTextColor(int color) {
        this.color = color;
    }

    @Override
    public void setTextAlign(int align) {
        flags = align;
    }

    @Override
    public void setRasterOperation(int rop) {
        // R2_NOP (11) draws nothing visible; the rest are drawn as R2_COPYPEN
        blendMode = rop == 11 ? PorterDuff.Mode.DST : PorterDuff.Mode.SRC_OVER;
    }

    @Override
    public void setFillRule(int rule) {
        // 1 ALTERNATE, 2 WINDING
        fillType = rule == 2 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
    }

    @Override
    public MetafileObject createLine(int style, int width, int color, boolean closed) {
        // Only style, width and colour go to the pen; the closed flag is not passed on.
        return new FilterParams(style, width, color);
    }

    @Override
    public MetafileObject createColorFill(int style, int color, int hatch) {
        // The hatch argument is not passed on to the brush.
        return new ShaderParams(style, color);
    }

    /** DIBCREATEPATTERNBRUSH: the colour usage word, then a DIB. */
    @Override
    public MetafileObject createImage(byte[] imageData) {
        // Offset 2 skips the colour usage word that comes before the DIB.
        return new ShaderParams(decodeDib(imageData, 2));
    }

    /** CREATEPATTERNBRUSH holds a device-dependent bitmap, which is not read: fills nothing. */
    @Override
    public MetafileObject createBrush() {
        return new ShaderParams(1, 0);
    }

    @Override
    public MetafileObject createGradientFill(int startColor, int endColor, int angle, int type) {
        // Built with the same arguments as createBrush.
        return new ShaderParams(1, 0);
    }

    /** CREATEPALETTE: colours are drawn as RGB, so the palette only holds its table slot. */
    @Override
    public MetafileObject createPalette() {
        // An empty object keeps the object table slot filled; selectObject ignores it because it
        // is none of the three known types.
        return new MetafileObject() {
        };
    }

    @Override
    public MetafileObject createOutline(int height, int width, int escapement, int orientation,
            int weight, boolean italic, boolean underline, boolean strikeOut, int charSet,
            int outPrecision, int clipPrecision, int quality, int pitchAndFamily, byte[] faceName) {
        return new MaskParams(height, escapement, weight, italic, underline, strikeOut, faceName);
    }

    @Override
    public void selectObject(MetafileObject object) {
        // Dispatch is by runtime type. A null or unknown object fails every instanceof test and
        // changes nothing.
        if (object instanceof FilterParams) {
            filterParams = (FilterParams) object;
        } else if (object instanceof ShaderParams) {
            shaderParams = (ShaderParams) object;
        } else if (object instanceof MaskParams) {
            maskParams = (MaskParams) object;
        }
    }

    // The parser makes no region objects (CREATEREGION has no case), so these find none to use.

    @Override
    public void selectClipRegion(MetafileObject region) {
    }

    @Override
    public void paintRegion(MetafileObject region) {
    }

    @Override
    public void combineShapes(MetafileObject brush, MetafileObject region) {
    }

    @Override
    public void drawShape(MetafileObject region) {
    }

    @Override
    public void offsetClipRegion(int dx, int dy) {
    }

    @Override
    public void excludeClipRect(int left, int top, int right, int bottom) {
        if (canvas != null) {
            // The corners are put in order first, because metafiles may give them reversed. The
            // canvas matrix maps them, so the clip is in logical units.
            canvas.clipOutRect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
        }
    }

    @Override
    public void intersectClipRect(int left, int top, int right, int bottom) {
        if (canvas != null) {
            canvas.clipRect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
        }
    }

    private void fillAndStroke(Path path) {
        // The fill is drawn before the outline so the pen stays on top. A missing paint skips only
        // its own part.
        if (canvas == null || blendMode == PorterDuff.Mode.DST) {
            return;
        }
        // The current fill rule is set on each path so that self-crossing and multi-ring paths
        // follow SETPOLYFILLMODE.
        path.setFillType(fillType);
        if (shaderParams.paint != null) {
            canvas.drawPath(path, shaderParams.paint);
        }
        if (filterParams.paint != null) {
            canvas.drawPath(path, filterParams.paint);
        }
    }

    private static RectF box(int left, int top, int right, int bottom) {
        // Normalises reversed corners: (10,20,0,5) becomes (0,5,10,20).
        return new RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    @Override
    public void moveTo(int x, int y) {
        currentX = x;
        currentY = y;
    }

    @Override
    public void lineTo(int x, int y) {
        if (canvas != null && filterParams.paint != null && blendMode != PorterDuff.Mode.DST) {
            canvas.drawLine(currentX, currentY, x, y, filterParams.paint);
        }
        // The position moves even when no line is drawn (no pen, no canvas or R2_NOP).
        moveTo(x, y);
    }

    @Override
    public void drawRectangle(int left, int top, int right, int bottom) {
        Path path = new Path();
        path.addRect(box(left, top, right, bottom), Path.Direction.CW);
        fillAndStroke(path);
    }

    @Override
    public void drawEllipse(int left, int top, int right, int bottom) {
        Path path = new Path();
        path.addOval(box(left, top, right, bottom), Path.Direction.CW);
        fillAndStroke(path);
    }

    @Override
    public void drawRoundRect(int left, int top, int right, int bottom, int cornerWidth, int cornerHeight) {
        Path path = new Path();
        // The corner arguments are full ellipse sizes, so they are halved to radii: 20 by 10 gives
        // rx 10 and ry 5.
        path.addRoundRect(box(left, top, right, bottom), cornerWidth / 2f, cornerHeight / 2f, Path.Direction.CW);
        fillAndStroke(path);
    }

    /**
     * The arc runs counter-clockwise (as seen) from the ray through the start point to the ray
     * through the end point.
     */
    private Path arcPath(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd,
            int yEnd) {
        RectF oval = box(left, top, right, bottom);
        // The angles come from the centre of the box to each given point, so the points only fix
        // direction and need not lie on the ellipse.
        float start = (float) Math.toDegrees(Math.atan2(yStart - oval.centerY(), xStart - oval.centerX()));
        float end = (float) Math.toDegrees(Math.atan2(yEnd - oval.centerY(), xEnd - oval.centerX()));
        // counter-clockwise with y down is toward smaller angles
        float sweep = -(((start - end) % 360 + 360) % 360);
        if (sweep == 0) {
            // Equal start and end angles mean a full ellipse, not an empty arc.
            sweep = -360;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // A negative product of the x and y scales means one axis is mirrored, for example a
        // window extent with a negative height.
        if (values[Matrix.MSCALE_X] * values[Matrix.MSCALE_Y] < 0) {
            // a mapping that flips one axis turns the direction round as seen
            sweep = sweep == -360 ? 360 : 360 + sweep;
        }
        Path path = new Path();
        // forceMoveTo starts a new contour at the arc start, so pie and chord paths begin on the
        // ellipse.
        path.arcTo(oval, start, sweep, true);
        return path;
    }

    @Override
    public void drawArc(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd,
            int yEnd, boolean close) {
        Path path = arcPath(left, top, right, bottom, xStart, yStart, xEnd, yEnd);
        if (close) {
            // Closing adds a straight chord between the arc ends before fill and stroke.
            path.close();
            fillAndStroke(path);
        } else if (canvas != null && filterParams.paint != null && blendMode != PorterDuff.Mode.DST) {
            canvas.drawPath(path, filterParams.paint);
        }
    }

    @Override
    public void drawPie(int xStart, int yStart, int xEnd, int yEnd, int left, int top, int right,
            int bottom) {
        // This method takes the two points first and the box last, and passes them on in the order
        // that arcPath expects.
        Path path = arcPath(left, top, right, bottom, xStart, yStart, xEnd, yEnd);
        RectF oval = box(left, top, right, bottom);
        // The line to the centre plus close adds the two radii of the pie slice.
        path.lineTo(oval.centerX(), oval.centerY());
        // Closing adds the straight line from the arc end back to the arc start, the chord.
        path.close();
        fillAndStroke(path);
    }

    @Override
    public void drawChord(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd,
            int yEnd) {
        Path path = arcPath(left, top, right, bottom, xStart, yStart, xEnd, yEnd);
        path.close();
        fillAndStroke(path);
    }

    private static void addPoints(Path path, GlyphRun[] points) {
        for (int i = 0; i < points.length; i++) {
            // The first point starts a contour and the rest join it. An empty array adds nothing.
            if (i == 0) {
                path.moveTo(points[i].x, points[i].y);
            } else {
                path.lineTo(points[i].x, points[i].y);
            }
        }
    }

    @Override
    public void drawPolygon(GlyphRun[] points) {
        Path path = new Path();
        addPoints(path, points);
        path.close();
        fillAndStroke(path);
    }

    @Override
    public void drawLineStrip(GlyphRun[] points) {
        // A polyline is only stroked, never filled, so without a pen there is nothing to draw.
        if (canvas == null || filterParams.paint == null || blendMode == PorterDuff.Mode.DST) {
            return;
        }
        Path path = new Path();
        addPoints(path, points);
        canvas.drawPath(path, filterParams.paint);
    }

    /** POLYPOLYGON: each row is a closed polygon; they are filled together. */
    @Override
    public void drawGlyphRows(GlyphRun[][] glyphRuns) {
        Path path = new Path();
        for (GlyphRun[] points : glyphRuns) {
            // All rings go into one path, so the fill rule decides overlaps: with EVEN_ODD, a ring
            // inside another leaves a hole.
            addPoints(path, points);
            path.close();
        }
        fillAndStroke(path);
    }

    @Override
    public void setPixel(int x, int y, int color) {
        if (canvas != null) {
            Paint paint = new Paint();
            paint.setColor(toArgb(color));
            // One logical unit square, so under a scaling mapping a pixel grows with the scale.
            canvas.drawRect(x, y, x + 1, y + 1, paint);
        }
    }

    /** PATBLT: PATCOPY fills with the brush, BLACKNESS and WHITENESS with black and white. */
    @Override
    public void patternBlit(int x, int y, int width, int height, long rop) {
        if (canvas == null) {
            return;
        }
        RectF rect = box(x, y, x + width, y + height);
        // 0x00000042 is BLACKNESS and 0x00FF0062 is WHITENESS. Every other code, PATCOPY included,
        // fills with the current brush if it has a paint.
        if (rop == 0x00000042L || rop == 0x00FF0062L) {
            Paint paint = new Paint();
            paint.setColor(rop == 0x00000042L ? Color.BLACK : Color.WHITE);
            canvas.drawRect(rect, paint);
        } else if (shaderParams.paint != null) {
            canvas.drawRect(rect, shaderParams.paint);
        }
    }

    /** TEXTOUT */
    @Override
    public void drawLabel(int x, int y, byte[] text) {
        // Text bytes are decoded with the single fixed code page.
        drawText(x, y, new String(text, TEXT_CHARSET), null);
    }

    /** EXTTEXTOUT: options 0x0002 ETO_OPAQUE fills the rectangle, 0x0004 ETO_CLIPPED clips to it. */
    @Override
    public void drawPolyline(int x, int y, int color, int[] xPoints, int pointCount, byte[] types,
            int[] yPoints, int flags) {
        if (canvas == null) {
            return;
        }
        // The save and restore limit the ETO_CLIPPED clip to this one record.
        canvas.save();
        if (xPoints != null) {
            // xPoints holds the rectangle as left, top, right, bottom, and the option bits are
            // read from the color argument.
            RectF rect = box(xPoints[0], xPoints[1], xPoints[2], xPoints[3]);
            if ((color & 0x0002) != 0) {
                Paint paint = new Paint();
                // The opaque rectangle uses the background colour.
                paint.setColor(toArgb(tint));
                canvas.drawRect(rect, paint);
            }
            if ((color & 0x0004) != 0) {
                canvas.clipRect(rect);
            }
        }
        // types holds the string bytes, pointCount its length (capped to the array), and yPoints
        // the per-character advances.
        drawText(x, y, new String(types, 0, Math.min(pointCount, types.length), TEXT_CHARSET), yPoints);
        canvas.restore();
    }

    private void drawText(int x, int y, String text, int[] spacing) {
        if (canvas == null || text.length() == 0) {
            return;
        }
        // A copy, so the font paint of the selected object keeps its own colour.
        Paint paint = new Paint(maskParams.paint);
        paint.setColor(toArgb(color));
        // Bit 0x0001 is TA_UPDATECP.
        if ((flags & 0x0001) != 0) {
            // TA_UPDATECP: drawn at the current position
            x = currentX;
            y = currentY;
        }
        float[] advances = new float[text.length()];
        float textWidth = 0;
        // Given advances are used only when there is at least one per character; otherwise the
        // font measures the string.
        if (spacing != null && spacing.length >= text.length()) {
            for (int i = 0; i < advances.length; i++) {
                advances[i] = spacing[i];
                textWidth += spacing[i];
            }
        } else {
            paint.getTextWidths(text, advances);
            for (float advance : advances) {
                textWidth += advance;
            }
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float startX = x;
        int horizontal = flags & 0x0006;
        // 0x0006 is TA_CENTER and 0x0002 TA_RIGHT; TA_LEFT (0) keeps x. Example: width 60 at x 100
        // starts at 70 centred and 40 right-aligned.
        if (horizontal == 0x0006) {
            startX -= textWidth / 2;
        } else if (horizontal == 0x0002) {
            startX -= textWidth;
        }
        float baseline = y;
        int vertical = flags & 0x0018;
        // TA_TOP (0) puts y at the top, so the baseline moves down by the ascent, which Android
        // gives as negative. TA_BOTTOM (0x0008) moves it up by the descent. TA_BASELINE (0x0018)
        // keeps y.
        if (vertical == 0) {
            baseline -= metrics.ascent;
        } else if (vertical == 0x0008) {
            baseline -= metrics.descent;
        }
        canvas.save();
        if (maskParams.escapement != 0) {
            // Escapement is in tenths of a degree, counter-clockwise. Canvas rotation is clockwise
            // with y down, so the angle is negated: 900 becomes -90.
            canvas.rotate(-maskParams.escapement / 10f, x, y);
        }
        if (alpha == 2) {
            // An OPAQUE background mode fills the line box behind the text with the background
            // colour.
            Paint background = new Paint();
            background.setColor(toArgb(tint));
            canvas.drawRect(startX, baseline + metrics.ascent, startX + textWidth, baseline + metrics.descent, background);
        }
        float penX = startX;
        for (int i = 0; i < text.length(); i++) {
            // Characters are drawn one at a time so the given or measured advances place each one
            // exactly.
            canvas.drawText(text, i, i + 1, penX, baseline, paint);
            penX += advances[i];
        }
        canvas.restore();
        if ((flags & 0x0001) != 0) {
            // Only x advances, to the end of the text; y stays at the current position.
            currentX = Math.round(startX + textWidth);
        }
    }

    /**
     * A device-independent bitmap (BITMAPINFOHEADER, colour table, bits) at offset, read by giving
     * it the file header of a .bmp. Null when it cannot be read.
     */
    static Bitmap decodeDib(byte[] data, int offset) {
        // At least 40 bytes past the offset are needed before any header field is read.
        if (data == null || data.length - offset < 40) {
            return null;
        }
        int headerSize = readInt(data, offset);
        // The bit count is at byte 10 of a 12-byte core header and at byte 14 of larger headers.
        int bitIndex = offset + (headerSize == 12 ? 10 : 14);
        int bitCount = (data[bitIndex] & 0xFF) | (data[bitIndex + 1] & 0xFF) << 8;
        int colorTable = 0;
        if (headerSize >= 40) {
            int compression = readInt(data, offset + 16);
            int colorsUsed = readInt(data, offset + 32);
            // Example: an 8-bit DIB with colorsUsed 0 has 256 entries of 4 bytes, 1024 bytes, so
            // the pixels start at 14 + 40 + 1024 = 1078.
            colorTable = colorsUsed != 0 ? colorsUsed * 4 : bitCount <= 8 ? (1 << bitCount) * 4 : 0;
            if (compression == 3 && headerSize == 40) {
                // BI_BITFIELDS (3) with a plain 40-byte header is followed by three 4-byte colour
                // masks.
                colorTable += 12;
            }
        } else {
            // Core headers use 3-byte colour table entries.
            colorTable = bitCount <= 8 ? (1 << bitCount) * 3 : 0;
        }
        int length = data.length - offset;
        byte[] file = new byte[14 + length];
        file[0] = 'B';
        file[1] = 'M';
        // The 14-byte file header holds the magic, the total size at byte 2 and the pixel data
        // offset at byte 10.
        writeInt(file, 2, file.length);
        writeInt(file, 10, 14 + headerSize + colorTable);
        System.arraycopy(data, offset, file, 14, length);
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    private static int readInt(byte[] data, int offset) {
        // Little-endian: bytes 28 00 00 00 give 40.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    private static void writeInt(byte[] data, int offset, int value) {
        // Little-endian, the reverse of readInt.
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }

    private void drawDib(byte[] dib, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, long rop) {
        if (canvas == null) {
            return;
        }
        RectF dest = box(x, y, x + width, y + height);
        // The DIB starts at offset 0 here; any leading colour usage word was read before this
        // call.
        Bitmap bitmap = decodeDib(dib, 0);
        if (bitmap == null) {
            // no bitmap: the raster operation is drawn with the brush
            patternBlit(x, y, width, height, rop);
            return;
        }
        // The source rectangle picks the part of the bitmap to draw, and it is stretched to fill
        // dest.
        Rect src = new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, src, dest, paint);
    }

    /** DIBBITBLT */
    @Override
    public void drawDibBitmap(byte[] dib, int x, int y, int width, int height, int srcX, int srcY,
            long rop) {
        // The source size equals the destination size, so the bitmap is drawn without stretching.
        drawDib(dib, x, y, width, height, srcX, srcY, width, height, rop);
    }

    /** DIBSTRETCHBLT */
    @Override
    public void fillImageRegion(byte[] data, int functionCode, int length, int width, int height,
            int srcX, int srcY, int srcWidth, int srcHeight, long flags) {
        // The functionCode and length arguments carry the destination x and y.
        drawDib(data, functionCode, length, width, height, srcX, srcY, srcWidth, srcHeight, flags);
    }

    /** STRETCHDIB: the colour usage word was read before the DIB. */
    @Override
    public void drawStretchedDib(int x, int y, int width, int height, int srcX, int srcY, int srcWidth,
            int srcHeight, byte[] dib, long rop) {
        drawDib(dib, x, y, width, height, srcX, srcY, srcWidth, srcHeight, rop);
    }

    /** SETDIBTODEV */
    @Override
    public void drawDibToDevice(int x, int y, int width, int height, int srcX, int srcY, int srcWidth,
            int srcHeight, int startScan, int scanCount, byte[] dib) {
        // 0x00CC0020 is SRCCOPY; startScan and scanCount are not used, so the whole DIB is drawn.
        drawDib(dib, x, y, width, height, srcX, srcY, srcWidth, srcHeight, 0x00CC0020L);
    }

    // BITBLT and STRETCHBLT of the 16-bit era carry a device-dependent Bitmap16, which is not
    // read: their raster operation is drawn with the brush where it uses no source.

    @Override
    public void drawImageScaled(byte[] bitmap, int x, int y, int width, int height, int srcX, int srcY,
            long rop) {
        // With bitmap bytes present nothing is drawn; without them only brush-based operations can
        // show anything.
        if (bitmap == null || bitmap.length == 0) {
            patternBlit(x, y, width, height, rop);
        }
    }

    @Override
    public void stretchBitmap(byte[] bitmap, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, long rop) {
        if (bitmap == null || bitmap.length == 0) {
            patternBlit(x, y, width, height, rop);
        }
    }

    // The members below are the EMF side of the interface. Their caller, the EMF parser that
    // Metafile.parseFormat names (SimpleMetafileParser), is missing, so nothing calls them yet.

    @Override
    public void drawBitmap(int imgId, int effects, int x, int y, int left, int top, int index, int size, byte[] bitmapData, long offset) {
    }

    @Override
    public void drawRegion(int regionId, int x, int y, int color, long timeStamp) {
    }

    @Override
    public void drawImage(byte[] data, int x, int y, int width, int height, int srcX, int srcY, long imageId) {
    }

    @Override
    public void fillImage(byte[] data, int x, int y, int width, int height, int srcX, int srcY, long imageId) {
    }

    @Override
    public void drawMaskedImage(byte[] data, int x, int y, int width, int height, int srcX, int srcY, byte[] mask, long imageId) {
    }

    @Override
    public void drawPolygon(int x, int y, int color, int[] xPoints, int pointCount, byte[] types, int[] yPoints, int flags) {
    }

    @Override
    public void drawEllipse(int dotSize, int type, int x1, int y1, int x2, int y2) {
    }

    @Override
    public void drawBezier(int cx1, int cy1, int cx2, int cy2) {
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int angle) {
    }

    @Override
    public void setFontSize(int size) {
    }

    @Override
    public MetafileObject createStyledShape(int x, int y, int width, int height, int rotation, boolean flipHorizontal, boolean flipVertical, boolean closed, int fillColor, int lineColor, int lineWidth, int shapeType, int pathCount, byte[] pathData) {
        // A null object is ignored by selectObject.
        return null;
    }

    @Override
    public MetafileObject createStyledOutline(int x, int y, int width, int height, int rotation, boolean flipHorizontal, boolean flipVertical, boolean closed, int fillColor, int lineColor, int lineWidth, int shapeType, int pathCount, byte[] pathData) {
        return null;
    }

    @Override
    public void drawText(int character, int count, int x, int y, int sizeX, int sizeY, int spaceBefore, int spaceAfter, int textContinues, int fromHere, byte[] charData) {
    }

    @Override
    public MetafileObject createPattern(int type, int foreground, int background, int width, int height, int[] colors, byte[] data) {
        return null;
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight, int color, int flags) {
    }

    @Override
    public void drawOutlineGlyphs(GlyphRun[] runs) {
    }

    @Override
    public void drawGlyphs(GlyphRun[] runs) {
    }

    @Override
    public void clipToShape(MetafileObject shape) {
    }

    @Override
    public void fillShape(MetafileObject shape, int color) {
    }

    @Override
    public void copyShape(MetafileObject target, MetafileObject source) {
    }

    @Override
    public void drawQuad(int x1, int y1, int x2, int y2) {
    }

    @Override
    public void drawTriangle(int x, int y, int size) {
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
    }

    @Override
    public void setClipRect(int x, int y, int width, int height) {
    }

    @Override
    public void setLineWidth(int width) {
    }

    @Override
    public void setStrokeStyle(int width, int color, int cap, int join, int miter, int dash, int gap, int offset, boolean antiAlias) {
    }

    @Override
    public void setDashLength(int length) {
    }

    @Override
    public void setMiterLimit(int limit) {
    }

    @Override
    public void setTransform(int scaleX, int skewX, int translateX, int skewY, int scaleY, int translateY, int perspective0, int perspective1) {
    }

    @Override
    public void setPosition(int x, int y) {
    }

    @Override
    public void setRotation(int angle) {
    }

    @Override
    public void setScale(int scaleX, int scaleY) {
    }

    @Override
    public void setSkew(int skewX, int skewY) {
    }

    @Override
    public void translate(int dx, int dy) {
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void setLineDash(int dash, int gap) {
    }

    @Override
    public void resetTransform() {
    }

    @Override
    public void strokeGlyphs(GlyphRun[] runs) {
    }

    @Override
    public void setColor(int newColor) {
    }

    @Override
    public void removeShape(MetafileObject shape) {
    }

    @Override
    public void strokeShape(MetafileObject shape) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void addCurve(float x1, float y1, float x2, float y2, float x3, float y3) {
    }

    @Override
    public void addColoredCurve(float x1, float y1, float x2, float y2, float x3, float y3, int color) {
    }

    @Override
    public void appendShape(MetafileObject shape) {
    }

    @Override
    public void closePath() {
    }

    @Override
    public void endPath() {
    }

    @Override
    public void beginLayer() {
    }

    @Override
    public void endLayer() {
    }

    @Override
    public void pushClip() {
    }

    @Override
    public void popClip() {
    }

    @Override
    public void setOpacity(int opcacityLevel) {
    }

    @Override
    public void setBlendMode(int mode) {
    }

    @Override
    public void setJoinStyle(int style) {
    }

    @Override
    public void setCapStyle(int side) {
    }

    @Override
    public void setShadowRadius(int radius) {
    }

    @Override
    public void setShadowOffset(int horizon, int vertical) {
    }

    @Override
    public void fillStrip(byte[] strip, int handle, int mode, int src, int flags, int base, int length) {
    }

    @Override
    public void drawStrip(byte[] strip, int handle, int mode, int src, int flags, int base, int length) {
    }

    @Override
    public void fillImageScaled(byte[] image, int flags, int imgId, int functionCode, int length, int height, int srcX, int srcY, long srcWidth) {
    }

    @Override
    public void applyFills(ColorRecord[] records, MetafileObject[] shapes, int count) {
    }

    @Override
    public MetafileObject createGroup() {
        // A null object is ignored by selectObject.
        return null;
    }

    @Override
    public void drawGlyphsAt(GlyphRun[] runs, int[] positions) {
    }

    @Override
    public void fillGlyphs(GlyphRun[] records) {
    }

    @Override
    public void strokeGlyphRuns(GlyphRun[] records) {
    }

    /**
     * Empty, unlike drawGlyphRows, which fills its rows as polygons.
     */
    @Override
    public void fillGlyphRows(GlyphRun[][] glyphRuns) {
    }
}
