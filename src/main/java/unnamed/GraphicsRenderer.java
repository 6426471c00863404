package unnamed;

/**
 * ChartFrame values returned by the create methods are passed back to clipToShape, fillShape,
 * copyShape, appendShape, strokeShape and removeShape. NullShape is a ChartFrame whose methods do
 * nothing.
 */
public interface GraphicsRenderer {
   
    public ChartFrame createImage(byte[] imageData);
    
    public void drawBitmap(int imgId, int effects, int x, int y, int left, int top, int index,
            int size, byte[] bitmapData, long offset);
    
    public void drawRegion(int regionId, int x, int y, int color, long timeStamp);
    
    public void fillImageRegion(byte[] data, int functionCode, int length, int width, int height,
            int srcX, int srcY, int srcWidth, int srcHeight, long flags);
    
    public void drawImage(byte[] data, int x, int y, int width, int height, int srcX, int srcY,
            long imageId);
    
    public void fillImage(byte[] data, int x, int y, int width, int height, int srcX, int srcY,
            long imageId);
    
    public void drawMaskedImage(byte[] data, int x, int y, int width, int height, int srcX, int srcY,
            byte[] mask, long imageId);
    
    public void drawPolygon(int x, int y, int color, int[] xPoints, int pointCount, byte[] types,
            int[] yPoints, int flags);
    
    public void drawPolyline(int x, int y, int color, int[] xPoints, int pointCount, byte[] types,
            int[] yPoints, int flags);
    
    public void drawEllipse(int dotSize, int type, int x1, int y1, int x2, int y2);
    
    public void moveTo(int x, int y);
    
    public void lineTo(int x, int y);
    
    public void drawBezier(int cx1, int cy1, int cx2, int cy2);
    
    public void drawArc(int x, int y, int width, int height, int angle);
    
    public void setFontSize(int size);
    
    public ChartFrame createStyledShape(int x, int y, int width, int height, int rotation,
            boolean flipHorizontal, boolean flipVertical, boolean closed, int fillColor, int lineColor,
            int lineWidth, int shapeType, int pathCount, byte[] pathData);
    
    public ChartFrame createStyledOutline(int x, int y, int width, int height, int rotation,
            boolean flipHorizontal, boolean flipVertical, boolean closed, int fillColor, int lineColor,
            int lineWidth, int shapeType, int pathCount, byte[] pathData);
    
    public void drawText(int character, int count, int x, int y, int sizeX, int sizeY, int spaceBefore,
            int spaceAfter, int textContinues, int fromHere, byte[] charData);
    
    public ChartFrame createBrush();
    
    public ChartFrame createColorFill(int color, int alpha, int mode);
    
    public ChartFrame createGradientFill(int startColor, int endColor, int angle, int type);
    
    public ChartFrame createPattern(int type, int foreground, int background,
            int width, int height, int[] colors, byte[] data);
    
    public ChartFrame createLine(int width, int color, int style, boolean closed);
    
    public void drawRectangle(int x, int y, int width, int height);
    
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
            int arcHeight, int color, int flags);
    
    public void drawOutlineGlyphs(GlyphRun[] runs);
    
    public void drawLabel(int x, int y, byte[] text);
    
    public void drawGlyphs(GlyphRun[] runs);
    
    public void clipToShape(ChartFrame shape);
    
    public void fillShape(ChartFrame shape, int color);
    
    public void copyShape(ChartFrame target, ChartFrame source);
    
    public void drawQuad(int x1, int y1, int x2, int y2);
    
    public void drawTriangle(int x, int y, int size);
    
    public void drawLine(int x1, int y1, int x2, int y2);
    
    public void drawOval(int x, int y, int width, int height);
    
    public void setClipRect(int x, int y, int width, int height);
    
    public void setLineWidth(int width);
    
    public void setStrokeStyle(int width, int color, int cap, int join, int miter, int dash, int gap, 
            int offset, boolean antiAlias);
    
    public void setDashLength(int length);
    
    public void setMiterLimit(int limit);
    
    public void setTransform(int scaleX, int skewX, int translateX, int skewY, int scaleY,
            int translateY, int perspective0, int perspective1);
    
    public void setPosition(int x, int y);
    
    public void setRotation(int angle);
    
    public void setScale(int scaleX, int scaleY);
    
    public void setSkew(int skewX, int skewY);
    
    public void translate(int dx, int dy);
    
    public void setSize(int width, int height);
    
    public void setLineDash(int dash, int gap);
    
    public void resetTransform();
    
    public void strokeGlyphs(GlyphRun[] runs);
    
    public void setColor(int newColor);    
    
    public void removeShape(ChartFrame shape);
    
    public void strokeShape(ChartFrame shape);
    
    public void flush();
    
    /**
     * The path-building methods take float coordinates, while the drawing calls take int.
     */
    public void addCurve(float x1, float y1, float x2, float y2, float x3, float y3);
    
    public void addColoredCurve(float x1, float y1, float x2, float y2, float x3, float y3, 
            int color);
    
    public void addRectangle(float left, float top, float right, float bottom);
    
    public void appendShape(ChartFrame shape);
    
    public void restoreState();
    
    public void saveState();
    
    public void closePath();
    
    public void endPath();
    
    public void beginLayer();
    
    public void endLayer();
    
    public void pushClip();
    
    public void popClip();
    
    public void setOpacity(int opcacityLevel);
    
    public void setBlendMode(int mode);
    
    public void setFillRule(int rule);
    
    public void setJoinStyle(int style);
    
    public void setCapStyle(int side);
    
    public void setShadowRadius(int radius);
    
    public void setShadowOffset(int horizon, int vertical);
    
    public void fillStrip(byte[] strip, int handle, int mode, int src, int flags, int base, int length);
    
    public void drawStrip(byte[] strip, int handle, int mode, int src, int flags, int base, int length);
    
    public void fillImageScaled(byte[] image, int flags, int imgId, int functionCode, int length, int height,
            int srcX, int srcY, long srcWidth);
    
    public void applyFills(final ColorRecord[] records, ChartFrame[] shapes, int count);
    
    public ChartFrame createGroup();
    
    public void drawGlyphsAt(GlyphRun[] runs, int[] positions);
    
    public void fillGlyphs(final GlyphRun[] records);

    public void strokeGlyphRuns(final GlyphRun[] records);
    
    public void drawGlyphRows(final GlyphRun[][] glyphRuns);
    
    public void fillGlyphRows(final GlyphRun[][] glyphRuns);
    

}
