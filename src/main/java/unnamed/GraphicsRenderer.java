/*
 * Declares the drawing calls through which metafile content is handed to a renderer, in two
 * groups: general path, glyph, image and style calls, then calls shaped after WMF records. Create
 * methods return MetafileObject handles that later calls take back. Several calls are declared in
 * pairs, such as saveState and restoreState, pushClip and popClip, and beginLayer and endLayer.
 * Path building uses moveTo, lineTo, closePath and endPath. No bodies are given here, so the exact
 * behaviour of each call rests with the implementation.
 */
package unnamed;

/**
 * MetafileObject values returned by the create methods are passed back to clipToShape, fillShape,
 * copyShape, appendShape, strokeShape and removeShape. A null entry is an empty slot of
 * the object table.
 */
public interface GraphicsRenderer {
   
    public MetafileObject createImage(byte[] imageData);
    
    /**
     * Unlike the WMF-style bitmap calls below, this one takes an image id and a byte offset into
     * bitmapData rather than a raster operation.
     */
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
    
    /**
     * The point count is passed separately from xPoints and yPoints rather than taken from their
     * lengths.
     */
    public void drawPolygon(int x, int y, int color, int[] xPoints, int pointCount, byte[] types,
            int[] yPoints, int flags);
    
    public void drawPolyline(int x, int y, int color, int[] xPoints, int pointCount, byte[] types,
            int[] yPoints, int flags);
    
    /**
     * This overload takes a dot size and type with two corner points. The four-argument
     * drawEllipse in the WMF group takes a bounding box, and Java chooses between the two by
     * argument count alone.
     */
    public void drawEllipse(int dotSize, int type, int x1, int y1, int x2, int y2);
    
    public void moveTo(int x, int y);
    
    public void lineTo(int x, int y);
    
    public void drawBezier(int cx1, int cy1, int cx2, int cy2);
    
    public void drawArc(int x, int y, int width, int height, int angle);
    
    public void setFontSize(int size);
    
    public MetafileObject createStyledShape(int x, int y, int width, int height, int rotation,
            boolean flipHorizontal, boolean flipVertical, boolean closed, int fillColor, int lineColor,
            int lineWidth, int shapeType, int pathCount, byte[] pathData);
    
    public MetafileObject createStyledOutline(int x, int y, int width, int height, int rotation,
            boolean flipHorizontal, boolean flipVertical, boolean closed, int fillColor, int lineColor,
            int lineWidth, int shapeType, int pathCount, byte[] pathData);
    
    public void drawText(int character, int count, int x, int y, int sizeX, int sizeY, int spaceBefore,
            int spaceAfter, int textContinues, int fromHere, byte[] charData);
    
    public MetafileObject createBrush();
    
    public MetafileObject createColorFill(int color, int alpha, int mode);
    
    public MetafileObject createGradientFill(int startColor, int endColor, int angle, int type);
    
    public MetafileObject createPattern(int type, int foreground, int background,
            int width, int height, int[] colors, byte[] data);
    
    public MetafileObject createLine(int width, int color, int style, boolean closed);
    
    public void drawRectangle(int x, int y, int width, int height);
    
    /**
     * This form gives a width and height plus colour and flags, while the six-argument
     * drawRoundRect below takes right and bottom edges, so the third and fourth values mean
     * different things in the two forms.
     */
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
            int arcHeight, int color, int flags);
    
    public void drawOutlineGlyphs(GlyphRun[] runs);
    
    public void drawLabel(int x, int y, byte[] text);
    
    public void drawGlyphs(GlyphRun[] runs);
    
    public void clipToShape(MetafileObject shape);
    
    public void fillShape(MetafileObject shape, int color);
    
    public void copyShape(MetafileObject target, MetafileObject source);
    
    public void drawQuad(int x1, int y1, int x2, int y2);
    
    public void drawTriangle(int x, int y, int size);
    
    public void drawLine(int x1, int y1, int x2, int y2);
    
    public void drawOval(int x, int y, int width, int height);
    
    /**
     * Takes a width and height, whereas excludeClipRect and intersectClipRect take right and
     * bottom edges. A 20 by 20 rectangle at 10,10 is therefore 10,10,30,30 in the edge form.
     */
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
    
    public void removeShape(MetafileObject shape);
    
    public void strokeShape(MetafileObject shape);
    
    public void flush();
    
    public void addCurve(float x1, float y1, float x2, float y2, float x3, float y3);
    
    public void addColoredCurve(float x1, float y1, float x2, float y2, float x3, float y3, 
            int color);
    
    public void addRectangle(float left, float top, float right, float bottom);
    
    public void appendShape(MetafileObject shape);
    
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
    
    public void applyFills(final ColorRecord[] records, MetafileObject[] shapes, int count);
    
    public MetafileObject createGroup();
    
    public void drawGlyphsAt(GlyphRun[] runs, int[] positions);
    
    public void fillGlyphs(final GlyphRun[] records);

    public void strokeGlyphRuns(final GlyphRun[] records);
    
    public void drawGlyphRows(final GlyphRun[][] glyphRuns);
    
    public void fillGlyphRows(final GlyphRun[][] glyphRuns);

    // The WMF records of MetafileParser. Coordinates are logical units, mapped by the window and
    // viewport; colours are COLORREFs (0x00BBGGRR).

    public MetafileObject createPalette();

    /**
     * The parameters follow the WMF LOGFONT fields in order. Escapement and orientation are in
     * tenths of a degree, so 900 means a quarter turn.
     */
    public MetafileObject createOutline(int height, int width, int escapement, int orientation,
            int weight, boolean italic, boolean underline, boolean strikeOut, int charSet,
            int outPrecision, int clipPrecision, int quality, int pitchAndFamily, byte[] faceName);

    /**
     * Makes a handle returned by a create method current for later calls, as the WMF SelectObject
     * record does.
     */
    public void selectObject(MetafileObject object);

    public void selectClipRegion(MetafileObject region);

    public void paintRegion(MetafileObject region);

    public void combineShapes(MetafileObject brush, MetafileObject region);

    public void drawShape(MetafileObject region);

    public void setBackgroundMode(int mode);

    public void setBackgroundColor(int color);

    /**
     * Colours use the COLORREF layout, so 0x000000FF is pure red and 0x00FF0000 is pure blue.
     */
    public void setTextColor(int color);

    public void setTextAlign(int align);

    /**
     * Under the WMF map modes, window and viewport extents take effect only in the isotropic and
     * anisotropic modes.
     */
    public void setMapMode(int mode);

    public void setRasterOperation(int rop);

    /**
     * Unlike restoreState, this takes a saved-state index from the record. In WMF a negative value
     * counts back from the latest save, so -1 restores the last one.
     */
    public void restoreSavedState(int savedDC);

    public void setWindowOrigin(int x, int y);

    /**
     * Together with setViewportExtent this sets the scale. With a window extent of 1000, a
     * viewport extent of 500 and both origins at 0, logical x 200 maps to device x 100.
     */
    public void setWindowExtent(int width, int height);

    public void setViewportOrigin(int x, int y);

    public void setViewportExtent(int width, int height);

    public void offsetWindowOrigin(int dx, int dy);

    public void offsetViewportOrigin(int dx, int dy);

    /**
     * As in the WMF ScaleWindowExt record, each extent is multiplied by its numerator and divided
     * by its denominator, so an x extent of 1000 with 3 and 2 becomes 1500.
     */
    public void scaleWindowExtent(int xNum, int xDenom, int yNum, int yDenom);

    public void scaleViewportExtent(int xNum, int xDenom, int yNum, int yDenom);

    public void offsetClipRegion(int dx, int dy);

    public void excludeClipRect(int left, int top, int right, int bottom);

    public void intersectClipRect(int left, int top, int right, int bottom);

    public void drawEllipse(int left, int top, int right, int bottom);

    public void drawRoundRect(int left, int top, int right, int bottom, int cornerWidth, int cornerHeight);

    /**
     * The arc runs between the radials through the start and end points, so those points need not
     * lie on the ellipse.
     */
    public void drawArc(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd,
            int yEnd, boolean close);

    /**
     * Here the radial end points come before the bounding box, while drawArc and drawChord list
     * the box first. Mixing the order up swaps box and radials without any type error.
     */
    public void drawPie(int xStart, int yStart, int xEnd, int yEnd, int left, int top, int right,
            int bottom);

    public void drawChord(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd,
            int yEnd);

    /**
     * This overload takes its points as a GlyphRun array rather than the separate x and y arrays
     * of the earlier drawPolygon.
     */
    public void drawPolygon(GlyphRun[] points);

    public void drawLineStrip(GlyphRun[] points);

    public void setPixel(int x, int y, int color);

    /**
     * The raster operation is a 32-bit code held in a long, so a value with the top bit set stays
     * positive.
     */
    public void patternBlit(int x, int y, int width, int height, long rop);

    public void drawImageScaled(byte[] bitmap, int x, int y, int width, int height, int srcX, int srcY,
            long rop);

    public void drawDibBitmap(byte[] dib, int x, int y, int width, int height, int srcX, int srcY,
            long rop);

    public void stretchBitmap(byte[] bitmap, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, long rop);

    public void drawStretchedDib(int x, int y, int width, int height, int srcX, int srcY, int srcWidth,
            int srcHeight, byte[] dib, long rop);

    /**
     * As in the WMF SetDIBitsToDevice record, only scanCount scan lines starting at startScan are
     * taken from dib.
     */
    public void drawDibToDevice(int x, int y, int width, int height, int srcX, int srcY, int srcWidth,
            int srcHeight, int startScan, int scanCount, byte[] dib);

}
