/*
 * Looks up workbook colours by palette index, trying the PALETTE record's entry first and falling
 * back to POI's built-in indexed colours, and wraps each hit in a PaletteColor. findColor and
 * findNearestColor scan indices 8 to 63 through that same lookup, so a record changed by setColor
 * changes their results. The parser-built palette has no record and answers from POI's table
 * alone. Its init reacts only to an mruColors child in the spreadsheetml namespace.
 */
package unnamed;

import java.util.List;

import org.apache.poi.hssf.record.PaletteRecord;
import org.apache.poi.hssf.util.HSSFColor;
import org.xmlpull.v1.XmlPullParser;

/**
 * The colours of a workbook: in .xlsx the colors element, in .xls the PALETTE record over POI's
 * indexed colours (the palette the .xls cell styles look their colours up in).
 */
public final class ColorPalette extends XmlElement implements StyleLookup {

    /**
     * Static, so every palette shares it; each mruColors child met by any palette's init replaces
     * it with a fresh RecentColorPalette.
     */
    private static RecentColorPalette mruColors;

    public ColorPalette(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Lookups on this palette read the record first and fall back to POI's indexed colours.
     */
    public ColorPalette(PaletteRecord record) {
        super();
        paletteRecord = record;
    }

    /**
     * The colour at the palette index, or null when the index has none.
     */
    @Override
    public final StyleSet getStyleSetAt(short index) {
        // Without a record, or when the record has no entry at the index, the lookup falls through
        // to POI's table.
        byte[] rgb = paletteRecord != null ? paletteRecord.getColor(index) : null;
        if (rgb != null) {
            return new PaletteColor(index, rgb[0], rgb[1], rgb[2]);
        }
        // POI's table keys colours by their integer index; an index missing there yields null.
        HSSFColor color = HSSFColor.getIndexHash().get(Integer.valueOf(index));
        if (color == null) {
            return null;
        }
        short[] triplet = color.getTriplet();
        // Components 0 to 255 narrow to signed bytes, so 255 is stored as -1;
        // PaletteColor.getTriplet masks them back.
        return new PaletteColor(index, (byte) triplet[0], (byte) triplet[1], (byte) triplet[2]);
    }

    /**
     * The palette colour with exactly these components, or null.
     */
    public final HSSFColor findColor(byte red, byte green, byte blue) {
        // Scans indices 8 to 63 in order, so the lowest matching index wins; comparing the signed
        // bytes for equality is exact.
        for (short i = 8; i < 64; i++) {
            PaletteColor color = (PaletteColor) getStyleSetAt(i);
            if (color != null && color.red == red && color.green == green && color.blue == blue) {
                return color;
            }
        }
        return null;
    }

    /**
     * The palette colour nearest to these components.
     */
    public final HSSFColor findNearestColor(byte red, byte green, byte blue) {
        PaletteColor best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Same 8 to 63 scan; returns null only when no index in that range gives a colour.
        for (short i = 8; i < 64; i++) {
            PaletteColor color = (PaletteColor) getStyleSetAt(i);
            if (color == null) {
                continue;
            }
            // Masking with 0xff turns signed bytes back into 0 to 255 before subtracting, so 200
            // stored as -56 is measured as 200.
            int dr = (color.red & 0xff) - (red & 0xff);
            int dg = (color.green & 0xff) - (green & 0xff);
            int db = (color.blue & 0xff) - (blue & 0xff);
            // Squared distance: target (255,0,0) against (250,10,0) gives 25 + 100 + 0 = 125.
            int distance = dr * dr + dg * dg + db * db;
            // Strict less-than keeps the earlier index on a tie.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = color;
            }
        }
        return best;
    }

    /**
     * With no record, as on a parser-built palette, the call changes nothing.
     */
    public final void setColor(short index, byte red, byte green, byte blue) {
        if (paletteRecord != null) {
            paletteRecord.setColor(index, red, green, blue);
        }
    }

    private PaletteRecord paletteRecord;

    /**
     * A colour of the .xls palette.
     */
    public static final class PaletteColor extends HSSFColor implements StyleSet {
        PaletteColor(short index, byte red, byte green, byte blue) {
            this.index = index;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        @Override
        public final short getIndex() {
            return index;
        }

        @Override
        public final short[] getTriplet() {
            // Masks each signed byte, so a stored -1 comes back as 255.
            return new short[] { (short) (red & 0xff), (short) (green & 0xff), (short) (blue & 0xff) };
        }

        @Override
        public final boolean isEmpty() {
            // Only the entry at index 64 reports itself empty.
            return index == 64;
        }

        @Override
        public final short[] getStyleIndices() {
            return getTriplet();
        }

        @Override
        public final short[] getStyleValues() {
            short[] rgb = getTriplet();
            // Puts a fixed 255 in front of the triplet, giving {255, r, g, b}.
            return new short[] { 255, rgb[0], rgb[1], rgb[2] };
        }

        private final short index;
        final byte red;
        final byte green;
        final byte blue;
    }

    @Override
    public final void init() {
        super.init();

        // Children are looked at only in the spreadsheetml main namespace; in any other namespace
        // the loop is skipped but clear() still runs.
        if (getFullName().getNamespace().equals("http://schemas.openxmlformats.org/spreadsheetml/2006/main")) {
            if (children != null) {
                for (XmlElement child : (List<XmlElement>) children) {
                    if (child.getFullName().getLocalName().equals("indexedColors")) {
                        // indexed colors are not read
                    } else if (child.getFullName().getLocalName().equals("mruColors")) {
                        mruColors = new RecentColorPalette();
                    }
                }
            }
        }
        clear();
    }
}
