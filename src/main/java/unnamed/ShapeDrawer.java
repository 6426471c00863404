/*
 * Draws spreadsheet shapes onto an Android canvas: lines with optional arrowheads, rectangles,
 * rounded rectangles, ovals and a folded-corner note, each with its label. draw is the entry
 * point. It picks the figure from the shape's getStartOffset value and derives stroke width, arrow
 * size and corner radius from the grid scale. It paints fills and outlines with one shared Paint,
 * and every branch leaves that Paint as a black stroke. Labels go through drawCellText into
 * drawShapeText, which takes the font from the workbook for a CellShape or from resolveStyle for a
 * DrawingShape, builds a styled string and lays it out with StaticLayout inside the bounds.
 */
package unnamed;

import static java.lang.Math.PI;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.quicksheet.QSCellGridControl;

public final class ShapeDrawer
{
    /**
     * A quarter turn in radians, used by the arrow angle math.
     */
    private static final double HALF_PI = PI / 2;

    /**
     * Shared by every instance and by every StaticLayout built in drawShapeText; the text styling
     * comes from spans, not from this paint.
     */
    private final static TextPaint shapeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private QSCellGridControl gridControl;
    /**
     * Reused for every figure; each branch sets its own style and color and returns it to a black
     * STROKE, which the next branch and the next draw rely on.
     */
    private Paint strokePaint;
    /**
     * Bounds of the shape being drawn, replaced at the start of each draw call.
     */
    private Rect bounds;

    public ShapeDrawer(QSCellGridControl gridControl)
    {
        this.gridControl = gridControl;

        this.strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
    }

    /**
     * Maps a horizontal alignment code to a Layout alignment: 1 gives normal, 2, 4 and 6 give
     * center, 3 gives opposite, and any other value gives normal.
     */
    private static Alignment toLayoutAlignment(short horizontalAlign)
    {
        switch (horizontalAlign)
        {
            case 1:
                return Alignment.ALIGN_NORMAL;
            case 2:
            case 4:
            case 6:
                return Alignment.ALIGN_CENTER;
            case 3:
                return Alignment.ALIGN_OPPOSITE;
            default:
                return Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Returns a Font built from the first run, across all paragraphs in order, whose
     * textRunProperties is not null; the labelled break leaves both loops at that run. With no
     * paragraphs or no such run, the Font keeps its default values.
     */
    private static FontInfo resolveStyle(DrawingShape shape)
    {
        Font fontData = new Font();
        if (shape.paragraphList.size() > 0)
        {
            RunProperties autoProps = null;
            // the first text run that has properties defines the style of the whole shape
            main_loop:
            for (Object p : shape.paragraphList)
            {
                for (Object run : ((DrawingShapeParagraph)p).textRunList)
                {
                    DrawingShapeTextRun tf = (DrawingShapeTextRun)run;
                    if (tf.textRunProperties != null)
                    {
                        autoProps = tf.textRunProperties;
                        break main_loop;
                    }
                }
            }
            if (autoProps != null)
            {
                SpreadsheetColor fontColor = autoProps.color;
                double size = autoProps.size;
                boolean bold = autoProps.bold;
                boolean italic = autoProps.italic;
                StrikeType strike = autoProps.strike;
                UnderlineType underline = autoProps.underLine;

                fontData.setBorderColor(fontColor);
                fontData.size = size;
                fontData.bold = bold;
                fontData.italic = italic;
                // Any strike kind other than NO_STRIKE, and any underline kind other than NONE,
                // turns the flag on.
                fontData.strike = strike != StrikeType.NO_STRIKE;
                fontData.underline = underline != UnderlineType.NONE;
            }

            return fontData;
        }
        else
            return fontData;
    }

    /**
     * Paints a filled head with its tip at (x1, y1), pointing along startingAngle measured with y
     * up. The two barb ends sit arrowLength back from the tip, 0.1*PI (18 degrees) to either side,
     * and a line also runs from the tip to the midpoint between them. For startingAngle PI and
     * length 10, the barbs land near (x1+9.51, y1+3.09) and (x1+9.51, y1-3.09), so the head points
     * left.
     */
    private static void drawArrowHead(float x1, float y1, float arrowLength, double startingAngle, Canvas canvas, Paint paint)
    {
        float arrowDegrees = (float)(0.1 * PI);

        final double startX1 = x1 + cos(startingAngle) * 0;
        final double startY1 = y1 - sin(startingAngle) * 0;
        final double endX1 = startX1 - arrowLength * cos(arrowDegrees - startingAngle);
        final double endY1 = startY1 - arrowLength * sin(arrowDegrees - startingAngle);

        final double endX2 = startX1 + arrowLength * sin(arrowDegrees + startingAngle - HALF_PI);
        final double endY2 = startY1 + arrowLength * cos(startingAngle + arrowDegrees - HALF_PI);

        final Path arrowHeadPath = new Path();
        arrowHeadPath.moveTo(x1, y1);
        final double avgX = (endX1 + endX2) / 2;
        final double avgY = (endY1 + endY2) / 2;

        arrowHeadPath.lineTo((float)avgX, (float)avgY);
        arrowHeadPath.moveTo((float)startX1, (float)startY1);
        arrowHeadPath.lineTo((float)endX1, (float)endY1);
        arrowHeadPath.lineTo((float)endX2, (float)endY2);
        arrowHeadPath.lineTo((float)startX1, (float)startY1);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrowHeadPath, paint);
        // Callers keep drawing outlines with the same paint, so STROKE is put back after the fill.
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Lays out the shape's name inside bounds with the shape's font and draws it translated to the
     * bounds' corner. Both callers invoke it only after their own font lookup for the same shape
     * returned non-null. It returns without drawing if bounds or paint is null.
     */
    private void drawShapeText(Canvas canvas, Paint paint, RectF bounds, ShapeAnchor shape, Layout.Alignment horizontalAlignment, boolean isEllipse)
    {
        short fontId = shape.getBorderIndex();

        final FontInfo fontInfo;
        if (shape instanceof CellShape)
        {
            // A CellShape's font comes from the workbook font table, indexed by getBorderIndex.
            fontInfo = gridControl.getModel().getWorkbook().getFontAt(fontId);
        }
        else if (shape instanceof DrawingShape)
        {
            DrawingShape dShape = (DrawingShape)shape;
            fontInfo = resolveStyle(dShape);
        }
        else
            fontInfo = null;

        final SpannableStringBuilder styledString;
        if (shape != null)
        {
            String text = shape.getName();
            styledString = new SpannableStringBuilder(text);

            int textColor;
            if (shape instanceof DrawingShape)
            {
                // For drawing shapes the four color values are passed in order as the argb
                // arguments; without them the text is black.
                short[] styleRgb = ((Font)fontInfo).color.getStyleValues();
                if (styleRgb != null)
                {
                    textColor = CellRenderer.argb(styleRgb[0], styleRgb[1], styleRgb[2], styleRgb[3]);
                }
                else
                {
                    textColor = Color.BLACK;
                }
            }
            else
            {
                // For cell shapes, the font's color index selects a style set in the name table,
                // and its first three values become red, green and blue at full opacity, masked to
                // 0..255. A missing style set gives black.
                short styleFontIndex = fontInfo.getColorIndex();
                StyleSet styleSet = gridControl.getModel().getWorkbook().getNameTable().getStyleSetAt(styleFontIndex);
                if (styleSet != null)
                {
                    short[] styleRgb = styleSet.getStyleIndices();
                    textColor = CellRenderer.argb(255, styleRgb[0] & 0xff, styleRgb[1] & 0xff, styleRgb[2] & 0xff);
                }
                else
                {
                    textColor = Color.BLACK;
                }
            }
            // Every span covers the whole text, so one style applies to the entire label.
            styledString.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // Bold needs a weight of exactly 700. The italic style follows isStrikeout,
            // strikethrough follows isOutline, and underline follows any nonzero getCharset.
            final boolean bold = 700 == fontInfo.getWeight();
            final boolean italic = fontInfo.isStrikeout();

            if (bold && italic)
            {
                styledString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            else if (bold)
            {
                styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            else if (italic)
            {
                styledString.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (fontInfo.isOutline())
            {
                styledString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (fontInfo.getCharset() != 0)
            {
                styledString.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // the height is stored in twips
            int fontSize = (int)(fontInfo.getHeight() / 20.0f);
            // Worked example: a height of 220 twips gives 11, and a scale of 1.5 gives 16.5, which
            // the compound assignment truncates to 16.
            fontSize *= gridControl.getScale();

            styledString.setSpan(new AbsoluteSizeSpan(fontSize), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            String fontName = fontInfo.getFontName();

            // With no font name, a Font (the drawing-shape path) falls back to Calibri and any
            // other FontInfo falls back to Arial.
            if (fontName == null)
            {
                if (fontInfo instanceof Font)
                {
                    fontName = "Calibri";
                }
                else
                {
                    fontName = "Arial";
                }
            }

            styledString.setSpan(new TypefaceSpan(fontName), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        else
        {
            styledString = null;
        }

        if (styledString == null || fontInfo == null || bounds == null || paint == null)
        {
            return;
        }

        // Text gets 98% of the width, with a 1% left and top margin: a width of 200 gives a 196 px
        // layout starting 2 px in. Ellipse text uses the full width but keeps the margins.
        int textWidth = (int)(bounds.width() * 0.98f);
        int leftMargin = (int)(bounds.width() * 0.01f);
        int topMargin = (int)(bounds.height() * 0.01f);
        if (isEllipse)
        {
            textWidth = (int)(bounds.width());
        }

        // Lines wrap at textWidth, with spacing multiplier 1, 1 px of extra spacing and font
        // padding included.
        StaticLayout layout = new StaticLayout(styledString, shapeTextPaint, textWidth, horizontalAlignment, 1, 1, true);
        // The vertical placement code comes from getFillStyle: 1 and 4 place text at the top, 2
        // centers it, 3 places it at the bottom, and anything else stays at the top. Centered text
        // taller than the bounds gets a negative padding and starts above them.
        final short verticalAlignment = shape.getFillStyle();
        float topPadding = 0;
        if (verticalAlignment == 1 || verticalAlignment == 4)
        {
            topPadding = 0;
        }
        else if (verticalAlignment == 2)
        {
            topPadding = (bounds.height() - layout.getHeight()) / 2;
        }
        else if (verticalAlignment == 3)
        {
            topPadding = bounds.height() - layout.getHeight();
        }

        // save and restore undo the translate, so later drawing on the canvas is not shifted.
        canvas.save();

        canvas.translate(bounds.left + leftMargin, topPadding + (bounds.top + topMargin));
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws the shape's label inside a Rect, converted to a sorted RectF so that bounds with left
     * > right or top > bottom still give a positive width. It returns early for a null or empty
     * name. The font lookup here only decides whether to draw; drawShapeText resolves the font
     * again. The paint is switched to FILL for the text and left as STROKE.
     */
    private void drawCellText(Canvas canvas, Paint paint, ShapeAnchor shape, Rect bounds)
    {
        if (shape == null || shape.getName() == null || "".equals(shape.getName()))
        {
            return;
        }

        paint.setStyle(Paint.Style.FILL);

        short fontId = shape.getBorderIndex();

        final FontInfo fontInfo;
        if (shape instanceof CellShape)
        {
            fontInfo = gridControl.getModel().getWorkbook().getFontAt(fontId);
        }
        else if (shape instanceof DrawingShape)
        {
            DrawingShape dShape = (DrawingShape)shape;
            fontInfo = resolveStyle(dShape);
        }
        else
            fontInfo = null;

        if (fontInfo != null)
        {
            // The shape's getShapeType value supplies the horizontal alignment code.
            final Alignment horizontalAlignment = toLayoutAlignment(shape.getShapeType());
            RectF rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
            rectF.sort();
            drawShapeText(canvas, paint, rectF, shape, horizontalAlignment, false);
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws one shape into shapeBounds. Worked sizes: a grid scale of 2 gives a scale of 1.8, a
     * stroke width of 1.8 and an arrow size of 18; rounded corners use 5*scale. getStartOffset
     * values not listed in the switch draw nothing.
     */
    public final void draw(ShapeAnchor shape, Rect shapeBounds, Canvas canvas)
    {
        this.bounds = shapeBounds;

        final float scale = 0.9F * gridControl.getScale();
        strokePaint.setStrokeWidth(1f * scale);

        float arrowSize = 10f * scale;
        // paint, bounds and rectF are declared in the first case that uses them, but the whole
        // switch is one scope. Later cases therefore reassign them instead of redeclaring them,
        // and must assign before use, because the declaring case's initializer does not run for
        // them.
        switch (shape.getStartOffset())
        {
            case 1: // straight arrow
                Paint paint = strokePaint;
                Rect bounds = this.bounds;

                // Without flags, the line runs from the top-left to the bottom-right corner of the
                // bounds.
                int ax1 = bounds.left;
                int ay1 = bounds.top;
                int ax2 = bounds.right;
                int ay2 = bounds.bottom;

                if (shape.isVisible()) // swap the x's as isVisible is set
                {
                    ax1 = bounds.right;
                    ax2 = bounds.left;
                }

                if (shape.isLocked())
                {
                    ay1 = bounds.bottom;
                    ay2 = bounds.top;
                }

                canvas.drawLine(ax1, ay1, ax2, ay2, paint);

                final double distance = sqrt(pow(ax2 - ax1, 2) + pow(ay2 - ay1, 2));

                // A nonzero getEndOffset puts a head at the start point (ax1, ay1); a nonzero
                // getZOrder puts one at the end point (ax2, ay2).
                if (shape.getEndOffset() != 0)
                {
                    double startingAngle;
                    if ((bounds.right - bounds.left) != 0)
                    {
                        // For a horizontal line from (0,0) to (100,0), atan gives 0 and the
                        // start-head angle is PI, pointing left, away from the line. Zero width
                        // would divide by zero, so a vertical line uses -PI/2 directly, and that
                        // value is exempt from the isVisible half turn below.
                        startingAngle = PI + atan(((double)bounds.top - bounds.bottom) / ((double)bounds.right - bounds.left));
                    }
                    else
                    {
                        startingAngle = -HALF_PI;
                    }

                    if (shape.isLocked())
                    {
                        startingAngle = -startingAngle;
                    }

                    if (shape.isVisible() && startingAngle != -HALF_PI)
                    {
                        startingAngle += PI;
                    }

                    drawArrowHead(ax1, ay1, arrowSize, startingAngle, canvas, paint);
                }

                if (shape.getZOrder() != 0)
                {
                    double startingAngle;
                    if ((bounds.right - bounds.left) != 0)
                    {
                        // The end head uses the slope with the differences reversed, so the same
                        // horizontal line gives an angle of 0 and the head at (100,0) points
                        // right.
                        startingAngle = atan(((double)bounds.bottom - bounds.top) / ((double)bounds.left - bounds.right));
                    }
                    else
                    {
                        startingAngle = -HALF_PI;
                    }

                    if (shape.isLocked())
                    {
                        startingAngle = -startingAngle;
                    }

                    if (shape.isVisible() && startingAngle != -HALF_PI)
                    {
                        startingAngle += PI;
                    }

                    drawArrowHead(ax2, ay2, arrowSize, startingAngle, canvas, paint);
                }
                break;

            case 6: //round rectangle
            case 30: //round rectangle
                paint = strokePaint;
                bounds = this.bounds;

                // White is filled first and the black outline drawn over it, so the shape covers
                // whatever was drawn underneath.
                float roundSize = 5f * scale;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), roundSize, roundSize, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), roundSize, roundSize, paint);
                drawCellText(canvas, paint, shape, bounds);
                break;

            case 2: //rectangle
                paint = strokePaint;
                bounds = this.bounds;

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);

                drawCellText(canvas, paint, shape, bounds);

                break;
            case 3: // oval
                paint = strokePaint;
                bounds = this.bounds;

                RectF rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
                rectF.sort();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawOval(rectF, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawOval(rectF, paint);

                // The oval repeats drawCellText's steps but passes isEllipse as true, so the text
                // gets the full width.
                String text = shape.getName();
                if (text != null && !"".equals(text))
                {
                    paint.setStyle(Paint.Style.FILL);

                    short fontId = shape.getBorderIndex();

                    final FontInfo fontInfo;
                    if (shape instanceof CellShape)
                    {
                        fontInfo = gridControl.getModel().getWorkbook().getFontAt(fontId);
                    }
                    else if (shape instanceof DrawingShape)
                    {
                        DrawingShape dShape = (DrawingShape)shape;
                        fontInfo = resolveStyle(dShape);
                    }
                    else
                        fontInfo = null;

                    if (fontInfo != null)
                    {
                        final Alignment horizontalAlignment = toLayoutAlignment(shape.getShapeType());
                        rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
                        rectF.sort();
                        drawShapeText(canvas, paint, rectF, shape, horizontalAlignment, true);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                }
                break;
            case 65: // Folded corner
                paint = strokePaint;
                bounds = this.bounds;

                final float roundAmount = .1f; // Let's say the corner takes up 10% of the height/width of the shape
                // The corner size is 10% of the shorter side: 200 by 80 gives min(20, 8) = 8.
                float pathRadius = bounds.width() * roundAmount;
                if ((bounds.height() * roundAmount) < pathRadius)
                {
                    pathRadius = bounds.height() * roundAmount;
                }

                // the main part of the shape
                Path path = new Path();
                // The outline runs clockwise from the top-left and cuts the bottom-right corner
                // with a diagonal from (right, bottom - r) to (right - r, bottom).
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.right, bounds.top);
                path.lineTo(bounds.right, (bounds.bottom - pathRadius));
                path.lineTo((bounds.right - pathRadius), bounds.bottom);
                path.lineTo(bounds.left, bounds.bottom);
                path.lineTo(bounds.left, bounds.top);
                path.close();

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawPath(path, paint);

                // the folded corner
                path = new Path();
                // The gray triangle is drawn over the main shape inside the cut, with its right
                // angle at (right - r, bottom - r) and its long side on the diagonal.
                path.moveTo((bounds.right - pathRadius), bounds.bottom - pathRadius);
                path.lineTo(bounds.right, bounds.bottom - pathRadius);
                path.lineTo((bounds.right - pathRadius), bounds.bottom);
                path.lineTo((bounds.right - pathRadius), bounds.bottom - pathRadius);
                path.close();

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.GRAY);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawPath(path, paint);

                drawCellText(canvas, paint, shape, bounds);

                break;
            default:
                break;
        }
    }
}
