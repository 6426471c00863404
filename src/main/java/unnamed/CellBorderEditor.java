package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Undoable border edit on a fixed range and sheet. Redo snapshots the current borders, then paints
 * the new set. Undo repaints the snapshot cell by cell.
 */
public final class CellBorderEditor implements SheetCommand {
    protected SheetActionFactory owner;
    protected Set cellBorders;
    protected int sheetId;
    protected CellRange range;
    protected HashMap borderCache;

    // No-arg constructor
    public CellBorderEditor() {
    }

    /**
     * Constructor with initialization from the sheet model.
     * <p/>
     *
     * @param owner       spreadsheetView
     * @param cellBorders Set of CellBorder
     * @param range       CellRange to apply set to
     * @param sheetId     Index of the sheet
     */
    public CellBorderEditor(SheetActionFactory owner, Set cellBorders, CellRange range, int sheetId) {
        this.owner = owner;
        this.cellBorders = cellBorders;
        // Created here, so an undo that runs before any redo restores nothing.
        this.borderCache = new HashMap();
        this.sheetId = sheetId;
        // The range passed in is kept, so this command keeps working on the same cells whatever
        // the selection does later.
        this.range = new CellRange(range);
    }

    /**
     * Convert alpha percent in thousandths to composite integer
     *
     * @param rgb   Base color, its alpha is replaced
     * @param alpha Alpha percent in thousandths
     * @return Alpha applied
     */
    public static int withAlpha(int rgb, int alpha) {
        // Thousandths of a percent to 0..255: 100000 gives 255 and 50000 gives 127. For 0..100000
        // the product 255 * alpha stays within int.
        alpha = 255 * alpha / 100000;
        // Keeps the low 24 RGB bits and replaces the top byte.
        return (0x00FFFFFF & rgb) | (alpha << 24);
    }

    /**
     * Clamp each color value to the range 0..255
     *
     * @param rgb Array of color values
     */
    public static void clampChannels(short[] rgb) {
        // Clamps in place, so the caller's array is changed.
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] > 255) {
                rgb[i] = 255;
            } else if (rgb[i] < 0) {
                rgb[i] = 0;
            }
        }
    }

    /**
     * Darken color by thousandths percent
     *
     * @param color   ARGB compsosite integer
     * @param percent Percentage in thousandths for less or equal 100%
     * @return Darkened color
     */
    public static int darkenColor(int color, int percent) {
        short[] rgb = new short[3];
        rgb[0] = (short) ((color >> 16) & 0xFF);
        rgb[1] = (short) ((color >> 8) & 0xFF);
        rgb[2] = (short) (color & 0xFF);

        // Each channel becomes pct of itself plus (1 − pct) times 1, blending toward near black.
        // Example: 50000 on channel 200 gives 100.5, truncated to 100.
        final float pct = percent / 100000f;
        final float inv = 1 - pct;
        rgb[0] = (short) (pct * rgb[0] + inv * 1);
        rgb[1] = (short) (pct * rgb[1] + inv * 1);
        rgb[2] = (short) (pct * rgb[2] + inv * 1);
        clampChannels(rgb);

        // Alpha comes from the original top byte, masked after the sign-extending shift. The three
        // channels are then appended below it.
        color = (color >> 24) & 0xFF;
        color = (color << 8) | (rgb[0]);
        color = (color << 8) | (rgb[1]);
        color = (color << 8) | (rgb[2]);
        return color;
    }

    /**
     * Lighten color by thousandths percent
     *
     * @param color   ARGB compsosite integer
     * @param percent Percentage in thousandths for less or equal 100%
     * @return Lightened color
     */
    public static int lightenColor(int color, int percent) {
        short[] rgb = new short[3];
        rgb[0] = (short) ((color >> 16) & 0xFF);
        rgb[1] = (short) ((color >> 8) & 0xFF);
        rgb[2] = (short) (color & 0xFF);

        // Each channel blends toward 255. Example: 50000 on channel 100 gives 50 + 127.5,
        // truncated to 177. Percent in 0..100000 keeps channels within 0..255.
        final float pct = percent / 100000f;
        final float inv = 1 - pct;
        rgb[0] = (short) (pct * rgb[0] + inv * 255);
        rgb[1] = (short) (pct * rgb[1] + inv * 255);
        rgb[2] = (short) (pct * rgb[2] + inv * 255);

        color = (color >> 24) & 0xFF;
        color = (color << 8) | (rgb[0]);
        color = (color << 8) | (rgb[1]);
        color = (color << 8) | (rgb[2]);
        return color;
    }

    /**
     * Snapshot for undo. Each cell with a renderer gets a set with its left, right, top and bottom
     * border and color.
     */
    protected final void rebuildBorderCache() {
        // Cleared first, so only cells of the current range stay, and a second redo replaces the
        // earlier snapshot.
        borderCache.clear();

        int firstCol = range.firstCol,
                lastCol = range.lastCol,
                firstRow = range.firstRow,
                lastRow = range.lastRow;

        // Collect the current borders of each cell
        for (int j = firstRow; j <= lastRow; j++) {
            for (int k = firstCol; k <= lastCol; k++) {
                final CellCoordinate coordinate = new CellCoordinate(j, k, sheetId);
                final CellRenderer cache = owner.getModel().getCellViewOrCreateAt(coordinate, true, sheetId);
                if (cache != null) {
                    final HashSet cacheRow = new HashSet();
                    final BorderColors colors = cache.getBorderColors();
                    final BorderStyles styles = cache.getBorders();

                    cacheRow.add(new BorderSpec(BorderPosition.LEFT, styles.getLeft(), colors.getLeft()));
                    cacheRow.add(new BorderSpec(BorderPosition.RIGHT, styles.getRight(), colors.getRight()));
                    cacheRow.add(new BorderSpec(BorderPosition.TOP, styles.getTop(), colors.getTop()));
                    cacheRow.add(new BorderSpec(BorderPosition.BOTTOM, styles.getBottom(), colors.getBottom()));
                    cacheRow.add(null);

                    borderCache.put(coordinate, cacheRow);
                }
            }
        }
    }

    /**
     * Queues the command that saves the current borders and applies the new ones
     */
    @Override
    public final void redo() {
        // The snapshot is taken inside the queued task, just before painting. It therefore
        // reflects the state when the task runs.
        final Runnable borderRefresher = new BorderRefresher(this);
        SheetUndoManager.getInstance().execute(borderRefresher);
    }

    /**
     * Queues the command that restores the saved borders
     */
    @Override
    public final void undo() {
        final Runnable borderSetter = new BorderSetter(this);
        SheetUndoManager.getInstance().execute(borderSetter);
    }
}
