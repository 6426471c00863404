/*
 * Draws an escher shape's fill and outline onto a Canvas through a ShapeDrawable whose own Paint
 * is reused for every step. drawShape saves the canvas, mirrors and rotates it about the shape
 * frame, fits the drawable to the frame, then paints the fill: a plain color, a masked image, a
 * linear or radial shader, or hand-built gradient regions. The outline follows with a scaled width
 * and optional dash pattern. The drawable's bounds and the canvas state are put back at the end;
 * paint() itself does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

public final class FillPainter implements Painter {
    @Override
    public final void paint(Object sourceObject, Object destination, LinkLayout styleProps) {
    }

    /**
     * brightness scales the fill color and, when not 1, disables every gradient so only the plain
     * color is drawn; transparencyMultiplier is passed to image fills only.
     */
    public final void drawShape(EscherSimpleShape shape, Canvas canvas, ShapeDrawable shapeDrawable, boolean drawLine, boolean drawFill, float brightness, float transparencyMultiplier) {
        // Paired with the restore at the end, so the flips and rotation below never leak to later
        // drawing.
        canvas.save();
        Rect rect = shapeDrawable.copyBounds();
        float rotation = shape.getRotation();
        RectF frame = shape.getFrame();
        // Mirrors y within the frame; with top 10 and height 50, y 10 maps to 60 and 60 maps to
        // 10, so the shape stays in place but upside down.
        if (shape.isFlipVertical()) {
            canvas.translate(frame.left, frame.top + frame.height());
            canvas.scale(1.0f, -1.0f);
            canvas.translate(-frame.left, -frame.top);
        }
        // Mirrors x the same way about the frame's vertical centerline, applied after any vertical
        // flip.
        if (shape.isFlipHorizontal()) {
            canvas.translate(frame.left + frame.width(), frame.top);
            canvas.scale(-1.0f, 1.0f);
            canvas.translate(-frame.left, -frame.top);
        }
        // Rotation in degrees about the frame center, applied after the flips.
        if (rotation != 0.0f) {
            canvas.rotate(rotation, frame.left + (frame.width() / 2.0f), frame.top + (frame.height() / 2.0f));
        }
        // The drawable is moved to the frame here; its original bounds were saved in rect and are
        // restored before returning.
        shapeDrawable.setBounds((int) frame.left, (int) frame.top, (int) frame.right, (int) frame.bottom);
        // the directional gradient paints its own regions and skips the shader step
        fillBlock:
        {
            if (drawFill) {
                Paint paint = shapeDrawable.getPaint();
                paint.setAntiAlias(true);
                FillProperties fill = shape.getFill();
                int foreColor = fill.getForeColor();
                // Each channel of the fore color is multiplied by brightness and capped at 255,
                // taken from foreColor in blue, green, red order; brightness 1.5 on 200 gives 300,
                // capped to 255, while brightness 0.5 gives 100.
                int argb = Color.argb(shape.getFill().getAlpha(), (int) Math.min(255.0f, ((float) Color.blue(foreColor)) * brightness), (int) Math.min(255.0f, ((float) Color.green(foreColor)) * brightness), (int) Math.min(255.0f, ((float) Color.red(foreColor)) * brightness));
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(argb);
                // Stroke width 10 with FILL_AND_STROKE also paints a band around the plain fill
                // edge.
                paint.setStrokeWidth(10.0f);
                int fillType = fill.getFillType();
                // The plain color is drawn first unless the fill is type 4, 6 or 7 at full
                // brightness, where the shader later covers the shape; type 5 gets the plain color
                // and then its gradient regions on top.
                if (fillType != 4 && fillType != 7 && fillType != 6 || brightness != 1.0f) {
                    shapeDrawable.draw(canvas);
                }
                Shader shader;
                switch (fillType) {
                    case 1:
                    case 2:
                    case 3: {
                        Rect bounds = shape.getShapeBounds();
                        // Types 1 and 2 are tiled and request a 128 by 128 image; type 3 requests
                        // one the size of the shape bounds.
                        boolean tiled = fill.getFillType() == 1 || fill.getFillType() == 2;
                        Drawable image = fill.getDrawable2(tiled ? 128 : bounds.width(), tiled ? 128 : bounds.height());
                        if (image != null) {
                            // The image is drawn into a full color bitmap the size of the shape
                            // bounds; a second bitmap gets the shape's own outline as a mask.
                            Bitmap createBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                            Canvas canvas2 = new Canvas(createBitmap);
                            Rect rect2 = new Rect(0, 0, bounds.width(), bounds.height());
                            BlipFillUtil.drawTiledBlipFill(new ImageFill(image, tiled, fill.getAlpha() / 255.0f), canvas2, rect2, transparencyMultiplier);
                            Bitmap createBitmap2 = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_4444);
                            Canvas canvas3 = new Canvas(createBitmap2);
                            // paint is the drawable's own Paint, so resetting it here makes the
                            // drawable draw the mask in solid black fill.
                            paint.reset();
                            paint.setColor(Color.BLACK);
                            paint.setAntiAlias(true);
                            paint.setStyle(Paint.Style.FILL);
                            Rect copyBounds = shapeDrawable.copyBounds();
                            shapeDrawable.setBounds(rect2);
                            shapeDrawable.draw(canvas3);
                            // The drawable's bounds are put back after drawing the mask at the
                            // origin, so later steps use the frame again.
                            shapeDrawable.setBounds(copyBounds);
                            paint.reset();
                            paint.setStyle(Paint.Style.STROKE);
                            // The mask is laid over the image using BlipFillUtil.DST_IN_MODE, and
                            // the result is drawn at the bounds' top left on the real canvas.
                            paint.setXfermode(BlipFillUtil.DST_IN_MODE);
                            canvas2.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
                            paint.setXfermode(null);
                            canvas.drawBitmap(createBitmap, (float) bounds.left, (float) bounds.top, paint);
                        }
                        // Image fills never use the shader step below.
                        shader = null;
                        break;
                    }
                    case 4:
                    case 7:
                        if (brightness == 1.0f) {
                            // A freeform shape gets lazily cached bounds the size of its path,
                            // created once and kept on the shape, and the gradient is built from
                            // those with the second argument true.
                            if (shape instanceof FreeformShape) {
                                FreeformShape freeformShape = (FreeformShape) shape;
                                if (freeformShape.bounds == null) {
                                    freeformShape.bounds = new Rect(0, 0, freeformShape.pathWidth, freeformShape.pathHeight);
                                }
                                shader = fill.getLinearGradient(freeformShape.bounds, true);
                                break;
                            }
                            shader = fill.getLinearGradient(shape.getShapeBounds(), false);
                            break;
                        }
                        shader = null;
                        break;
                    case 5:
                        if (brightness == 1.0f) {
                            Rect bounds3 = shape.getShapeBounds();
                            int[] sortedColors = fill.getSortedColors();
                            float fillOpacity = fill.getFillOpacity();
                            float fillBlend = fill.getFillBlend();
                            float fillBackOpacity = fill.getFillBackOpacity();
                            float fillOpacityEnd = fill.getFillOpacityEnd();
                            // Chooses a direction from four opacity and blend values: all 1 gives
                            // LEFT_TOP, all 0.5 gives CENTER, (1, 1, 0, 0) gives RIGHT_TOP, (0, 0,
                            // 1, 1) gives LEFT_BOTTOM, and any other mix gives RIGHT_BOTTOM.
                            GradientDirection gradientDirection = (fillOpacity != 1.0f || fillBlend != 1.0f || fillBackOpacity != 1.0f || fillOpacityEnd != 1.0f) ? (fillOpacity != 0.5f || fillBlend != 0.5f || fillBackOpacity != 0.5f || fillOpacityEnd != 0.5f) ? (fillOpacity != 1.0f || fillBlend != 1.0f || fillBackOpacity != 0.0f || fillOpacityEnd != 0.0f) ? (fillOpacity != 0.0f || fillBlend != 0.0f || fillBackOpacity != 1.0f || fillOpacityEnd != 1.0f) ? GradientDirection.RIGHT_BOTTOM : GradientDirection.LEFT_BOTTOM : GradientDirection.RIGHT_TOP : GradientDirection.CENTER : GradientDirection.LEFT_TOP;
                            switch (gradientDirection) {
                                case LEFT_BOTTOM:
                                    // Each corner direction fills two regions of the bounds, one
                                    // with a horizontal and one with a vertical gradient starting
                                    // at that corner, clamped past the ends.
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionC(bounds3), new LinearGradient((float) bounds3.left, (float) bounds3.bottom, (float) bounds3.right, (float) bounds3.bottom, sortedColors, null, Shader.TileMode.CLAMP));
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionD(bounds3), new LinearGradient((float) bounds3.left, (float) bounds3.bottom, (float) bounds3.left, (float) bounds3.top, sortedColors, null, Shader.TileMode.CLAMP));
                                    break;
                                case RIGHT_BOTTOM:
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionA(bounds3), new LinearGradient((float) bounds3.right, (float) bounds3.bottom, (float) bounds3.left, (float) bounds3.bottom, sortedColors, null, Shader.TileMode.CLAMP));
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionB(bounds3), new LinearGradient((float) bounds3.right, (float) bounds3.bottom, (float) bounds3.right, (float) bounds3.top, sortedColors, null, Shader.TileMode.CLAMP));
                                    break;
                                case RIGHT_TOP:
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionC(bounds3), new LinearGradient((float) bounds3.right, (float) bounds3.top, (float) bounds3.right, (float) bounds3.bottom, sortedColors, null, Shader.TileMode.CLAMP));
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionD(bounds3), new LinearGradient((float) bounds3.right, (float) bounds3.top, (float) bounds3.left, (float) bounds3.top, sortedColors, null, Shader.TileMode.CLAMP));
                                    break;
                                case CENTER:
                                    // CENTER splits the bounds into four triangles, each joining
                                    // one edge to the center point, and runs each gradient from
                                    // that edge inward to the center.
                                    Point centerPoint = GlyphRun.getCenterPoint(bounds3);
                                    Path path = new Path();
                                    Point centerPoint2 = GlyphRun.getCenterPoint(bounds3);
                                    path.moveTo((float) bounds3.left, (float) bounds3.top);
                                    path.lineTo((float) centerPoint2.x, (float) centerPoint2.y);
                                    path.lineTo((float) bounds3.left, (float) bounds3.bottom);
                                    path.close();
                                    GlyphRun.fillRegion(canvas, path, new LinearGradient((float) bounds3.left, (float) centerPoint.y, (float) centerPoint.x, (float) centerPoint.y, sortedColors, null, Shader.TileMode.CLAMP));
                                    Path path2 = new Path();
                                    Point centerPoint3 = GlyphRun.getCenterPoint(bounds3);
                                    path2.moveTo((float) bounds3.left, (float) bounds3.top);
                                    path2.lineTo((float) centerPoint3.x, (float) centerPoint3.y);
                                    path2.lineTo((float) bounds3.right, (float) bounds3.top);
                                    path2.close();
                                    GlyphRun.fillRegion(canvas, path2, new LinearGradient((float) centerPoint.x, (float) bounds3.top, (float) centerPoint.x, (float) centerPoint.y, sortedColors, null, Shader.TileMode.CLAMP));
                                    Path path3 = new Path();
                                    Point centerPoint4 = GlyphRun.getCenterPoint(bounds3);
                                    path3.moveTo((float) bounds3.right, (float) bounds3.top);
                                    path3.lineTo((float) centerPoint4.x, (float) centerPoint4.y);
                                    path3.lineTo((float) bounds3.right, (float) bounds3.bottom);
                                    path3.close();
                                    GlyphRun.fillRegion(canvas, path3, new LinearGradient((float) bounds3.right, (float) centerPoint.y, (float) centerPoint.x, (float) centerPoint.y, sortedColors, null, Shader.TileMode.CLAMP));
                                    Path path4 = new Path();
                                    Point centerPoint5 = GlyphRun.getCenterPoint(bounds3);
                                    path4.moveTo((float) bounds3.left, (float) bounds3.bottom);
                                    path4.lineTo((float) centerPoint5.x, (float) centerPoint5.y);
                                    path4.lineTo((float) bounds3.right, (float) bounds3.bottom);
                                    path4.close();
                                    GlyphRun.fillRegion(canvas, path4, new LinearGradient((float) centerPoint.x, (float) bounds3.bottom, (float) centerPoint.x, (float) centerPoint.y, sortedColors, null, Shader.TileMode.CLAMP));
                                    break;
                                case LEFT_TOP:
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionA(bounds3), new LinearGradient((float) bounds3.left, (float) bounds3.top, (float) bounds3.left, (float) bounds3.bottom, sortedColors, null, Shader.TileMode.CLAMP));
                                    GlyphRun.fillRegion(canvas, GlyphRun.getRegionB(bounds3), new LinearGradient((float) bounds3.left, (float) bounds3.top, (float) bounds3.right, (float) bounds3.top, sortedColors, null, Shader.TileMode.CLAMP));
                                    break;
                            }
                            // Leaves the fill block directly, so neither the shader step nor type
                            // 6 runs; when brightness is not 1, execution instead falls into case
                            // 6, whose own check fails and leaves shader null.
                            break fillBlock;
                        }
                    case 6:
                        if (brightness == 1.0f) {
                            shader = fill.getRadialGradient();
                            break;
                        }
                        shader = null;
                        break;
                    default:
                        shader = null;
                        break;
                }
                // Shaded fills are drawn with a white base color so the shader alone sets the
                // result; the shader is cleared afterwards because the drawable's paint is reused
                // for the outline.
                if (shader != null) {
                    paint.setColor(Color.WHITE);
                    paint.setShader(shader);
                    shapeDrawable.draw(canvas);
                    paint.setShader(null);
                }
            }
        }
        if (drawLine) {
            Paint paint2 = shapeDrawable.getPaint();
            paint2.setAntiAlias(true);
            paint2.setColor(shape.getLineColor());
            paint2.setStyle(Paint.Style.STROKE);
            float lineWidth = (float) shape.getLineWidth();
            int scale;
            // Ordinary shapes drop widths below 1 to 0 and scale by a shape property; arrowheads,
            // connectors and pictures use at least 2.5 with scale 1.
            if (!(shape instanceof ArrowheadShape) && !(shape instanceof ConnectorShape) && !(shape instanceof PptPictureShape)) {
                if (lineWidth < 1.0f) {
                    lineWidth = 0.0f;
                }
                // Property 322 defaults to 21600 and is capped there; scale is its integer
                // quotient by the bounds width, for example 21600 over 1080 gives 20, so a width
                // of 3 strokes at 60; a width above 21600 gives scale 0.
                int intProperty = shape.getIntProperty((short) 322, 21600);
                int width = shape.getShapeBounds().width();
                if (intProperty > 21600) {
                    intProperty = 21600;
                }
                // A property or width that is zero or negative falls back to a scale of 400.
                scale = intProperty > 0 && width > 0 ? intProperty / width : 400;
            } else if (lineWidth < 2.5f) {
                lineWidth = 2.5f;
                scale = 1;
            } else {
                scale = 1;
            }
            float strokeWidth = lineWidth * scale;
            paint2.setStrokeWidth(strokeWidth);
            int dashStyle = shape.getDashStyle();
            if (dashStyle != 0) {
                // A zero stroke still needs visible dash lengths, so the dash unit becomes the
                // scale, which is 1 for the special shape types.
                if (strokeWidth == 0.0f) {
                    strokeWidth = scale;
                }
                float[] intervals;
                // Intervals alternate on and off lengths in stroke units; case 4, for example, is
                // a long dash, gap, then dot, gap, dot, gap.
                switch (dashStyle) {
                    case 1:
                        intervals = new float[]{2.0f * strokeWidth, strokeWidth};
                        break;
                    case 2:
                        intervals = new float[]{strokeWidth, strokeWidth};
                        break;
                    case 3:
                        intervals = new float[]{2.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth};
                        break;
                    case 4:
                        intervals = new float[]{2.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth};
                        break;
                    case 5:
                        intervals = new float[]{strokeWidth, strokeWidth};
                        break;
                    case 6:
                        intervals = new float[]{2.0f * strokeWidth, strokeWidth};
                        break;
                    case 7:
                        intervals = new float[]{8.0f * strokeWidth, strokeWidth * 2.0f};
                        break;
                    case 8:
                        intervals = new float[]{2.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth};
                        break;
                    case 9:
                        intervals = new float[]{4.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth};
                        break;
                    case 10:
                        intervals = new float[]{4.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth};
                        break;
                    default:
                        intervals = new float[]{strokeWidth, strokeWidth};
                        break;
                }
                paint2.setPathEffect(new DashPathEffect(intervals, 0.0f));
            }
            paint2.setStrokeCap(Paint.Cap.BUTT);
            paint2.setStrokeJoin(Paint.Join.MITER);
            paint2.setStrokeMiter(10.0f);
            shapeDrawable.draw(canvas);
            // The dash effect is cleared after drawing because the paint belongs to the drawable
            // and is reused on later calls.
            paint2.setPathEffect(null);
        }
        shapeDrawable.setBounds(rect);
        canvas.restore();
    }
}
