/*
 * Reads a Windows Metafile record stream from reader and offset and replays each record as calls
 * on a GraphicsRenderer. draw first reads either the placeable header, whose bounds it rescales,
 * or treats offset as the start of the standard header. It then checks two header words and sizes
 * an object table from the object count. The record loop reads each record's size and function,
 * dispatches on the function, then skips whatever parameter bytes the case left unread, so
 * unhandled functions are passed over whole. Creation records fill the first free table slot, and
 * later records refer to slots by index.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;

public class MetafileParser extends DrawCommand
{
    @Override
    public final void draw(final GraphicsRenderer renderer, float wmfWidth, float wmfHeight) throws IOException, MetafileParseException
    {
        int width, height;
        // offset carries the stream's first 32 bits, which are not read again here; the placeable
        // key value selects the branch that reads an extra header before the standard one.
        if (offset == 0x9ac6cdd7L)
        {
            /* placable wmf file */
            reader.skipBytes(2);
            int left = reader.readShort();
            int top = reader.readShort();
            int right = reader.readShort();
            int bottom = reader.readShort();
            int unitsPerInch = reader.readUnsignedShort();
            reader.skipBytes(6);
            // Bounds are rescaled to 1440 units per inch: with 720 units per inch the factor is 2,
            // so a right edge of 100 becomes 200.
            float factor = 1440.0F / unitsPerInch;
            renderer.addRectangle(left * factor, top * factor, right * factor, bottom * factor);
            // In the placeable case these two words come from the standard header that follows the
            // placeable one.
            width = reader.readUnsignedShort();
            height = reader.readUnsignedShort();
        }
        else
        {
            // Without a placeable header, the low 16 bits of offset become width and the next 16
            // bits become height; 0x00090001 gives width 1 and height 9.
            width = (int) (offset & 0x0000FFFFL);
            height = (int) ((offset & ~0xFFFFL) >> 16);
            renderer.addRectangle(0, 0, wmfWidth, wmfHeight);
        }
        // Both paths end here at the same header position; the skips step over fields not used,
        // and the object count between them sizes the slot table.
        reader.skipBytes(6);
        int objectCount = reader.readUnsignedShort();
        reader.skipBytes(6);
        
        // Only the pair width 1, height 9 is accepted; anything else ends parsing with
        // MetafileParseException before the table is made.
        if (!(width == 1 && height == 9))
        {
            throw new MetafileParseException("invalid file format.");
        }
        // objectCount is unsigned, so checkedLength cannot fail here; a count of zero gives an
        // empty table, where every creation record finds no slot and every indexed lookup throws.
        MetafileObject[] shapes = new MetafileObject[checkedLength(objectCount)];
        
        // The loop has no exit other than a zero function word or a thrown exception.
        while (true)
        {
            // record size in words, without the size and function fields
            int size = ((int) reader.readUnsignedInt() - 3);
            int type = reader.readUnsignedShort();
            if (type == 0)
            {
                break;
            }
            
            // After the reset, reader.position counts bytes from the start of the parameters,
            // which every 2 * size - reader.position expression below relies on.
            reader.resetPosition();
            // Parameters are stored last-first, so cases read y before x, and bottom, right, top
            // before left, then pass them in the renderer's order; inline reads in an argument
            // list run left to right.
            switch (type)
            {
                case 0x001E:
                    // saveState is called once per such record; the only restoreState call here is
                    // the one after the loop.
                    renderer.saveState();
                break;
                case 0x00F7:
                    // new objects go into the first free slot of the object table
                    for (int i = 0; i < shapes.length; i++)
                    {
                        if (shapes[i] == null)
                        {
                            shapes[i] = renderer.createPalette();
                            break;
                        }
                    }
                break;
                case 0x0102:
                    renderer.setBackgroundMode(reader.readShort());
                break;
                case 0x0103:
                    renderer.setMapMode(reader.readShort());
                break;
                case 0x0104:
                    renderer.setRasterOperation(reader.readShort());
                break;
                case 0x0105:
                    // Several functions, like this one, have their parameters read and discarded;
                    // the trailing skip would consume them anyway.
                    reader.readShort();
                break;
                case 0x0106:
                    renderer.setFillRule(reader.readShort());
                break;
                case 0x0107:
                    reader.readShort();
                break;
                case 0x0108:
                    reader.readShort();
                break;
                case 0x0127:
                    renderer.restoreSavedState(reader.readShort());
                break;
                case 0x012A:
                    reader.readUnsignedShort();
                break;
                case 0x012B:
                    // checkedIndex turns an index past the table into MetafileParseException
                    // before the array is touched.
                    renderer.paintRegion(shapes[checkedIndex(shapes, reader.readUnsignedShort())]);
                break;
                case 0x012C:
                    renderer.selectClipRegion(shapes[checkedIndex(shapes, reader.readUnsignedShort())]);
                break;
                case 0x012D:
                    renderer.selectObject(shapes[checkedIndex(shapes, reader.readUnsignedShort())]);
                break;
                case 0x012E:
                    renderer.setTextAlign(reader.readShort());
                break;
                case 0x0139:
                    reader.readUnsignedShort();
                break;
                case 0x0142:
                {
                    reader.readInt();
                    // After the four-byte value, the rest of the parameters form the image; size
                    // 20 leaves 40 - 4 = 36 bytes.
                    byte[] image = reader.readBytes(2 * size - reader.position);
                    for (int i = 0; i < shapes.length; i++)
                    {
                        if (shapes[i] == null)
                        {
                            // The image bytes are already read at this point, so they are consumed
                            // even when no slot is free.
                            shapes[i] = renderer.createImage(image);
                            break;
                        }
                    }
                    break;
                }
                case 0x0149:
                {
                    short first = reader.readShort();
                    short second = reader.readShort();
                    short third = reader.readShort();
                    short fourth = reader.readShort();
                    for (int i = 0; i < shapes.length; i++)
                    {
                        if (shapes[i] == null)
                        {
                            // The four shorts are passed in the reverse of the order they were
                            // read.
                            shapes[i] = renderer.createGradientFill(fourth, third, second, first);
                            break;
                        }
                    }
                    break;
                }
                case 0x01F0:
                    // Emptying the slot makes it available to the next creation record, which
                    // takes the lowest-numbered empty slot.
                    shapes[checkedIndex(shapes, reader.readUnsignedShort())] = null;
                break;
                case 0x01F9:
                    for (int i = 0; i < shapes.length; i++)
                    {
                        if (shapes[i] == null)
                        {
                            shapes[i] = renderer.createBrush();
                            break;
                        }
                    }
                break;
                case 0x0201:
                    renderer.setBackgroundColor(reader.readInt());
                break;
                case 0x0209:
                    renderer.setTextColor(reader.readInt());
                break;
                case 0x020A:
                    reader.readShort();
                    reader.readShort();
                break;
                case 0x020B:
                {
                    // Holding y in a local first matters: reading both values inline would swap
                    // the coordinates.
                    short y = reader.readShort();
                    renderer.setWindowOrigin(reader.readShort(), y);
                    break;
                }
                case 0x020C:
                {
                    short y = reader.readShort();
                    renderer.setWindowExtent(reader.readShort(), y);
                    break;
                }
                case 0x020D:
                {
                    short y = reader.readShort();
                    renderer.setViewportOrigin(reader.readShort(), y);
                    break;
                }
                case 0x020E:
                {
                    short y = reader.readShort();
                    renderer.setViewportExtent(reader.readShort(), y);
                    break;
                }
                case 0x020F:
                {
                    short y = reader.readShort();
                    renderer.offsetWindowOrigin(reader.readShort(), y);
                    break;
                }
                case 0x0211:
                {
                    short y = reader.readShort();
                    renderer.offsetViewportOrigin(reader.readShort(), y);
                    break;
                }
                case 0x0213:
                {
                    short y = reader.readShort();
                    renderer.lineTo(reader.readShort(), y);
                    break;
                }
                case 0x0214:
                {
                    short y = reader.readShort();
                    renderer.moveTo(reader.readShort(), y);
                    break;
                }
                case 0x0220:
                {
                    short y = reader.readShort();
                    renderer.offsetClipRegion(reader.readShort(), y);
                    break;
                }
                case 0x0228:
                {
                    // The first index read selects the second argument; the second index, read
                    // inside the call, selects the first.
                    int regionIndex = checkedIndex(shapes, reader.readUnsignedShort());
                    renderer.combineShapes(shapes[checkedIndex(shapes, reader.readUnsignedShort())], shapes[regionIndex]);
                    break;
                }
                case 0x0231:
                    reader.readUnsignedInt();
                break;
                case 0x0234:
                    reader.readShort();
                    // The second word is optional and is read only if parameter bytes remain; size
                    // 2 after 2 bytes read leaves 2 bytes, so it is read.
                    if ((size) * 2 - reader.position > 0)
                    {
                        reader.readUnsignedShort();
                    }
                break;
                case 0x02FA:
                {
                    // The fixed part is 5 words: style, width, a discarded word and a 2-word
                    // color. Anything beyond that is skipped; size 7 skips 4 bytes.
                    int penStyle = reader.readUnsignedShort();
                    short penWidth = reader.readShort();
                    reader.readShort();
                    int color = reader.readInt();
                    for (int i = 0; i < shapes.length; i++)
                    {
                        if (shapes[i] == null)
                        {
                            shapes[i] = renderer.createLine(penStyle, penWidth, color, true);
                            break;
                        }
                    }
                    if (size > 5)
                    {
                        reader.skipBytes((long) ((size - 5) * 2));
                    }
                    break;
                }
                case 0x02FB:
                {
                    // The arguments are evaluated left to right, so the reads follow the stored
                    // order: five shorts, eight bytes, then the rest. The fixed part is 9 words,
                    // so size 25 leaves 32 bytes for the array. The outline is created even when
                    // no slot is free.
                    MetafileObject outline = renderer.createOutline(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readUnsignedByte() == (byte) 1, reader.readUnsignedByte() == (byte) 1, reader.readUnsignedByte() == (byte) 1, reader.readUnsignedByte(), reader.readUnsignedByte(), reader.readUnsignedByte(), reader.readUnsignedByte(), reader.readUnsignedByte(), reader.readBytes(2 * (size - 9)));
                    for (int i = 0; i < shapes.length; i++)
                    {
                        if (shapes[i] == null)
                        {
                            shapes[i] = outline;
                            break;
                        }
                    }
                    break;
                }
                case 0x02FC:
                {
                    int style = reader.readUnsignedShort();
                    int color = reader.readInt();
                    int hatch = reader.readUnsignedShort();
                    for (int i = 0; i < shapes.length; i++)
                    {
                        if (shapes[i] == null)
                        {
                            shapes[i] = renderer.createColorFill(style, color, hatch);
                            break;
                        }
                    }
                    break;
                }
                case 0x0324:
                {
                    // checkedLength rejects a negative count; count pairs of shorts follow, each
                    // turned into a GlyphRun.
                    short count = reader.readShort();
                    GlyphRun[] points = new GlyphRun[checkedLength(count)];
                    for (int i = 0; i < count; i++)
                    {
                        points[i] = new GlyphRun(reader.readShort(), reader.readShort());
                    }
                    renderer.drawPolygon(points);
                    break;
                }
                case 0x0325:
                {
                    short count = reader.readShort();
                    GlyphRun[] points = new GlyphRun[checkedLength(count)];
                    for (int i = 0; i < count; i++)
                    {
                        points[i] = new GlyphRun(reader.readShort(), reader.readShort());
                    }
                    renderer.drawLineStrip(points);
                    break;
                }
                case 0x0410:
                {
                    short first = reader.readShort();
                    short second = reader.readShort();
                    short third = reader.readShort();
                    // The four shorts arrive last-first, so the call lists them in the reverse of
                    // reading order.
                    renderer.scaleWindowExtent(reader.readShort(), third, second, first);
                    break;
                }
                case 0x0412:
                {
                    short first = reader.readShort();
                    short second = reader.readShort();
                    short third = reader.readShort();
                    renderer.scaleViewportExtent(reader.readShort(), third, second, first);
                    break;
                }
                case 0x0415:
                {
                    // Bottom, right and top are held in locals while left is read inline as the
                    // first argument.
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    renderer.excludeClipRect(reader.readShort(), top, right, bottom);
                    break;
                }
                case 0x0416:
                {
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    renderer.intersectClipRect(reader.readShort(), top, right, bottom);
                    break;
                }
                case 0x0418:
                {
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    renderer.drawEllipse(reader.readShort(), top, right, bottom);
                    break;
                }
                case 0x0419:
                    reader.readInt();
                    reader.readShort();
                    reader.readShort();
                break;
                case 0x041B:
                {
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    renderer.drawRectangle(reader.readShort(), top, right, bottom);
                    break;
                }
                case 0x041F:
                {
                    int color = reader.readInt();
                    short y = reader.readShort();
                    // In this record the 4-byte color comes before the coordinates.
                    renderer.setPixel(reader.readShort(), y, color);
                    break;
                }
                case 0x0429:
                    reader.readShort();
                    reader.readShort();
                    reader.readUnsignedShort();
                    renderer.drawShape(shapes[checkedIndex(shapes, reader.readUnsignedShort())]);
                break;
                case 0x0521:
                {
                    short length = reader.readShort();
                    byte[] text = reader.readBytes(length);
                    // An odd-length string is followed by one pad byte so the coordinates start at
                    // an even byte count; length 5 consumes 6 bytes.
                    if (length % 2 == 1)
                    {
                        reader.readUnsignedByte();
                    }
                    short y = reader.readShort();
                    renderer.drawLabel(reader.readShort(), y, text);
                    break;
                }
                case 0x0538:
                {
                    // All row lengths come before any points, so the arrays are shaped in one pass
                    // and filled in a second. Two rows of 3 and 4 points mean 3 count words, then
                    // 14 point words.
                    GlyphRun[][] glyphRows = new GlyphRun[checkedLength(reader.readShort())][];
                    for (int i = 0; i < glyphRows.length; i++)
                    {
                        glyphRows[i] = new GlyphRun[checkedLength(reader.readShort())];
                    }
                    for (int i = 0; i < glyphRows.length; i++)
                    {
                        for (int j = 0; j < glyphRows[i].length; j++)
                        {
                            glyphRows[i][j] = new GlyphRun(reader.readShort(), reader.readShort());
                        }
                    }
                    renderer.drawGlyphRows(glyphRows);
                    break;
                }
                case 0x0548:
                    reader.readUnsignedShort();
                    reader.readInt();
                    reader.readShort();
                    reader.readShort();
                break;
                case 0x061C:
                {
                    short cornerHeight = reader.readShort();
                    short cornerWidth = reader.readShort();
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    // The corner sizes come first in the record, ahead of the bounds.
                    renderer.drawRoundRect(reader.readShort(), top, right, bottom, cornerWidth, cornerHeight);
                    break;
                }
                case 0x061D:
                {
                    long rasterOperation = reader.readUnsignedInt();
                    short rectHeight = reader.readShort();
                    short rectWidth = reader.readShort();
                    short y = reader.readShort();
                    renderer.patternBlit(reader.readShort(), y, rectWidth, rectHeight, rasterOperation);
                    break;
                }
                case 0x0626:
                    // The whole parameter area is read and dropped, which leaves nothing for the
                    // trailing skip.
                    reader.readBytes(size * 2);
                break;
                case 0x0817:
                {
                    short yEnd = reader.readShort();
                    short xEnd = reader.readShort();
                    short yStart = reader.readShort();
                    short xStart = reader.readShort();
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    // The end point, then the start point, then the bounds are read; false is
                    // passed as a constant flag for this function.
                    renderer.drawArc(reader.readShort(), top, right, bottom, xStart, yStart, xEnd, yEnd, false);
                    break;
                }
                case 0x081A:
                {
                    short yEnd = reader.readShort();
                    short xEnd = reader.readShort();
                    short yStart = reader.readShort();
                    short xStart = reader.readShort();
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    // drawPie takes the two points before the bounds, unlike drawArc and
                    // drawChord.
                    renderer.drawPie(xStart, yStart, xEnd, yEnd, reader.readShort(), top, right, bottom);
                    break;
                }
                case 0x0830:
                {
                    short yEnd = reader.readShort();
                    short xEnd = reader.readShort();
                    short yStart = reader.readShort();
                    short xStart = reader.readShort();
                    short bottom = reader.readShort();
                    short right = reader.readShort();
                    short top = reader.readShort();
                    renderer.drawChord(reader.readShort(), top, right, bottom, xStart, yStart, xEnd, yEnd);
                    break;
                }
                case 0x0922:
                {
                    long rasterOperation = reader.readUnsignedInt();
                    short srcY = reader.readShort();
                    short srcX = reader.readShort();
                    short bitmapHeight = reader.readShort();
                    short bitmapWidth = reader.readShort();
                    short destY = reader.readShort();
                    short destX = reader.readShort();
                    // The bitmap is whatever parameter bytes remain after the fixed fields.
                    renderer.drawImageScaled(reader.readBytes(2 * size - reader.position), destX, destY, bitmapWidth, bitmapHeight, srcX, srcY, rasterOperation);
                    break;
                }
                case 0x0940:
                {
                    boolean withoutBitmap = false;
                    long rasterOperation = reader.readUnsignedInt();
                    short srcY = reader.readShort();
                    short srcX = reader.readShort();
                    short bitmapHeight = reader.readShort();
                    // a zero word here means no bitmap follows and the value comes next
                    if (bitmapHeight == 0)
                    {
                        bitmapHeight = reader.readShort();
                        withoutBitmap = true;
                    }
                    short bitmapWidth = reader.readShort();
                    short destY = reader.readShort();
                    short destX = reader.readShort();
                    if (withoutBitmap)
                    {
                        // With no bitmap, null is passed as the data, and any remaining bytes fall
                        // to the trailing skip.
                        renderer.drawDibBitmap(null, destX, destY, bitmapWidth, bitmapHeight, srcX, srcY, rasterOperation);
                        break;
                    }
                    renderer.drawDibBitmap(reader.readBytes(2 * size - reader.position), destX, destY, bitmapWidth, bitmapHeight, srcX, srcY, rasterOperation);
                    break;
                }
                case 0x0A32:
                {
                    short y = reader.readShort();
                    short x = reader.readShort();
                    short length = reader.readShort();
                    int options = reader.readUnsignedShort();
                    // size - 4 removes the y, x, length and options words; the optional rectangle
                    // removes 4 more.
                    int remainingWords = size - 4;
                    int[] clipRect = null;
                    // If either of the two bits in 0x0006 is set, a 4-short rectangle comes before
                    // the text.
                    if ((options & 0x0006) > 0)
                    {
                        clipRect = new int[]{
                            reader.readShort(),
                            reader.readShort(),
                            reader.readShort(),
                            reader.readShort()
                        };
                        remainingWords -= 4;
                    }
                    byte[] text = reader.readBytes(length);
                    if (length % 2 == 1)
                    {
                        reader.readUnsignedByte();
                    }
                    // The words left after the padded text are spacing values. With size 12,
                    // length 5 and no rectangle: 8 - 3 = 5 values. A result of zero or less leaves
                    // spacing null.
                    int spacingCount = remainingWords - (length + 1) / 2;
                    int[] spacing = null;
                    if (spacingCount > 0)
                    {
                        spacing = new int[spacingCount];
                        for (int i = 0; i < spacing.length; i++)
                        {
                            spacing[i] = reader.readShort();
                        }
                    }
                    renderer.drawPolyline(x, y, options, clipRect, length, text, spacing, 1);
                    break;
                }
                case 0x0B23:
                {
                    long rasterOperation = reader.readUnsignedInt();
                    short srcHeight = reader.readShort();
                    short srcWidth = reader.readShort();
                    short srcY = reader.readShort();
                    short srcX = reader.readShort();
                    short destHeight = reader.readShort();
                    short destWidth = reader.readShort();
                    short destY = reader.readShort();
                    short destX = reader.readShort();
                    // The raster operation, source rectangle and destination rectangle are read
                    // last-first, and the bitmap is the rest.
                    renderer.stretchBitmap(reader.readBytes(2 * size - reader.position), destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, rasterOperation);
                    break;
                }
                case 0x0B41:
                {
                    long rasterOperation = reader.readUnsignedInt();
                    short srcHeight = reader.readShort();
                    short srcWidth = reader.readShort();
                    short srcY = reader.readShort();
                    short srcX = reader.readShort();
                    short destHeight = reader.readShort();
                    short destWidth = reader.readShort();
                    short destY = reader.readShort();
                    short destX = reader.readShort();
                    // When no bytes remain after the fixed fields, null is passed instead of an
                    // empty array.
                    renderer.fillImageRegion(2 * size - reader.position > 0 ? reader.readBytes(2 * size - reader.position) : null, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, rasterOperation);
                    break;
                }
                case 0x0D33:
                {
                    reader.readUnsignedShort();
                    int scanCount = reader.readUnsignedShort();
                    int startScan = reader.readUnsignedShort();
                    short dibY = reader.readShort();
                    short dibX = reader.readShort();
                    short dibHeight = reader.readShort();
                    short dibWidth = reader.readShort();
                    short destY = reader.readShort();
                    // dibWidth and dibHeight fill two argument pairs in this call.
                    renderer.drawDibToDevice(reader.readShort(), destY, dibWidth, dibHeight, dibX, dibY, dibWidth, dibHeight, startScan, scanCount, reader.readBytes(2 * size - reader.position));
                    break;
                }
                case 0x0F43:
                {
                    long rasterOperation = reader.readUnsignedInt();
                    // One word between the raster operation and the source height is read and
                    // dropped.
                    reader.readUnsignedShort();
                    short srcHeight = reader.readShort();
                    short srcWidth = reader.readShort();
                    short srcY = reader.readShort();
                    short srcX = reader.readShort();
                    short destHeight = reader.readShort();
                    short destWidth = reader.readShort();
                    short destY = reader.readShort();
                    renderer.drawStretchedDib(reader.readShort(), destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, reader.readBytes(2 * size - reader.position), rasterOperation);
                    break;
                }
            }
            // Whatever the case left unread is skipped, so the reader ends at the next record's
            // size field; size 10 with 8 bytes read skips 12.
            int remaining = 2 * size - reader.position;
            if (remaining > 0)
            {
                reader.skipBytes(remaining);
            }
            else if (remaining < 0)
            {
                // A negative value means the case read past the declared record; it is only
                // logged, and parsing continues from the current position.
                Log.error("type=" + type + " rest=" + remaining + " size=" + size + " in.getCount=" + reader.position);
            }
        }
        // Both calls run only after the end record; an exception anywhere above skips them.
        reader.closeInput();
        renderer.restoreState();
    }

    /**
     * Rejects negative lengths that come from signed shorts, so array sizes never go negative; a
     * stored word read as -1 throws.
     */
    private static int checkedLength(int length) throws MetafileParseException
    {
        if (length < 0)
        {
            throw new MetafileParseException("invalid file format.");
        }
        return length;
    }

    /**
     * Bounds-checks an object-table index so a bad index raises the parse exception rather than an
     * array index error.
     */
    private static int checkedIndex(MetafileObject[] shapes, int index) throws MetafileParseException
    {
        if (index < 0 || index >= shapes.length)
        {
            throw new MetafileParseException("invalid file format.");
        }
        return index;
    }

}
