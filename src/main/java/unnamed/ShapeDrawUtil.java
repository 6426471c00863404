/*
 * Renders slide content onto Android canvases: shape fills and outlines with line-end heads, text
 * boxes split into separate drawing layers, tables, embedded objects, cropped and masked pictures,
 * and charts. The shape-based entry points call applyShapeTransform, which moves the origin to the
 * shape centre and applies rotation, the getRotation3d matrix and flips; they then draw the
 * geometry paths with drawShapeFill and drawShapeBorder in that transformed space. Tables are
 * drawn in two passes over the rows, first measuring row bottoms and then painting each cell's
 * fill, text and borders. Many model lengths are divided by 12700 before they are used as canvas
 * coordinates.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Методы для отрисовки различных объектов на холсте.
 *
 */
public final class ShapeDrawUtil {

    /**
     * One builder instance, created at class load with a null argument.
     */
    private static final ChartPictureBuilder chartRenderFactory = new ChartPictureBuilder(null);

    /**
     * Static paints shared by every caller; their colours are set once in the static block below.
     */
    private static final Paint DEBUG_PAINT_RED = new Paint();
    private static final Paint DEBUG_PAINT_BLUE = new Paint();

    static {
        DEBUG_PAINT_RED.setColor(Color.RED);
        DEBUG_PAINT_BLUE.setColor(Color.BLUE);
    }

    /**
     * Scale factor for line-end head sizes. Widths of 3 or more scale with the width: 0.25 per
     * unit for end type 3 and 0.2 otherwise. Narrower widths get a fixed 0.4, or 0.5 for end type
     * 4. For example, width 5 with type 3 gives 1.25, so a head length of 3 becomes 3.75. Width 2
     * with type 1 gives 0.4. The raise to 1 cannot change the result, because every width under 3
     * takes the fixed-factor branch.
     */
    private static float dashScale(float borderWidth, int lineEnd) {
        if (borderWidth < 1) {
            borderWidth = 1;
        }
        if (borderWidth >= 3) {
            return lineEnd == 3 ? borderWidth * 0.25f : borderWidth * 0.2f;
        } else {
            return lineEnd == 4 ? 0.5f : 0.4f;
        }
    }

    /**
     * Height of a cell in canvas units. It starts from the spanned height, and for unrotated cells
     * with text it grows to fit the laid-out paragraphs. For example, a spanned height of 20 with
     * margins 3 and 3 and paragraphs 10 and 12 high gives max(20, 28) = 28. Rotated cells, or
     * cells without a text body, keep the spanned height. getParagraphIndents must have at least
     * as many entries as getParagraphs.
     */
    private static int measureCellHeight(DrawingMlTableCell cell, TextPaint textPaint) {
        int cellHeight = cell.getSpannedHeight() / 12700;
        if (cell.properties.orientation == 0 && cell.textBody != null) {
            int contentHeight = cell.properties.topMargin / 12700 + 0;
            contentHeight += cell.properties.bottomMargin / 12700;
            List<? extends CharSequence> pvParagraphs = cell.getParagraphs();
            List<Integer> paragraphIndents = cell.getParagraphIndents();
            int paragraphWidth = cell.getContentWidth() / 12700;
            // Each paragraph wraps at the content width minus its own indent, which matches how
            // drawCellText lays out orientation-0 cells, so the measured and drawn heights agree.
            for (int j = 0; j < pvParagraphs.size(); ++j) {
                StaticLayout pvParaLayout = new StaticLayout(pvParagraphs.get(j), textPaint,
                        paragraphWidth - paragraphIndents.get(j), Layout.Alignment.ALIGN_NORMAL,
                        1.f, 1.f, true);
                contentHeight += pvParaLayout.getHeight();
            }
            // Text can only enlarge the row, never shrink it below the spanned height.
            cellHeight = Math.max(cellHeight, contentHeight);
        }
        return cellHeight;
    }

    /**
     * Lays out shape text centred at wrappingWidth. Right-to-left lines whose paragraph alignment
     * is normal or opposite get an explicit QoAlignmentSpan, so the second layout places them on
     * the correct side. This adds spans to the caller's spanText, and they remain after the call.
     */
    private static StaticLayout buildCenteredLayout(GapSpannable spanText, int wrappingWidth, TextPaint textPaint) {
        // A throwaway layout built with Painter.TEXT_PAINTER; it is only used to find each line's
        // paragraph direction and alignment.
        StaticLayout tmp = new StaticLayout(SpanUtils.cloneSpans(spanText), Painter.TEXT_PAINTER,
                wrappingWidth, Layout.Alignment.ALIGN_CENTER, 1.f, 1.f, false);
        for (int j = 0; j < tmp.getLineCount(); ++j) {
            // The loop runs over line indices, and both queries take a line index, so every line
            // of an RTL paragraph gets its own span over that line's character range.
            if (tmp.getParagraphDirection(j) == Layout.DIR_RIGHT_TO_LEFT) {
                Layout.Alignment align = tmp.getParagraphAlignment(j);
                if (align == Layout.Alignment.ALIGN_NORMAL || align == Layout.Alignment.ALIGN_OPPOSITE) {
                    int start = tmp.getLineStart(j);
                    int end = tmp.getLineEnd(j);
                    // A line that begins at offset 0 is marked with a different span flag value
                    // from every later line.
                    int flag = 34;
                    if (start == 0) {
                        flag = 18;
                    }
                    // Opposite alignment maps to value 0 and normal alignment to 1.
                    spanText.setSpan(new QoAlignmentSpan(align == Layout.Alignment.ALIGN_OPPOSITE ?
                            0 : 1), start, end, flag);
                }
            }
        }
        // The final layout is rebuilt from a fresh clone, so it includes the alignment spans added
        // above. Lines without such a span fall back to centre alignment.
        return new StaticLayout(SpanUtils.cloneSpans(spanText), textPaint, wrappingWidth,
                Layout.Alignment.ALIGN_CENTER, 1.f, 1.f, false);
    }

    /**
     * Prepares the paint for drawing a line-end head. Clearing the path effect keeps the border's
     * dash pattern from breaking up the head outline.
     */
    private static void applyBorderStyle(int lineEnd, Paint shapePaint) {
        shapePaint.setPathEffect(null);
        if (lineEnd == 3 || lineEnd == 4
                || lineEnd == 2 || lineEnd == 1
                || lineEnd == 5) {
            // End types 1 to 5 are filled. Any other type keeps the current style, which is STROKE
            // when called from drawShapeBorder.
            shapePaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Fills a cell rectangle by fill type. A null fill draws nothing. The paint is left in FILL
     * style with a changed colour, and the caller reuses it for borders.
     */
    private static void drawCellFill(Canvas canvas, Paint shapePaint, int left, int top, int right, int bottom, FillStyle fill) {
        Rect rect;
        if (fill != null) {
            shapePaint.setStyle(Paint.Style.FILL);
            if (fill instanceof SolidFill) { // Solid fill
                shapePaint.setColor(((SolidFill) fill).color.getValue());
                canvas.drawRect(left, top, right, bottom, shapePaint);
            } else if (fill instanceof GradientFill) { // Gradient fill
                GradientFill gradientFill = (GradientFill) fill;
                rect = new Rect(left, top, right, bottom);
                // Each shader returned for the gradient is painted in turn over the whole clipped
                // rectangle, so later shaders are layered on top of earlier ones.
                Vector gradientShaders = GradientShaders.buildGradientShaders(gradientFill, rect, false);
                shapePaint.setAntiAlias(true);
                canvas.save();
                // The clip confines drawPaint, which would otherwise cover the entire canvas, to
                // the cell.
                canvas.clipRect(rect);
                for (int i = 0; i < gradientShaders.size(); i++) {
                    Shader gradientShader = (Shader) gradientShaders.get(i);
                    shapePaint.setShader(gradientShader);
                    canvas.drawPaint(shapePaint);
                }
                canvas.restore();
                shapePaint.setShader(null);
            } else if (fill instanceof NoFill) {
                // Drawing transparent over the cell leaves the pixels underneath visible under the
                // paint's default blending.
                shapePaint.setColor(Color.TRANSPARENT);
                canvas.drawRect(left, top, right, bottom, shapePaint);
            } else { // Unknown
                // Fill types not handled above are painted white.
                shapePaint.setColor(Color.WHITE);
                canvas.drawRect(left, top, right, bottom, shapePaint);
            }
        }
    }

    // Отрисовать границу ячейки
    private static void drawCellBorder(Canvas canvas, Paint shapePaint, int left, int top, int right, int bottom, LineProperties line) {
        // Draws one border edge as a straight line from (left, top) to (right, bottom). The stroke
        // width is line.width divided by 12700. A null line draws nothing, and a NoFill line sets
        // up the paint but skips the draw.
        if (line != null) {
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(line.width / 12700.0f);
            // Dash style 0 means a solid line. The path effect is cleared explicitly because the
            // same paint may carry a dash from a previous edge.
            if (line.getDashStyle() != 0) {
                float[] dashPattern = GradientShaders.getDashPattern(line.getDashStyle(), line.width / 12700.0f);
                shapePaint.setPathEffect(new DashPathEffect(dashPattern, 0));
            } else {
                shapePaint.setPathEffect(null);
            }
            // Only solid line fills supply a colour; every other fill type is drawn black.
            if (line.fill instanceof SolidFill) {
                shapePaint.setColor(((SolidFill) line.fill).color.getValue());
            } else {
                shapePaint.setColor(Color.BLACK);
            }
            if (!(line.fill instanceof NoFill)) {
                canvas.drawLine(left, top, right, bottom, shapePaint);
            }
        }
    }

    // Нарисовать текст ячейки
    private static void drawCellText(Canvas canvas, TextPaint textPaint, int left, int top, int right, int bottom, DrawingMlTableCell cell) {
        // Draws the cell's paragraphs inside the cell rectangle, clipped to it, with insets,
        // vertical alignment and rotation applied. All transforms and the clip are scoped by the
        // save/restore pair, so the caller's canvas comes back unchanged.
        if (cell.textBody != null) {
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            // Margins are divided by 12700 and used as insets from the cell edges.
            int leftInset = cell.properties.leftMargin / 12700;
            int topInset = cell.properties.topMargin / 12700;
            int rightInset = cell.properties.rightMargin / 12700;
            int bottomInset = cell.properties.bottomMargin / 12700;
            List<? extends CharSequence> paragraphs = cell.getParagraphs();
            ArrayList<Integer> verticalOffsets = new ArrayList<Integer>();
            ArrayList<StaticLayout> textLayouts = new ArrayList<StaticLayout>(paragraphs.size());
            List<Integer> paragraphIndents = cell.getParagraphIndents();
            int paragraphCount = paragraphs.size();
            int spstart = 0;
            // verticalOffsets holds one more entry than there are paragraphs; entry j is the top
            // of paragraph j, and the running total spstart ends as the height of all the text.
            verticalOffsets.add(0);
            int paragraphWrappingWidth;
            int contentHeight;
            // For rotated cells the text runs along the cell height, so the wrapping width and the
            // available height trade places.
            if (cell.properties.orientation == 0) {
                paragraphWrappingWidth = cell.getContentWidth() / 12700;
                contentHeight = cell.getContentHeight() / 12700;
            } else {
                paragraphWrappingWidth = cell.getContentHeight() / 12700;
                contentHeight = cell.getContentWidth() / 12700;
            }
            for (int j = 0; j < paragraphCount; ++j) {
                StaticLayout layout = new StaticLayout((CharSequence) paragraphs.get(j), textPaint, paragraphWrappingWidth - paragraphIndents.get(j), Layout.Alignment.ALIGN_NORMAL, 1.f, 1.f, true);
                textLayouts.add(layout);
                spstart += layout.getHeight();
                verticalOffsets.add(spstart);
            }

            // Вертикальное выравнивание
            int verticalOffset = 0;
            String verticalAlign = cell.properties.verticalAlignment;
            // "b" aligns the text to the bottom and "ctr" centres it; any other value keeps it at
            // the top. For example, with a content height of 100 and text 40 high, "b" shifts it
            // by 60 and "ctr" by 30. Text taller than the cell gives a negative shift, and the
            // clip cuts it off.
            if ("b".equals(verticalAlign)) {
                // Align to bottom
                verticalOffset = contentHeight - spstart;
            } else if ("ctr".equals(verticalAlign)) {
                // Align to center
                verticalOffset = (contentHeight - spstart) / 2;
            }

            // Orientation 2 starts at the bottom-left inset corner and turns 270 degrees, so lines
            // run bottom to top.
            if (cell.properties.orientation == 2) {
                canvas.translate(left + leftInset, bottom - bottomInset);
                canvas.rotate(270.0f);
            } else if (cell.properties.orientation == 1) {
                // Orientation 1 starts at the top-right inset corner and turns 90 degrees, so
                // lines run top to bottom.
                canvas.translate(right - rightInset, top + topInset);
                canvas.rotate(90.0f);
            } else {
                canvas.translate(left + leftInset, top + topInset);
            }
            for (int j = 0; j < paragraphCount; ++j) {
                // Each paragraph is moved by its indent and its vertical position. The opposite
                // translate afterwards returns the origin to the inset corner before the next
                // paragraph.
                canvas.translate(paragraphIndents.get(j), verticalOffsets.get(j) + verticalOffset);
                textLayouts.get(j).draw(canvas);
                canvas.translate(-paragraphIndents.get(j), -verticalOffsets.get(j) - verticalOffset);
            }
            canvas.restore();
        }
    }

    /**
     * Tiles an image fill into the shape, clipped to its geometry paths. Shapes whose fill is not
     * an ImageFill are ignored. The geometry must be a GeometryDrawable, or an
     * IllegalArgumentException is thrown.
     */
    public static void drawClippedPicture(Canvas canvas, SlideShape shape, float shapeGlobalScale) {
        FillStyle fillStyleShader = shape.getFill();
        if (fillStyleShader instanceof ImageFill) {
            ImageFill blipFill2 = (ImageFill) fillStyleShader;
            RectF rf = new RectF();
            ShapeGeometry geometry = shape.getGeometry();
            if (geometry instanceof GeometryDrawable) {
                GeometryDrawable shapeGeometry = (GeometryDrawable) geometry;
                // Bounds are read from the geometry before any transform, so they are in the same
                // space as the paths.
                shapeGeometry.computeBounds(rf);
            } else {
                throw new IllegalArgumentException("drawPicture() geometry is not PresetGeometry2007");
            }
            // The shape transform is applied before save, so it is still on the canvas after this
            // method returns; only the path clips are undone by the restore.
            applyShapeTransform(canvas, shape, ShapePart.BLIP_FILL);
            canvas.save();
            final int pathCount = geometry.getPathCount();
            // Each clipPath intersects with the clip so far, so the image shows only where all
            // non-flag paths overlap. Paths of type -1 are skipped.
            for (int i = 0; i < pathCount; i++) {
                int pathType = geometry.getType(i);
                // Если путь не флаг
                if (pathType != -1) {
                    canvas.clipPath(geometry.getPath(i));
                }
            }
            Rect bounds = new Rect();
            // The float bounds are rounded outward to whole pixels, so the tiled area never falls
            // short of the geometry.
            rf.roundOut(bounds);
            BlipFillUtil.drawTiledBlipFill(blipFill2, canvas, bounds, shapeGlobalScale);
            canvas.restore();
        }
    }

    /**
     * Fills every non-flag geometry path of the shape with a solid or gradient fill. Other fill
     * types draw nothing here. The paint is reset for each path, so settings from one path do not
     * carry into the next.
     */
    private static void drawShapeFill(Canvas canvas, SlideShape shape, Paint shapePaint) {
        ShapeGeometry shapeGeometry = shape.getGeometry();
        final int pathCount = shapeGeometry.getPathCount();
        for (int i = 0; i < pathCount; i++) {
            int pathType = shapeGeometry.getType(i);
            // Если путь не флаг
            if (pathType != -1) {
                shapePaint.reset();
                FillStyle fillStyle = shape.getFill();
                if (fillStyle instanceof SolidFill) {
                    // Solid Fill
                    int solidFillColor = GradientShaders.getFillColor(shape);
                    // The path's scale multiplies every colour channel and is capped at 255, which
                    // lightens or darkens individual regions. For example, a red of 200 with scale
                    // 1.4 gives 280, capped to 255; with scale 0.5 it gives 100. Alpha is kept.
                    float regionLum = shapeGeometry.getScale(i);
                    int alpha = Color.alpha(solidFillColor);
                    float blue = Math.min(255f, Color.blue(solidFillColor) * regionLum);
                    float green = Math.min(255f, Color.green(solidFillColor) * regionLum);
                    float red = Math.min(255f, Color.red(solidFillColor) * regionLum);
                    int solidColor = Color.argb(alpha, (int) red, (int) green, (int) blue);
                    // Fully transparent black and fully transparent white are not drawn.
                    if (solidColor != Color.TRANSPARENT && solidColor != 0x00FFFFFF) {
                        shapePaint.setStyle(Paint.Style.FILL);
                        shapePaint.setAntiAlias(true);
                        shapePaint.setColor(solidColor);
                        canvas.drawPath(shapeGeometry.getPath(i), shapePaint);
                    }

                } else if (fillStyle instanceof GradientFill) {
                    // Gradient Fill
                    shapePaint.setAntiAlias(true);
                    shapePaint.setStyle(Paint.Style.FILL);
                    GradientFill fill = (GradientFill) fillStyle;
                    // Shaders are built over the anchor rectangle, so the gradient spans the
                    // shape's whole box, not each path separately.
                    Vector shaders = GradientShaders.buildGradientShaders(fill, shape.getAnchorRect(), false);

                    // Если path сожержит тип заливки
                    if(fill.pathValue != null && fill.pathValue.equals("rect")) {
                        // type = rect, используем шейпы
                        Rect anchor = shape.getAnchorRect();

                        // For "rect" gradients, one clip path is built per shader. The shader list
                        // must have at least as many entries as this path list, because it is read
                        // by the same index.
                        Vector paths = GradientShaders.buildGeometryPaths(fill, anchor.width(),
                                anchor.height(), anchor.left, anchor.top, false);

                        int shapesCount = paths.size();

                        // The path's ShapeDrawable is drawn once per gradient band. Its own paint
                        // carries the band's shader, which is cleared after each draw.
                        ShapeDrawable shapeDrawable = shapeGeometry.getShapeDrawable(i);
                        for(int j = 0; j < shapesCount; j++) {
                            Shader gradientShader = (Shader) shaders.get(j);
                            Paint shapeDrawablePaint = shapeDrawable.getPaint();
                            shapeDrawablePaint.setAntiAlias(true);
                            shapeDrawablePaint.setShader(gradientShader);
                            canvas.save();
                            canvas.clipPath((Path) paths.get(j));
                            shapeDrawable.draw(canvas);
                            canvas.restore();
                            shapeDrawablePaint.setShader(null);
                        }


                    } else {
                        // Otherwise only the first shader is used, painted through a clip to the
                        // path.
                        Shader gradientShader = (Shader) shaders.get(0);
                        shapePaint.setShader(gradientShader);
                        canvas.save();
                        canvas.clipPath(shapeGeometry.getPath(i));
                        canvas.drawPaint(shapePaint);
                        canvas.restore();
                        shapePaint.setShader(null);
                    }

                    shapePaint.setShader(null);
                }
            }
        }
    }

    /**
     * Moves the canvas origin to the shape centre and applies rotation, the getRotation3d matrix
     * and flips as chosen by part. The caller must restore the canvas afterwards, and geometry
     * drawn next is placed relative to that centre.
     */
    private static void applyShapeTransform(Canvas canvas, SlideShape shape, ShapePart part) {
        int left = shape.getX();
        int top = shape.getY();
        int right = left + shape.getWidth();
        int bottom = top + shape.getHeight();
        // Coordinates are divided as integers before becoming floats, so fractions are dropped.
        // For example, x = 127000 and width = 254000 give left 10, right 30 and centre x 20.
        RectF rf = new RectF(left / 12700, top / 12700, right / 12700, bottom / 12700);
        PropertyEncoder textFlipInfo = shape.getRotation3d();
        final float shapeCenterX = rf.left + rf.width() / 2, shapeCenterY = rf.top + rf.height() / 2;
        // When the text body is flat, text skips the getRotation3d matrix while the shape itself
        // still gets it.
        boolean isRazbor = false;
        if (shape.textBody != null && shape.textBody.properties != null)
            isRazbor = shape.textBody.properties.flatTx;
        canvas.translate(shapeCenterX, shapeCenterY);
        // Integer division drops any fractional part before the value is passed to rotate as
        // degrees.
        int rotation = shape.getRotation() / 60000;
        // Without parent properties, rotation comes before the matrix; with them, it comes after
        // (see below). The order matters because the matrix and the rotation do not commute.
        if (rotation != 0 && !shape.isParentPropertiesSet) {
            canvas.rotate((float) rotation);
        }
        if (ShapePart.TEXT != part || !isRazbor) {
            if (textFlipInfo != null) {
                Matrix matrix = ChunkPair.buildMatrix(shape.getAnchorRect(), textFlipInfo);
                canvas.concat(matrix);
            }
        }
        if (rotation != 0 && shape.isParentPropertiesSet) {
            canvas.rotate((float) rotation);
        }
        // For text, a vertical flip becomes a 180-degree turn, so glyphs stay unmirrored, and a
        // horizontal flip is ignored. Other parts mirror on each flipped axis.
        if (ShapePart.TEXT == part) {
            if (shape.isVerticalFlip) {
                canvas.scale(-1, -1);
            }
        } else {
            if (shape.isVerticalFlip) {
                canvas.scale(1, -1);
            }
            if (shape.isHorizontalFlip) {
                canvas.scale(-1, 1);
            }
        }
    }

    // Отрисовать границы формы
    private static void drawShapeBorder(SlideShape shape, Canvas canvas, Paint shapePaint) {
        // Strokes every flagged geometry path as the shape outline, then draws the head and tail
        // line ends. The line is clipped away under each end so the stroke does not show through
        // the head. getShapeProperties must be non-null whenever the geometry has an origin or
        // centre point.
        ShapeGeometry shapeGeometry = shape.getGeometry();
        final int pathCount = shapeGeometry.getPathCount();
        for (int i = 0; i < pathCount; i++) {
            boolean borderFlag = shapeGeometry.isFlagSet(i);
            if (borderFlag) {
                shapePaint.reset();
                FillStyle lineFill = shape.getLineFill();
                // Without a solid line fill, the colour stays transparent white, so the outline is
                // not visible.
                int borderColor = 0x00FFFFFF;
                if (lineFill != null && lineFill instanceof SolidFill) {
                    borderColor = ((SolidFill) lineFill).color.getValue();
                }
                int borderStyle = shape.borderStyle;
                float borderWidth = shape.borderWidth / 12700f;
                float[] dashPatter = GradientShaders.getDashPattern(borderStyle, borderWidth);
                shapePaint.setAntiAlias(true);
                shapePaint.setColor(borderColor);
                shapePaint.setStrokeWidth(borderWidth);
                shapePaint.setStyle(Paint.Style.STROKE);
                // Dash style 0 is solid. For dashed borders, butt caps and miter joins keep the
                // dash ends square.
                if (borderStyle != 0) {
                    shapePaint.setPathEffect(new DashPathEffect(dashPatter, 0));
                    shapePaint.setStrokeCap(Paint.Cap.BUTT);
                    shapePaint.setStrokeJoin(Paint.Join.MITER);
                    shapePaint.setStrokeMiter(10);
                }
                canvas.save();
                // The head area at the origin point is cut out of the clip with DIFFERENCE. The
                // rectangle is sized by dashScale from the head length and width, and rotated by
                // getOriginX.
                if (shapeGeometry.getOriginPoint() != null) {
                    ShapeProperties shapeProperties = shape.getShapeProperties();
                    Point connectPoint = shapeGeometry.getOriginPoint();
                    int headEndType = shapeProperties.getHeadEndType();
                    int headLength = shapeProperties.getHeadLength();
                    int headWidth = shapeProperties.getHeadWidth();
                    int angle = shapeGeometry.getOriginX();
                    float borderScale = dashScale(borderWidth, headEndType);
                    float arrowLength = headLength * borderScale;
                    float arrowWidth = headWidth * borderScale;
                    Path path = LineEndStyle.buildRotatedRect(headEndType, connectPoint.x, connectPoint.y, angle, arrowLength, arrowWidth, borderWidth);
                    canvas.clipPath(path, Region.Op.DIFFERENCE);
                }
                // Same cut-out for the tail at the centre point, using the tail properties and
                // getOriginY as the angle.
                if (shapeGeometry.getCenterPoint() != null) {
                    ShapeProperties shapeProperties = shape.getShapeProperties();
                    Point connectPoint = shapeGeometry.getCenterPoint();
                    int headEndType = shapeProperties.getTailEndType();
                    int headLength = shapeProperties.getTailLength();
                    int headWidth = shapeProperties.getTailWidth();
                    int angle = shapeGeometry.getOriginY();
                    float borderScale = dashScale(borderWidth, headEndType);
                    float arrowLength = headLength * borderScale;
                    float arrowWidth = headWidth * borderScale;
                    Path path = LineEndStyle.buildRotatedRect(headEndType, connectPoint.x, connectPoint.y, angle, arrowLength, arrowWidth, borderWidth);
                    canvas.clipPath(path, Region.Op.DIFFERENCE);
                }
                canvas.drawPath(shapeGeometry.getPath(i), shapePaint);
                // Restoring here drops both cut-outs before the heads are drawn into those areas.
                canvas.restore();
                // Draws the head in a frame rotated by getOriginX around the connection point. The
                // head path is stroked as a hairline, and its interior is then flooded with the
                // line colour through a clip to the same path.
                if (shapeGeometry.getOriginPoint() != null) {
                    canvas.save();
                    ShapeProperties shapeProperties = shape.getShapeProperties();
                    Point connectPoint = shapeGeometry.getOriginPoint();
                    int headEndType = shapeProperties.getHeadEndType();
                    int headLength = shapeProperties.getHeadLength();
                    int headWidth = shapeProperties.getHeadWidth();
                    int angle = shapeGeometry.getOriginX();
                    float borderScale = dashScale(borderWidth, headEndType);
                    float arrowLength = headLength * borderScale;
                    float arrowWidth = headWidth * borderScale;
                    Path arrowPath = LineEndStyle.buildArrowPath(headEndType, connectPoint.x, connectPoint.y, arrowLength, arrowWidth, borderWidth);
                    canvas.rotate(angle, connectPoint.x, connectPoint.y);
                    applyBorderStyle(headEndType, shapePaint);
                    // Stroke width 0 gives a one-pixel hairline whatever the border width; the
                    // width is set back afterwards because the paint is reused for the tail.
                    shapePaint.setStrokeWidth(0);
                    canvas.drawPath(arrowPath, shapePaint);
                    canvas.clipPath(arrowPath);
                    canvas.drawColor(shapePaint.getColor());
                    shapePaint.setStrokeWidth(borderWidth);
                    canvas.restore();
                }
                // Same drawing for the tail end, rotated by getOriginY around the centre point.
                if (shapeGeometry.getCenterPoint() != null) {
                    canvas.save();
                    ShapeProperties shapeProperties = shape.getShapeProperties();
                    Point connectPoint = shapeGeometry.getCenterPoint();
                    int headEndType = shapeProperties.getTailEndType();
                    int headLength = shapeProperties.getTailLength();
                    int headWidth = shapeProperties.getTailWidth();
                    int angle = shapeGeometry.getOriginY();
                    float borderScale = dashScale(borderWidth, headEndType);
                    float arrowLength = headLength * borderScale;
                    float arrowWidth = headWidth * borderScale;
                    Path arrowPath = LineEndStyle.buildArrowPath(headEndType, connectPoint.x, connectPoint.y, arrowLength, arrowWidth, borderWidth);
                    canvas.rotate(angle, connectPoint.x, connectPoint.y);
                    applyBorderStyle(headEndType, shapePaint);
                    shapePaint.setStrokeWidth(0);
                    canvas.drawPath(arrowPath, shapePaint);
                    canvas.clipPath(arrowPath);
                    canvas.drawColor(shapePaint.getColor());
                    shapePaint.setStrokeWidth(borderWidth);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Отрисовать текст объектов
     *
     * @param shape
     * @param canvas
     * @param queue
     * @param depth
     */
    public static void drawTextShape(TextPlaceholderShape shape, DrawItemGroup canvas, LinkLayout queue, int depth) {
        // Draws a text shape as separate layers added to canvas: an optional picture item, a group
        // with the shape's fill and border, and a text group at the given depth. Each group is
        // finished only after its canvas has been restored. Empty placeholders also record their
        // bounds in queue.queue.
        Paint shapePaint = new Paint();
        List stack = queue.queue;
        if (shape.isEmptyPlaceholder()) {
            stack.add(new Rect(shape.getBounds2()));
        }
        if (shape.getPresetGeometry() != null) {
            // Image fills are not drawn by drawShapeFill, so the picture is added as its own
            // slide-shape item ahead of the fill and border group.
            if (shape.getFill() instanceof ImageFill) {
                canvas.add(canvas.createSlideShapeItem(shape));
            }
            CanvasLayer shapeGroup = canvas.createGroupShape(-1);
            Canvas g2d = shapeGroup.getCanvas();
            // restoreToCount with the saved count undoes applyShapeTransform and every nested save
            // made while drawing the fill and border.
            int savedClip = g2d.save();
            applyShapeTransform(g2d, shape, ShapePart.SHAPE);
            drawShapeFill(g2d, shape, shapePaint);
            drawShapeBorder(shape, g2d, shapePaint);
            g2d.restoreToCount(savedClip);
            shapeGroup.finish();
            canvas.add(shapeGroup);
        }
        // The text layer is created at the caller's depth, while the shape group above uses -1.
        CanvasLayer split = canvas.createGroupShape(depth);
        Canvas g2d = split.getCanvas();
        int textClip = g2d.save();
        applyShapeTransform(g2d, shape, ShapePart.TEXT);
        int textWidth = shape.getWidth() / 12700;
        int textHeight = shape.getHeight() / 12700;
        // Hyperlink areas are collected into queue.stack, and queue.depth is handed to
        // getTextLayout.
        List MY_AREAS = queue.stack;
        int RECTS_END = queue.depth;

        int orientation = shape.getOrientation();
        if (shape.textBody != null) {
            Rect bound = new Rect();
            shape.getTextInsets(bound);
            int x_Pos = bound.left, y_Pos = bound.top, width_ = bound.width(), height_ = bound.height();
            // Для вертикального текста ширина и высота меняются местами
            int yShift;
            // For rotated text, the insets' width and height trade places and the layout is
            // shifted along y. With a 100 by 40 inset box: orientation 1 gives width 40, height
            // 100 and a shift of -100; any other non-zero orientation gives width 40, height 100
            // and a shift of +40.
            if (orientation != 0) {
                yShift = height_;
                height_ = width_;
                if (orientation == 1) {
                    g2d.rotate(90.f, bound.left, bound.top);
                    width_ = yShift;
                    yShift = -height_;
                } else {
                    g2d.rotate(-90.f, bound.left, bound.bottom);
                    width_ = yShift;
                }
            } else {
                yShift = 0;
            }

            // A negative width is clamped to 0, and 0 then falls back to the shape's own width, or
            // its height when rotated, as the wrapping width.
            if (width_ < 0) {
                width_ = 0;
            }
            int shx;
            if (width_ == 0) {
                shx = orientation == 0 ? textWidth : textHeight;
            } else {
                shx = width_;
            }
            // The lock on textBody serialises the span changes made by cleanSpans and
            // buildCenteredLayout among threads that lock the same text body.
            synchronized (shape.textBody) {
                y_Pos = y_Pos + yShift;
                String verticalAlign = shape.getTextVerticalAlign();
                GapSpannable spanText = shape.getTextLayout(RECTS_END);
                spanText.cleanSpans(null, SpanUtils.EMPTY_SPANS_CLEANER);
                TextPaint textPaint = Painter.TEXT_PAINTER;
                StaticLayout tmp = buildCenteredLayout(spanText, shx, textPaint);
                shape.getWidth();
                // Span regions are placed at the shape centre plus the inset position, using y_Pos
                // after the vertical shift, so they share the origin that applyShapeTransform
                // gives the drawing.
                HyperlinkRegion.collectSpanRegions(MY_AREAS, tmp, shape.getCenterX() + x_Pos, shape.getCenterY() + y_Pos);
                int seekHeight = 0;
                int layoutHeight = tmp.getHeight();
                // "b" aligns to the bottom and "ctr" centres within the inset height; otherwise
                // the text stays at the top. For example, a height of 100 with a 40-high layout
                // gives 60 or 30.
                if ("b".equals(verticalAlign)) {
                    seekHeight = height_ - layoutHeight;
                } else if ("ctr".equals(verticalAlign)) {
                    seekHeight = (height_ - layoutHeight) / 2;
                }
                g2d.translate(x_Pos, seekHeight + y_Pos);
                tmp.draw(g2d);
                // Clears any shader left on the shared static text paint after drawing.
                textPaint.setShader(null);
            }
        }

        g2d.restoreToCount(textClip);
        split.finish();
        canvas.add(split);
    }

    /**
     * Draws a table frame. The first pass records each row's bottom edge in columnEdgesTop, and
     * the second paints every unmerged cell. A frame whose object is not a Table throws
     * IllegalArgumentException. At least one row is required, because the first entry is written
     * unconditionally.
     */
    public static void drawTable(SimpleShape frame, Canvas canvas) {
        if (!(frame.object instanceof Table)) {
            throw new IllegalArgumentException("Frame should contain table");
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        Table table = (Table) frame.object;

        int left = frame.rect.left;
        int top = frame.rect.top;

        int[] columnEdgesTop = new int[table.rows.size()];

        // Row 0's bottom is seeded with the table top; later rows start at 0, and the max below
        // raises them to the tallest cell ending there.
        columnEdgesTop[0] = top;

        // colRight holds the top of the row being measured, which is the previous row's bottom.
        int colRight = top;

        for (int i = 0; i < columnEdgesTop.length; i++) {
            ArrayList<DrawingMlTableCell> row = table.getRow(i).cells;
            for (DrawingMlTableCell cell : row) {
                // Merged continuation cells are skipped; the cell that starts a span measures the
                // whole span.
                if (cell.isMerged()) {
                    continue;
                }
                cell.applyTableStyle();
                // A spanning cell pushes the bottom of its last row. For example, with a top of
                // 50, row 0 cells 20 and 30 high give an edge of 80, and a row 1 cell 25 high then
                // gives 105.
                int bottomCol = i + cell.rowSpan - 1;
                int cellHeight = measureCellHeight(cell, textPaint);
                columnEdgesTop[bottomCol] = Math.max(columnEdgesTop[bottomCol], colRight + cellHeight);
            }
            colRight = columnEdgesTop[i];
        }

        for (int topCol = 0; topCol < columnEdgesTop.length; topCol++) { // Строки таблицы
            int colLeft = left;

            ArrayList<DrawingMlTableCell> cells = table.getRow(topCol).cells;
            for (DrawingMlTableCell cell : cells) { // Ячейки
                if (!cell.isMerged()) {
                    // The right edge is the cell's spanned width past the running left edge. The
                    // bottom comes from the measured edge of the last row the cell spans.
                    int rightCol = cell.getSpannedWidth() / 12700 + colLeft;
                    int bottomCol = columnEdgesTop[cell.rowSpan + topCol - 1];

                    // Попытаться найти цвет заливки для текущей ячейки и нарисовать его
                    if (cell.fill == null) {
                        // The fill falls back from the cell, to the cell properties, to the table
                        // properties, to the resolved table style. The result is stored on the
                        // cell, so later draws reuse it.
                        cell.fill = cell.properties.fill;
                    }
                    if (cell.fill == null) {
                        cell.fill = cell.table.properties.fill;
                    }
                    if (cell.fill == null && cell.tableCellStyle != null) {
                        cell.fill = cell.tableCellStyle.fill;
                        cell.fill = cell.resolveFill(cell.fill);
                    }

                    drawCellFill(canvas, paint, colLeft, top, rightCol, bottomCol, cell.fill);

                    // Нарисовать текст ячейки
                    drawCellText(canvas, textPaint, colLeft, top, rightCol, bottomCol, cell);

                    // Left and top edges are always drawn. Right and bottom edges are drawn only
                    // at the last column or last row, so inner edges come from the neighbour's
                    // left or top.
                    drawCellBorder(canvas, paint, colLeft, top, colLeft, bottomCol, cell.getLine(BorderSide.left)); //left
                    drawCellBorder(canvas, paint, colLeft, top, rightCol, top, cell.getLine(BorderSide.top)); //top
                    if (cell.columnIndex + cell.gridSpan == table.grid.columnWidthLength) { //right
                        drawCellBorder(canvas, paint, rightCol, top, rightCol, bottomCol, cell.getLine(BorderSide.right));
                    }
                    if (cell.rowIndex + cell.rowSpan == table.rows.size()) { //bottom
                        drawCellBorder(canvas, paint, colLeft, bottomCol, rightCol, bottomCol, cell.getLine(BorderSide.bottom));
                    }
                }

                // Every cell, merged or not, advances colLeft by its own column's width, so merged
                // placeholders keep the grid aligned. A negative column index throws
                // IllegalStateException.
                if (cell.columnIndex < 0) {
                    throw new IllegalStateException();
                }
                colLeft += cell.table.getColumnWidth(cell.columnIndex) / 12700;

            }

            // The next row starts at this row's measured bottom.
            top = columnEdgesTop[topCol];
        }
    }

    /**
     * Draws an embedded object into the frame rectangle. A frame that holds no EmbeddedContent
     * throws IllegalArgumentException, and a null drawable draws nothing.
     */
    public static void drawOleObject(SimpleShape frame, Canvas canvas, float shapeGlobalScale) {
        if (!(frame.object instanceof EmbeddedContent)) {
            throw new IllegalArgumentException("Frame should contain OleObject");
        }

        EmbeddedContent oleObject = (EmbeddedContent) frame.object;

        Rect anchor = frame.rect;
        // The drawable is requested at the scaled pixel size but placed in the unscaled anchor
        // rectangle.
        int width = (int) (anchor.width() * shapeGlobalScale);
        int height = (int) (anchor.height() * shapeGlobalScale);

        Drawable drawable = oleObject.abstractSlide.loadDrawable(oleObject.spid, width, height);

        if (drawable != null) {
            drawable.setBounds(anchor);

            // A picture drawable is replayed straight into its bounds; a null picture is skipped.
            // Any other drawable draws itself.
            if (drawable instanceof PictureDrawable) {
                PictureDrawable pictureDrawable = (PictureDrawable) drawable;
                Picture picture = pictureDrawable.getPicture();
                Rect bounds = pictureDrawable.getBounds();

                if (picture != null) {
                    canvas.drawPicture(picture, bounds);
                }
            } else {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Draws a picture shape with cropping, brightness, a geometry mask and the border. The
     * geometry must be a GeometryDrawable, or it throws even when there is no blip fill. Here save
     * comes before applyShapeTransform, so the final restore undoes the transform.
     */
    public static void drawBlipShape(SlidePictureShape shape, Canvas canvas, float shapeGlobalScale) {
        Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint regionPaint = new Paint();

        RectF bounds = new RectF();
        Rect destBounds = new Rect();

        ShapeGeometry shapeGeometry = shape.getGeometry();
        if (shapeGeometry instanceof GeometryDrawable) {
            GeometryDrawable shapeGeometry2 = (GeometryDrawable) shapeGeometry;
            shapeGeometry2.computeBounds(bounds);
        } else {
            throw new IllegalArgumentException("drawPicture() geometry is not PresetGeometry2007");
        }

        int outerWidth = (int) bounds.width();
        int outerHeight = (int) bounds.height();

        int left = outerWidth / 2;
        int top = outerHeight / 2;

        if (shape.blipFill == null) {
            return;
        }

        // Source-rectangle offsets are divided by 100000 into fractions of the image trimmed from
        // each side.
        float sourceRectL = shape.blipFill.getSrcRectLeft() / 100000f;
        float sourceRectR = shape.blipFill.getSrcRectRight() / 100000f;
        float sourceRectT = shape.blipFill.getSrcRectTop() / 100000f;
        float sourceRectB = shape.blipFill.getSrcRectBottom() / 100000f;

        // The fraction of the image left visible on each axis; zero would divide by zero below, so
        // nothing is drawn.
        float xFactor = 1.0f - sourceRectL - sourceRectR;
        float yFactor = 1.0f - sourceRectT - sourceRectB;

        if (xFactor == 0 || yFactor == 0) {
            return;
        }

        // The half-size box is pushed outward by the trimmed amounts, so that only the visible
        // part falls inside the shape. For example, width 200 with 0.25 trimmed on each side gives
        // 0.5 visible, and dxL = -100 - 200*0.25/0.5 = -200 and dxR = 200, an image 400 wide.
        int dxL = (int) (-left - outerWidth * sourceRectL / xFactor);
        int dyT = (int) (-top - outerHeight * sourceRectT / yFactor);
        int dxR = (int) (left + outerWidth * sourceRectR / xFactor);
        int dyB = (int) (top + outerHeight * sourceRectB / yFactor);

        // The drawable is requested at the scaled size of the whole uncropped image.
        int bitmapWidth = (int) ((dxR - dxL) * shapeGlobalScale);
        int bitmapHeight = (int) ((dyB - dyT) * shapeGlobalScale);

        Drawable drawable = null;

        if (shape.blipFill != null) {
            drawable = shape.blipFill.getDrawable(bitmapWidth, bitmapHeight);
        }

        if (drawable == null) {
            return;
        }

        canvas.save();

        if (shape.blipFill.getBright() != 0) {
            // Brightness is added equally to the red, green and blue channels in the colour
            // matrix. For example, a bright value of 20000 adds 51 to each channel.
            float brightScale = shape.blipFill.getBright() / 100000f * 255F;
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.set(new float[]{
                    1, 0, 0, 0, brightScale,
                    0, 1, 0, 0, brightScale,
                    0, 0, 1, 0, brightScale,
                    0, 0, 0, 1, 0
            });
            shapePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable drawableImage = (BitmapDrawable) drawable;
            // The paint with the colour filter is copied into bitmap drawables only; other
            // drawables ignore the brightness.
            drawableImage.getPaint().set(shapePaint);
        }

        applyShapeTransform(canvas, shape, ShapePart.PICTURE);

        regionPaint.reset();
        // The shape fill is drawn first, so the picture appears on top of it.
        drawShapeFill(canvas, shape, regionPaint);

        Canvas g2d;
        Bitmap rescaled = null;
        Bitmap mask = null;

        left = outerWidth / 2;
        top = outerHeight / 2;
        destBounds.set(-left, -top, left, top);

        // Pictures in a plain rectangle are drawn straight into the centred canvas without a shape
        // mask. Other geometries render into an offscreen bitmap of the bounds size. A bounds size
        // under one pixel makes createBitmap throw.
        if (shapeGeometry instanceof RectGeometry) {
            // Drawn in place, with destBounds centred on the shape origin.
            g2d = canvas;
        } else {
            rescaled = Bitmap.createBitmap(outerWidth, outerHeight, Bitmap.Config.ARGB_8888);
            g2d = new Canvas(rescaled);
            destBounds.set(0, 0, outerWidth, outerHeight);
        }

        g2d.save();

        // The clip keeps the enlarged, cropped image inside the shape box, while destBounds is
        // widened by the same trimmed amounts as above.
        g2d.clipRect(destBounds);
        destBounds.set(
                (int) (destBounds.left - outerWidth * sourceRectL / xFactor),
                (int) (destBounds.top - outerHeight * sourceRectT / yFactor),
                (int) (destBounds.right + outerWidth * sourceRectR / xFactor),
                (int) (destBounds.bottom + outerHeight * sourceRectB / yFactor)
        );

        BlipFillUtil.drawDrawable(g2d, drawable, destBounds);
        g2d.restore();

        if (!(shapeGeometry instanceof RectGeometry)) {
            // The mask is filled black through every non-flag path. The translate by -bounds.left
            // and -bounds.top maps path coordinates into the mask's 0-based pixels.
            mask = Bitmap.createBitmap(outerWidth, outerHeight, Bitmap.Config.ARGB_4444);
            Canvas g2d2 = new Canvas(mask);
            regionPaint.setColor(Color.BLACK);
            regionPaint.setAntiAlias(true);
            regionPaint.setStyle(Paint.Style.FILL);

            g2d2.translate(-bounds.left, -bounds.top);
            final int pathCount = shapeGeometry.getPathCount();
            for (int i = 0; i < pathCount; i++) {
                int pathType = shapeGeometry.getType(i);
                if (pathType != -1) {
                    g2d2.drawPath(shapeGeometry.getPath(i), regionPaint);
                }
            }
            regionPaint.reset();
            regionPaint.setStyle(Paint.Style.STROKE);
            // The mask is composited onto the offscreen picture with BlipFillUtil.DST_IN_MODE. The
            // result is then drawn back at the bounds origin on the transformed canvas.
            regionPaint.setXfermode(BlipFillUtil.DST_IN_MODE);
            g2d.drawBitmap(mask, 0, 0, regionPaint);
            regionPaint.setXfermode(null);

            canvas.drawBitmap(rescaled, bounds.left, bounds.top, regionPaint);
        }

        regionPaint.reset();
        // The border is drawn last, over the picture, and before the restore, so it uses the same
        // shape transform.
        drawShapeBorder(shape, canvas, regionPaint);
        canvas.restore();
    }

    /**
     * Draws a chart frame through ChartPictureBuilder.drawChart. A frame that holds no SlideChild
     * throws IllegalArgumentException, and nothing is drawn when no layout is found for the chart
     * id.
     */
    public static void drawChart(SimpleShape frame, Canvas canvas) {
        if (!(frame.object instanceof SlideChild)) {
            throw new IllegalArgumentException("Frame should contain Chart");
        }

        SlideChild chart = (SlideChild) frame.object;

        ChartFrame chartFrame = chart.abstractSlide.getLayout(chart.id);
        if (chartFrame != null) {
            // The frame width is passed to setIndex and its height to setTop before drawing into
            // frame.rect.
            chartFrame.setIndex(frame.rect.width());
            chartFrame.setTop(frame.rect.height());
            ChartPictureBuilder.drawChart(chartFrame, canvas, frame.rect);
        }
    }
}
