/*
 * Draws an EMF picture. draw reads the header's bounds and handle count, checks the signature and
 * maps the bounds onto the picture box. It then reads records one at a time, type and size, until
 * type 14, and hands each body to play. play dispatches on the type to renderer calls and reads
 * parameters through Record, whose every read is bounds-checked and throws MetafileParseException
 * on a short record. Pens, brushes and fonts created by records live in a table sized by the
 * handle count and are selected by index.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Plays an enhanced metafile (EMF) onto a GraphicsRenderer, with the same members as the WMF player
 * MetafileParser. Metafile.parseFormat has read the type of the header record (1) already. The
 * picture box is mapped onto the header's bounds; the records below are played, the others
 * skipped.
 */
public class SimpleMetafileParser extends DrawCommand {

    /**
     * Text and face names in EMF are UTF-16LE, and TEXT_CHARSET is the single-byte encoding that
     * toText produces for the renderer.
     */
    private static final Charset UTF_16 = Charset.forName("UTF-16LE");
    private static final Charset TEXT_CHARSET = Charset.forName("windows-1252");

    @Override
    public final void draw(final GraphicsRenderer renderer, float width, float height) throws IOException,
            MetafileParseException {
        // EMR_HEADER, after its type: size, bounds, frame, signature, version, bytes, records, handles
        reader.resetPosition();
        long headerSize = reader.readUnsignedInt();
        int boundsLeft = reader.readInt();
        int boundsTop = reader.readInt();
        int boundsRight = reader.readInt();
        int boundsBottom = reader.readInt();
        reader.skipBytes(16);
        if (reader.readUnsignedInt() != 0x464D4520L) {
            throw new MetafileParseException("invalid file format.");
        }
        reader.skipBytes(12);
        int handles = reader.readUnsignedShort();
        // Moves to the first record whatever the header length. 54 bytes have been read past the
        // type, so a 108-byte header skips 108 - 4 - 54 = 50.
        reader.skipBytes(headerSize - 4 - reader.position);
        renderer.addRectangle(0, 0, width, height);
        renderer.setMapMode(8);
        renderer.setWindowOrigin(boundsLeft, boundsTop);
        // Bounds are inclusive, hence the +1: left 0 and right 99 give an extent of 100.
        renderer.setWindowExtent(boundsRight - boundsLeft + 1, boundsBottom - boundsTop + 1);
        // The handle count is an unsigned 16-bit value, and Math.max keeps the table at one slot
        // or more when the header gives 0.
        MetafileObject[] objects = new MetafileObject[Math.max(handles, 1)];
        while (true) {
            reader.resetPosition();
            long type = reader.readUnsignedInt();
            long size = reader.readUnsignedInt();
            // Size includes the 8-byte type and size fields, so anything smaller, or not a
            // multiple of 4, is rejected. A size of 12 leaves a 4-byte body.
            if (size < 8 || (size & 3) != 0) {
                throw new MetafileParseException("invalid file format.");
            }
            // Tested before the body is read, so the EOF record's body is never read and the loop
            // has no other normal exit.
            if (type == 14) {
                // EMR_EOF
                break;
            }
            byte[] data = reader.readBytes((int) (size - 8));
            play(renderer, (int) type, new Record(data), objects);
        }
        reader.closeInput();
        renderer.restoreState();
    }

    /** A record's parameters, read by offset from the start of the record (its first 8 bytes left out). */
    private static final class Record {
        final byte[] data;

        Record(byte[] data) {
            this.data = data;
        }

        /**
         * Little-endian signed 32-bit read. Offsets are given from the record start, as in the
         * format, so 8 is subtracted for the type and size fields the body omits: i(8) reads
         * data[0..3].
         */
        int i(int offset) throws MetafileParseException {
            offset -= 8;
            if (offset < 0 || offset + 4 > data.length) {
                throw new MetafileParseException("invalid file format.");
            }
            return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                    | (data[offset + 3] & 0xFF) << 24;
        }

        short s(int offset) throws MetafileParseException {
            offset -= 8;
            if (offset < 0 || offset + 2 > data.length) {
                throw new MetafileParseException("invalid file format.");
            }
            return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
        }

        int b(int offset) throws MetafileParseException {
            offset -= 8;
            if (offset < 0 || offset >= data.length) {
                throw new MetafileParseException("invalid file format.");
            }
            return data[offset] & 0xFF;
        }

        /**
         * Returns a copy of length bytes, and the whole range must lie inside the body.
         */
        byte[] bytes(int offset, int length) throws MetafileParseException {
            offset -= 8;
            if (offset < 0 || length < 0 || offset + length > data.length) {
                throw new MetafileParseException("invalid file format.");
            }
            byte[] bytes = new byte[length];
            System.arraycopy(data, offset, bytes, 0, length);
            return bytes;
        }
    }

    /** UTF-16 text as the single-byte text the renderer draws. */
    private static byte[] toText(byte[] utf16) {
        // Decodes, cuts at the first NUL so any padding after a name is dropped, then encodes.
        // Characters that windows-1252 cannot hold become the charset's replacement byte.
        String text = new String(utf16, UTF_16);
        int end = text.indexOf('\0');
        return (end >= 0 ? text.substring(0, end) : text).getBytes(TEXT_CHARSET);
    }

    /**
     * index is the stock number with the high bit already masked off. Indices 0 to 8 give new
     * brushes and pens, and any other index yields null, which the select case ignores.
     */
    private static MetafileObject stockObject(GraphicsRenderer renderer, int index) {
        switch (index) {
            case 0: return renderer.createColorFill(0, 0xFFFFFF, 0);
            case 1: return renderer.createColorFill(0, 0xC0C0C0, 0);
            case 2: return renderer.createColorFill(0, 0x808080, 0);
            case 3: return renderer.createColorFill(0, 0x404040, 0);
            case 4: return renderer.createColorFill(0, 0x000000, 0);
            case 5: return renderer.createColorFill(1, 0, 0);
            case 6: return renderer.createLine(0, 1, 0xFFFFFF, true);
            case 7: return renderer.createLine(0, 1, 0x000000, true);
            case 8: return renderer.createLine(5, 0, 0, true);
            default: return null;
        }
    }

    private static int checkedIndex(MetafileObject[] objects, int index) throws MetafileParseException {
        if (index < 0 || index >= objects.length) {
            throw new MetafileParseException("invalid file format.");
        }
        return index;
    }

    private static GlyphRun[] points16(Record r, int offset, int count) throws MetafileParseException {
        GlyphRun[] points = new GlyphRun[count];
        for (int k = 0; k < count; k++) {
            points[k] = new GlyphRun(r.s(offset + 4 * k), r.s(offset + 4 * k + 2));
        }
        return points;
    }

    /**
     * Each point takes 8 bytes, and only the low 16 bits of each coordinate are kept because
     * GlyphRun is built from shorts.
     */
    private static GlyphRun[] points32(Record r, int offset, int count) throws MetafileParseException {
        GlyphRun[] points = new GlyphRun[count];
        for (int k = 0; k < count; k++) {
            points[k] = new GlyphRun((short) r.i(offset + 8 * k), (short) r.i(offset + 8 * k + 4));
        }
        return points;
    }

    private static int checkedCount(Record r, int count, int bytesEach, int offset) throws MetafileParseException {
        // count times the element size must fit between offset and the record end, and the product
        // is taken as long so a large count cannot wrap. With a 48-byte record and offset 28, 20
        // bytes remain, so at most 2 eight-byte points fit.
        if (count < 0 || (long) count * bytesEach > r.data.length + 8 - offset) {
            throw new MetafileParseException("invalid file format.");
        }
        return count;
    }

    private static void play(GraphicsRenderer renderer, int type, Record r, MetafileObject[] objects)
            throws MetafileParseException {
        switch (type) {
            case 3: // EMR_POLYGON
                // Point count at 24 and points from 28, after the bounds rectangle at 8, which is
                // not read.
                renderer.drawPolygon(points32(r, 28, checkedCount(r, r.i(24), 8, 28)));
                break;
            case 4: // EMR_POLYLINE
                renderer.drawLineStrip(points32(r, 28, checkedCount(r, r.i(24), 8, 28)));
                break;
            case 9: // EMR_SETWINDOWEXTEX
                renderer.setWindowExtent(r.i(8), r.i(12));
                break;
            case 10: // EMR_SETWINDOWORGEX
                renderer.setWindowOrigin(r.i(8), r.i(12));
                break;
            case 11: // EMR_SETVIEWPORTEXTEX
                renderer.setViewportExtent(r.i(8), r.i(12));
                break;
            case 12: // EMR_SETVIEWPORTORGEX
                renderer.setViewportOrigin(r.i(8), r.i(12));
                break;
            case 17: // EMR_SETMAPMODE
                renderer.setMapMode(r.i(8));
                break;
            case 18: // EMR_SETBKMODE
                renderer.setBackgroundMode(r.i(8));
                break;
            case 19: // EMR_SETPOLYFILLMODE
                renderer.setFillRule(r.i(8));
                break;
            case 20: // EMR_SETROP2
                renderer.setRasterOperation(r.i(8));
                break;
            case 22: // EMR_SETTEXTALIGN
                renderer.setTextAlign(r.i(8));
                break;
            case 24: // EMR_SETTEXTCOLOR
                renderer.setTextColor(r.i(8));
                break;
            case 25: // EMR_SETBKCOLOR
                renderer.setBackgroundColor(r.i(8));
                break;
            case 27: // EMR_MOVETOEX
                renderer.moveTo(r.i(8), r.i(12));
                break;
            case 29: // EMR_EXCLUDECLIPRECT
                renderer.excludeClipRect(r.i(8), r.i(12), r.i(16), r.i(20));
                break;
            case 30: // EMR_INTERSECTCLIPRECT
                renderer.intersectClipRect(r.i(8), r.i(12), r.i(16), r.i(20));
                break;
            case 33: // EMR_SAVEDC
                renderer.saveState();
                break;
            case 34: // EMR_RESTOREDC
                renderer.restoreSavedState(r.i(8));
                break;
            case 37: { // EMR_SELECTOBJECT
                int index = r.i(8);
                // A set high bit marks a stock object rather than a table slot.
                if ((index & 0x80000000) != 0) {
                    MetafileObject stock = stockObject(renderer, index & 0x7FFFFFFF);
                    if (stock != null) {
                        renderer.selectObject(stock);
                    }
                } else {
                    renderer.selectObject(objects[checkedIndex(objects, index)]);
                }
                break;
            }
            case 38: // EMR_CREATEPEN
                // Reads the pen style, the width from 16 and the colour from 24; the field at 20
                // is skipped.
                objects[checkedIndex(objects, r.i(8))] = renderer.createLine(r.i(12), r.i(16), r.i(24), true);
                break;
            case 39: // EMR_CREATEBRUSHINDIRECT
                objects[checkedIndex(objects, r.i(8))] = renderer.createColorFill(r.i(12), r.i(16), r.i(20));
                break;
            case 40: // EMR_DELETEOBJECT
                // Empties the slot, so a later select of it passes null to the renderer.
                objects[checkedIndex(objects, r.i(8))] = null;
                break;
            case 42: // EMR_ELLIPSE
                renderer.drawEllipse(r.i(8), r.i(12), r.i(16), r.i(20));
                break;
            case 43: // EMR_RECTANGLE
                renderer.drawRectangle(r.i(8), r.i(12), r.i(16), r.i(20));
                break;
            case 44: // EMR_ROUNDRECT
                renderer.drawRoundRect(r.i(8), r.i(12), r.i(16), r.i(20), r.i(24), r.i(28));
                break;
            case 45: // EMR_ARC
                renderer.drawArc(r.i(8), r.i(12), r.i(16), r.i(20), r.i(24), r.i(28), r.i(32), r.i(36), false);
                break;
            case 46: // EMR_CHORD
                renderer.drawChord(r.i(8), r.i(12), r.i(16), r.i(20), r.i(24), r.i(28), r.i(32), r.i(36));
                break;
            case 47: // EMR_PIE
                // The four radial points at 24 to 36 come first and the bounding box at 8 to 20
                // last, unlike the order for drawArc and drawChord.
                renderer.drawPie(r.i(24), r.i(28), r.i(32), r.i(36), r.i(8), r.i(12), r.i(16), r.i(20));
                break;
            case 54: // EMR_LINETO
                renderer.lineTo(r.i(8), r.i(12));
                break;
            case 81: { // EMR_STRETCHDIBITS
                int offBmi = r.i(48);
                int cbBmi = r.i(52);
                int offBits = r.i(56);
                int cbBits = r.i(60);
                byte[] dib = null;
                // These offsets count from the record start, which is what r.bytes expects. The
                // DIB is passed only when the bits directly follow the header, so one contiguous
                // copy holds both: offBmi 80, cbBmi 40 and offBits 120 copy bytes 80 up to 120 +
                // cbBits. Otherwise null goes to the renderer.
                if (cbBmi > 0 && offBits == offBmi + cbBmi) {
                    dib = r.bytes(offBmi, cbBmi + cbBits);
                }
                // Destination origin at 24 and 28, destination size at 72 and 76, source rectangle
                // at 32 to 44, and the raster operation at 68 widened to an unsigned long.
                renderer.drawStretchedDib(r.i(24), r.i(28), r.i(72), r.i(76), r.i(32), r.i(36), r.i(40),
                        r.i(44), dib, r.i(68) & 0xFFFFFFFFL);
                break;
            }
            case 82: // EMR_EXTCREATEFONTINDIRECTW: the LOGFONTW
                // Slot index at 8, then the LOGFONTW fields: height, width, escapement,
                // orientation and weight, three flag bytes, five single-byte fields, and a 64-byte
                // face name of 32 UTF-16 characters.
                objects[checkedIndex(objects, r.i(8))] = renderer.createOutline(r.i(12), r.i(16), r.i(20),
                        r.i(24), r.i(28), r.b(32) != 0, r.b(33) != 0, r.b(34) != 0, r.b(35), r.b(36), r.b(37),
                        r.b(38), r.b(39), toText(r.bytes(40, 64)));
                break;
            case 84: { // EMR_EXTTEXTOUTW
                // Reference point, character count, string offset and options of the text part,
                // which starts at 36.
                int x = r.i(36);
                int y = r.i(40);
                // Offset 0 checks the count only against the whole record, and r.bytes then checks
                // the actual string range.
                int count = checkedCount(r, r.i(44), 2, 0);
                int offString = r.i(48);
                int options = r.i(52);
                byte[] text = toText(r.bytes(offString, count * 2));
                int[] rect = null;
                // Either option bit 0x2 or 0x4 makes the rectangle at 56 to 68 go along; otherwise
                // rect is null.
                if ((options & 0x0006) != 0) {
                    rect = new int[]{r.i(56), r.i(60), r.i(64), r.i(68)};
                }
                int offDx = r.i(72);
                int[] spacing = null;
                // Spacing is optional. It is taken only when its offset is non-zero and all count
                // entries fit, otherwise it is null with no error. For example, 5 characters need
                // 20 bytes from offDx.
                if (offDx != 0 && offDx + 4 * count <= r.data.length + 8) {
                    spacing = new int[count];
                    for (int k = 0; k < count; k++) {
                        spacing[k] = r.i(offDx + 4 * k);
                    }
                }
                renderer.drawPolyline(x, y, options, rect, text.length, text, spacing, 1);
                break;
            }
            case 86: // EMR_POLYGON16
                renderer.drawPolygon(points16(r, 28, checkedCount(r, r.i(24), 4, 28)));
                break;
            case 87: // EMR_POLYLINE16
                renderer.drawLineStrip(points16(r, 28, checkedCount(r, r.i(24), 4, 28)));
                break;
            case 91: { // EMR_POLYPOLYGON16
                // Polygon count at 24, one point count per polygon from 32, and the points after
                // those counts. Two polygons of 3 and 4 points put the counts at 32 and 36 and the
                // points at 40 and 52. The total at 28 is not read.
                int polygons = checkedCount(r, r.i(24), 4, 32);
                GlyphRun[][] rows = new GlyphRun[polygons][];
                int offset = 32 + 4 * polygons;
                for (int k = 0; k < polygons; k++) {
                    int count = checkedCount(r, r.i(32 + 4 * k), 4, offset);
                    rows[k] = points16(r, offset, count);
                    offset += 4 * count;
                }
                renderer.drawGlyphRows(rows);
                break;
            }
            // Other record types are ignored, and draw has already read their body.
            default:
                break;
        }
    }
}
