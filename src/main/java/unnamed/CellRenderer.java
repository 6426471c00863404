/*
 * Binds one sheet position to its cell and prepares it for display and editing. It locates the
 * cell, takes per-side border styles, border colors and a fill color from the cell's, row's or
 * column's style, and records the cell as a Picture with its fill behind the laid-out text.
 * Editing methods set input text, string values, fonts, borders, fill and size by copying the
 * resolved style through the workbook and assigning it back. Several of them create the row and
 * cell on demand and widen the sheet's bounds. The workbook and zoom are static, so each
 * constructor call replaces them for every instance, and all drawing reuses a single Paint.
 * Constructors must load the cell before computing borders and colors, and setBorderStyle
 * refreshes those cached values after changing the fill.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;

import com.qo.logger.Log;

import java.util.Map;
import java.util.Set;

public class CellRenderer
{
    /**
     * Per-side border colors, filled by updateBorders from the cell, row or column style,
     * overwritten by applyBorder and exposed through getBorderColors.
     */
    protected BorderColors borderColors;
    /**
     * Per-side border style codes, copied by applyBorders() from the resolved style only for sides
     * flagged as set; the other sides keep the value a new BorderStyles starts with.
     */
    private BorderStyles borders;
    /**
     * The cell at this position, or null when the sheet has none and nothing created it;
     * getHeight, isMergedFormula and normalizeFormula's formula step require it to be non-null.
     */
    protected Cell cell;
    /**
     * Opaque ARGB fill color from updateBorderColor, where 0 means the resolved style has no
     * non-automatic fill; render paints 0 as white.
     */
    private int borderColor;
    /**
     * Passed to sheet.getRow, so this value selects the row record.
     */
    protected int column;
    /**
     * Passed to findCell, getStoredColumnWidth, getColumnFormat and hasCustomColumnStyle, so this
     * value selects the cell within the row and the column settings.
     */
    protected int row;
    /**
     * One formatter, created in the static initializer and shared by all instances, used by
     * getDisplayText and isMergedFormula.
     */
    protected static final FormatContext dataFormatter;
    protected SheetData sheet;
    /**
     * Static, so every constructor call replaces the workbook seen by all renderers and by the
     * static helpers autoFitRowHeight and getWorkbook.
     */
    protected static WorkbookModel mWorkbook;
    
    private short shortA = 0;
    
    private short shortB = 0;
    
    /**
     * Static zoom multiplier used by getWidth and getColumnWidth; the last constructor called
     * decides it for every instance.
     */
    protected static float zoomScale;
    /**
     * Single Paint shared by all solidPaint calls, created on first use.
     */
    private static Paint commonPaint;

    /**
     * Builds a renderer without creating a missing cell and resets the shared zoom to 0, so
     * getWidth and getColumnWidth return 0 for every renderer until another constructor sets a
     * zoom. The cell must be loaded first because applyBorders, updateBorders and
     * updateBorderColor all read this.cell.
     */
    public CellRenderer(final int column, final int row, final SheetData sheet, final WorkbookModel workbook) {
        this.borders = new BorderStyles();
        this.borderColors = new BorderColors();
        this.column = column;
        this.row = row;
        CellRenderer.zoomScale = 0.0f;
        this.sheet = sheet;
        CellRenderer.mWorkbook = workbook;
        this.loadCell(false);
        this.applyBorders();
        this.updateBorders();
        this.updateBorderColor();
    }
    
    
    /**
     * Same setup sequence, with the zoom stored in the shared static field; with createIfMissing
     * true, a missing row and cell are created and the sheet's last row and column indexes grow to
     * include them.
     */
    public CellRenderer(final int column, final int row, final float zoomScale, final SheetData sheet, final WorkbookModel workbook, final boolean createIfMissing) {
        this.borders = new BorderStyles();
        this.borderColors = new BorderColors();
        this.column = column;
        this.row = row;
        CellRenderer.zoomScale = zoomScale;
        this.sheet = sheet;
        CellRenderer.mWorkbook = workbook;
        this.loadCell(createIfMissing);
        this.applyBorders();
        this.updateBorders();
        this.updateBorderColor();
    }
    /**
     * Runs the same steps as the six-argument constructor.
     */
    public CellRenderer(final int column, final int row, final float zoomScale, final SheetData sheet, final WorkbookModel workbook, final boolean createIfMissing, final byte variant) {
        this.borders = new BorderStyles();
        this.borderColors = new BorderColors();
        this.column = column;
        this.row = row;
        CellRenderer.zoomScale = zoomScale;
        this.sheet = sheet;
        CellRenderer.mWorkbook = workbook;
        this.loadCell(createIfMissing);
        this.applyBorders();
        this.updateBorders();
        this.updateBorderColor();
    }
    
    protected static float getZoomScale() {
        return CellRenderer.zoomScale;
    }
    
    /**
     * Packs four channel values into one int by shifting them to bytes 3 down to 0 without
     * masking, so each must be 0 to 255 or it spills into the neighbouring channel; argb(255,
     * 0x12, 0x34, 0x56) gives 0xFF123456, which is negative as a Java int because alpha fills the
     * sign bit.
     */
    public static int argb(final int alpha, final int red, final int green, final int blue) {
        return (alpha << 24) | red << 16 | green << 8 | blue;
    }
    
    /**
     * Returns the same shared Paint on every call with only its color changed, so a caller must
     * finish with it before the next solidPaint call; in render each result goes straight into
     * drawRect.
     */
    public static Paint solidPaint(final int color) {
        if (CellRenderer.commonPaint == null) {
            CellRenderer.commonPaint = new Paint();
            CellRenderer.commonPaint.setStyle(Paint.Style.FILL);
        }
        CellRenderer.commonPaint.setColor(color);
        return CellRenderer.commonPaint;
    }
    public static FormatContext getDataFormatter() {
        return CellRenderer.dataFormatter;
    }
    /**
     * Returns the workbook stored by the most recent constructor call.
     */
    public static WorkbookModel getWorkbook() {
        return CellRenderer.mWorkbook;
    }
    /**
     * Whole numbers below CellReferenceUtil.max_value print without a decimal part through a long
     * conversion, e.g. 42.0 gives "42". Fractions, values at or above that limit, and NaN or
     * infinity (whose remainder is NaN) go through FormatUtils.toLocalDecimal on Double.toString,
     * e.g. 2.5 is passed as "2.5".
     */
    protected static String formatNumber(final double value) {
        String result = null;
        int whole = 0;
        if (value % 1.0 == 0.0) {
            whole = 1;
        }
        // Only the upper bound is checked, so large negative whole numbers also take the long
        // path.
        if (whole != 0 && value < CellReferenceUtil.max_value) {
            result = Long.toString((long)value);
        }
        else {
            result = FormatUtils.toLocalDecimal(Double.toString(value));
        }
        return result;
    }
    
    /**
     * Takes the tallest font among the row's styled cells, scaled by 1.2 when underlined, and
     * compares it with the given font's height, also scaled when underlined. It then raises the
     * result to the row's minimum height and writes it only when wrapText is false. Example: given
     * font 220 not underlined, tallest cell font 200 underlined (240), minimum 200: 220 is raised
     * to 240, and 240 is stored.
     */
    public static void autoFitRowHeight(final FontInfo fontInfo, final Row row, final boolean wrapText) {
        double maxHeight = 0.0;
        // Cells are probed by index from 0 up to getCellCount minus 1, and positions where
        // findCell returns null are skipped.
        for (int i = 0; i < row.getCellCount(); ++i) {
            final Cell cell = row.findCell(i);
            if (cell != null) {
                final CellFormatStyle style = cell.getCellStyle();
                if (style != null) {
                    final FontInfo font = style.resolveFont(CellRenderer.mWorkbook);
                    double height = font.getFontHeight();

                    // underlined text needs extra room
                    if (font.getUnderline() != 0) {
                        height *= 1.2;
                    }
                    
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                }
            }
        }
        if (row != null) {
            double newHeight = fontInfo.getFontHeight();
            if (fontInfo.getUnderline() != 0) {
                newHeight *= 1.2;
            }
            // Truncated to short before the comparisons, so 264.6 becomes 264; maxHeight is
            // truncated the same way when it wins.
            short height = (short)newHeight;
            if (height < maxHeight) {
                height = (short)maxHeight;
            }
            if (height < row.getMinimumHeight()) {
                height = row.getMinimumHeight();
            }
            // With wrapped text the computed height is discarded and the row keeps its current
            // height.
            if (!wrapText) {
                row.setHeight(height);
            }
        }
    }
    
    /**
     * Looks up the row by the column field and the cell within it by the row field, without
     * creating anything; when createIfMissing is set and nothing was found, findOrCreateCell
     * builds it. The lookup result always replaces this.cell, so a previously held cell is dropped
     * when the sheet no longer has one.
     */
    private void loadCell(final boolean createIfMissing) {
        final int column = this.column;
        final int row = this.row;
        Cell found = null;
        if (this.sheet != null) {
            final Row cells = this.sheet.getRow(column);
            if (cells != null) {
                // findCell finds the cell (an .xlsx row's getCell makes a new one).
                found = cells.findCell(row);
            }
        }
        this.cell = found;
        if (createIfMissing && this.cell == null) {
            // findOrCreateCell itself calls loadCell(false) after creating the cell, and this
            // assignment then stores the cell it returns.
            this.cell = this.findOrCreateCell(this.column, this.row, this.sheet);
        }
    }
    
    /**
     * True as soon as any cell in the row has a style with wrap text on; false for a null row, an
     * empty row or a row whose cells have no style.
     */
    protected static boolean hasWrappedText(final Row row) {
        boolean wrapped = false;
        if (row != null) {
            for (int i = 0; i < row.getCellCount(); ++i) {
                final Cell cell = row.findCell(i);
                if (cell != null && cell.getCellStyle() != null) {
                    if (cell.getCellStyle().isWrapText()) {
                        wrapped = true;
                        break;
                    }
                }
            }
        }
        return wrapped;
    }
    
    /**
     * Copies only the sides the resolved style flags as set, so when no cell, row or column style
     * differs from the default, all four sides keep their initial values. Called from the
     * constructors; applyBorder later updates the sides directly.
     */
    private void applyBorders() {
        if (this.sheet != null) {
            final CellFormatStyle cellStyle = this.resolveStyle();
            if (cellStyle != null) {
                if (cellStyle.isLeftBorderSet()) {
                    this.borders.left = cellStyle.getLeftBorderStyle();
                }
                if (cellStyle.isRightBorderSet()) {
                    this.borders.right = cellStyle.getRightBorderStyle();
                }
                if (cellStyle.isTopBorderSet()) {
                    this.borders.top = cellStyle.getTopBorderStyle();
                }
                if (cellStyle.isBottomBorderSet()) {
                    this.borders.bottom = cellStyle.getBottomBorderStyle();
                }
            }
        }
    }
    
    /**
     * Reports whether the cell's formula parses against the workbook, discarding the parse result;
     * any Throwable, including the one thrown for a null cell, yields false.
     */
    private boolean tryApplyFormula() {
        boolean parsed = true;
        try {
            EditTextDialog.parseFormula(this.cell.getFormula(), CellRenderer.mWorkbook);
        }
        catch (final Throwable t) {
            parsed = false;
        }
        return parsed;
    }
    
    /**
     * Integer arithmetic runs before the zoom: a stored width of 2560 gives 2560 * 7 = 17920,
     * shifted right by 8 gives 70, and a zoom of 1.5 makes 105. The row field serves as the column
     * index here.
     */
    public final int getWidth() {
        return (int)((this.sheet.getStoredColumnWidth(this.row) * 7 >> 8) * CellRenderer.zoomScale);
    }
    
    public final BorderColors getBorderColors() {
        return this.borderColors;
    }
    
    public final BorderStyles getBorders() {
        return this.borders;
    }
    
    /**
     * Answers from the sheet's current state rather than the cached this.cell, so the two can
     * disagree.
     */
    public final boolean isCellEmpty() {
        final Row cells = this.sheet.getRow(this.column);
        return cells == null || cells.findCell(this.row) == null;
    }
    
    public final int getBorderColor() {
        return this.borderColor;
    }
    
    /**
     * Starts from 0 each time so a fill that is gone leaves no earlier color behind; only a
     * non-automatic fill of the resolved style gives a value, built as opaque ARGB from the fill's
     * RGB triplet, e.g. (200, 30, 0) gives 0xFFC81E00.
     */
    public final void updateBorderColor() {
        this.borderColor = 0;
        if (this.sheet != null) {
            final CellFormatStyle resolveStyle = this.resolveStyle();
            if (resolveStyle != null) {
                final StyleSet fill = resolveStyle.getFillColor();
                if (fill != null && !fill.isAutomatic()) {
                    final short[] rgb = fill.getTriplet();
                    this.borderColor = argb(255, rgb[0], rgb[1], rgb[2]);
                }
            }
        }
    }
    
    /**
     * Records the cell into a Picture at least as wide as the measured text, or returns null when
     * there is no cell or the cell has no style of its own, so row or column styles alone never
     * produce a picture. Example: width 100, text 140 wide, height 20: the picture is 140 by 20,
     * white covers 0 to 139, the fill covers 0 to 99, and the text is drawn on top.
     */
    public final Picture render(final int width, final int height) {
        Picture picture;
        if (this.cell != null && this.getCellStyle() != null) {
            CellTextRenderer cellTextRenderer;
            // isMergedFormula needs both the cell and its style, which the outer check guarantees.
            if (this.isMergedFormula()) {
                cellTextRenderer = new CellValueLayout(this);
            }
            else {
                cellTextRenderer = new CellTextRenderer(this);
            }
            final int measureTextWidth = cellTextRenderer.measureTextWidth();
            picture = new Picture();
            final Canvas beginRecording = picture.beginRecording(Math.max(measureTextWidth, width), height);
            int borderColor;
            // No fill (0) is drawn as -1, opaque white.
            if (this.borderColor == 0) {
                borderColor = -1;
            }
            else {
                borderColor = this.borderColor;
            }
            // text wider than the cell overflows onto a white background
            if (measureTextWidth > width) {
                beginRecording.drawRect(0.0f, 0.0f, measureTextWidth - 1, height - 1, solidPaint(-1));
            }
            // Drawn after the overflow rectangle so the cell area keeps its fill over the white.
            beginRecording.drawRect(0.0f, 0.0f, width - 1, height - 1, solidPaint(borderColor));
            cellTextRenderer.draw(beginRecording);
            picture.endRecording();
        }
        else {
            picture = null;
        }
        return picture;
    }
    
    public final Cell getCell() {
        return this.cell;
    }
    
    /**
     * Returns the existing cell or creates the missing row and cell, then raises the sheet's last
     * row and column indexes so the position lies inside them. Returns null when the sheet is null
     * or createCell gives null.
     */
    protected final Cell findOrCreateCell(final int column, final int row, final SheetData sheet) {
        Cell cell = null;
        if (sheet != null) {
            // The sheets read a row with getRow; createRow makes a new one.
            final Row cells = sheet.getRow(column);
            if (cells != null) {
                cell = cells.findCell(row);
                if (cell == null) {
                    // Creating a cell also points the static SheetCell.m_document at the shared
                    // workbook when it is an XlsxWorkbook.
                    if (((cell = cells.createCell(row)) != null) && (cell instanceof SheetCell) && (CellRenderer.mWorkbook instanceof XlsxWorkbook)) {
                        SheetCell.m_document = (XlsxWorkbook)CellRenderer.mWorkbook;
                    }
                }
            }
            else {
                if (((cell = sheet.createRow(column).createCell(row)) != null) && (cell instanceof SheetCell) && (CellRenderer.mWorkbook instanceof XlsxWorkbook)) {
                    SheetCell.m_document = (XlsxWorkbook)CellRenderer.mWorkbook;
                }
            }
            // Refreshes this.cell from the sheet; this also happens when the cell already existed.
            if (cell != null) {
                this.loadCell(false);
            }
            // On a Worksheet the indexes become counts by adding 1: column 4, row 2 compares the
            // last row with 5 and the last column with 3, growing each only if smaller. Other
            // sheets compare the raw indexes.
            int rowCount = column;
            int columnCount = row;
            if (sheet instanceof Worksheet) {
                ++rowCount;
                ++columnCount;
            }
            // The bounds are checked even when the cell already existed, and they never shrink.
            if (sheet.getLastColumnIndex() < columnCount) {
                sheet.expandLastColumn(columnCount);
            }
            if (sheet.getLastRowIndex() < rowCount) {
                sheet.expandLastRow(rowCount);
            }
        }
        return cell;
    }
    
    public CellFormatStyle getCellStyle() {
        return (this.cell == null) ? null : this.cell.getCellStyle();
    }
    
    /**
     * Picks the text by the cell's value type code: 3 gives an empty string, unknown codes a
     * "type=N" marker, and any Exception during formatting is logged and gives an empty string.
     * Empty positions, missing cells and cells without their own style return an empty string
     * before any formatting.
     */
    public String getDisplayText() {
        final Cell cell = this.cell;
        final CellFormatStyle cellStyle = this.getCellStyle();
        String text = "";
        if (this.isCellEmpty() || cell == null || cellStyle == null) {
            return text;
        }
        // The cell's type code (getCellType gives its row).
        final int type = cell.getValueType();
        final String formatString = cellStyle.getDataFormatString();
        try {
            // Uses the shared formatter when the cell has a custom format or the format string
            // contains '%', else formatNumber; e.g. 3.0 under a format without '%' gives "3". A
            // null format string reaching indexOf throws, and the catch below turns that into an
            // empty string.
            if (type == 0) {
                if (CellUtils.isCustomFormat(cell) || formatString.indexOf("%") != -1) {
                    text = dataFormatter.formatCell(cell);
                }
                else {
                    text = formatNumber(cell.getNumericValue());
                }
            }
            else if (type == 1) {
                text = cell.getText();
            }
            else if (type == 2) {
                text = "=" + cell.getFormula();
            }
            else if (type != 3) {
                if (type == 4) {
                    text = cell.getFormattedValue(dataFormatter);
                }
                else if (type == 5) {
                    // The text comes from ErrorCodes.lookup keyed by the cell's getRowIndex value.
                    text = ErrorCodes.lookup(cell.getRowIndex());
                }
                else {
                    text = "type=" + type;
                }
            }
            return text;
        }
        catch (final Exception ex) {
            Log.error(ex);
            text = "";
            return text;
        }
    }
    
    /**
     * Requires a non-null cell and a non-null getHyperlink result, and reads the height from the
     * same object setSize writes.
     */
    public final short getHeight() {
        return this.cell.getHyperlink().getHeight();
    }
    
    /**
     * Refreshes the workbook's reference tracker first, logging and ignoring any failure. Then,
     * only if the formula parses, it upper-cases the text before the first '(' and stores it back
     * as input with a leading '='. Example: "sum(a1:a3)" becomes "=SUM(a1:a3)", and
     * "if(sum(a1)>1,1,0)" becomes "=IF(sum(a1)>1,1,0)" because nested names follow the first '('.
     */
    public final void normalizeFormula() {
        try {
            ReferenceTracker referenceTracker;
            if ((referenceTracker = CellRenderer.mWorkbook.getReferenceTracker()) != null) {
                referenceTracker.refresh(CellRenderer.mWorkbook);
            }
        }
        catch (final Throwable e) {
            Log.error(e);
        }
        if (this.tryApplyFormula()) {
            final Cell cell = this.cell;
            // Type 2 is the code getDisplayText shows with a leading '='; other types are left
            // alone even when the parse succeeded.
            if (cell.getValueType() == 2) {
                final String formula = cell.getFormula();
                if (formula != null) {
                    // upper-case the function name in front of the first '('
                    final int index = formula.indexOf(40);
                    if (index != -1) {
                        cell.setInput("=" + formula.substring(0, index).toUpperCase() + formula.substring(index));
                    }
                }
            }
        }
    }
    
    /**
     * Changes the fill: 0 clears the fill pattern and both fill colors, and any other ARGB value
     * is matched to a palette index by ColorUtils.findPaletteColor and set as pattern 1 with that
     * index for foreground and background. Nothing happens without a cell; the copy starts from
     * the resolved style, so a row or column fill is carried into the cell's own style.
     */
    public void setBorderStyle(final int value) {
        if (this.cell != null) {
            final CellFormatStyle style = CellRenderer.mWorkbook.createStyle(this.resolveStyle());
            if (value == 0) {
                ((CellStyleWrapper)style).setFillPattern((short)0);
                ((CellStyleWrapper)style).setFillForegroundColor((short)0);
                ((CellStyleWrapper)style).setFillBackgroundColor((short)0);
            }
            else {
                // The palette index is found once and used for both fill colors, so the two always
                // match after this call.
                final short findPaletteColor = ColorUtils.findPaletteColor(CellRenderer.mWorkbook, value);
                ((CellStyleWrapper)style).setFillPattern((short)1);
                ((CellStyleWrapper)style).setFillForegroundColor(findPaletteColor);
                ((CellStyleWrapper)style).setFillBackgroundColor(findPaletteColor);
            }
            // After the new style is assigned, the cached border colors and fill color are
            // recomputed so render reflects the change.
            this.cell.assignStyle(style);
            this.updateBorders();
            this.updateBorderColor();
        }
    }
    
    /**
     * Works on a copy of the cell's own style rather than the resolved one, updating the cached
     * borders and borderColors and the copy for the side named by the spec, and assigns the copy
     * back only when a cell exists. The spec's fontSize value becomes the border style code, and
     * its color is split into the four channels the style setters take. A null spec assigns
     * nothing.
     */
    public final void applyBorder(final BorderSpec borderSpec) {
        final CellFormatStyle style = CellRenderer.mWorkbook.createStyle(this.getCellStyle());
        style.copyFrom(this.getCellStyle());
        if (borderSpec != null) {
            final short fontSize = (short)borderSpec.fontSize;
            final int alpha = Color.alpha(borderSpec.color);
            final int red = Color.red(borderSpec.color);
            final int green = Color.green(borderSpec.color);
            final int blue = Color.blue(borderSpec.color);
            switch (borderSpec.style) {
                case LEFT: {
                    this.borders.left = fontSize;
                    this.borderColors.left = borderSpec.color;
                    style.setLeftBorderStyle(fontSize);
                    style.setLeftBorderArgb(alpha, red, green, blue);
                    break;
                }
                case TOP: {
                    this.borders.top = fontSize;
                    this.borderColors.top = borderSpec.color;
                    style.setTopBorderStyle(fontSize);
                    style.setTopBorderArgb(alpha, red, green, blue);
                    break;
                }
                case RIGHT: {
                    this.borders.right = fontSize;
                    this.borderColors.right = borderSpec.color;
                    style.setRightBorderStyle(fontSize);
                    style.setRightBorderArgb(alpha, red, green, blue);
                    break;
                }
                case BOTTOM: {
                    this.borders.bottom = fontSize;
                    this.borderColors.bottom = borderSpec.color;
                    style.setBottomBorderStyle(fontSize);
                    style.setBottomBorderArgb(alpha, red, green, blue);
                    break;
                }
                case NONE: {
                    // applies to all four sides
                    this.borders.left = fontSize;
                    this.borderColors.left = borderSpec.color;
                    style.setLeftBorderStyle(fontSize);
                    style.setLeftBorderArgb(alpha, red, green, blue);

                    this.borders.top = fontSize;
                    this.borderColors.top = borderSpec.color;
                    style.setTopBorderStyle(fontSize);
                    style.setTopBorderArgb(alpha, red, green, blue);

                    this.borders.bottom = fontSize;
                    this.borderColors.bottom = borderSpec.color;
                    style.setBottomBorderStyle(fontSize);
                    style.setBottomBorderArgb(alpha, red, green, blue);

                    this.borders.right = fontSize;
                    this.borderColors.right = borderSpec.color;
                    style.setRightBorderStyle(fontSize);
                    style.setRightBorderArgb(alpha, red, green, blue);
                    break;
                }
                // Any other style value changes no side, but the unchanged copy is still assigned
                // below.
                default: {
                    break;
                }
            }
            if (this.cell != null && style != null) {
                this.cell.assignStyle(style);
            }
        }
    }
    
    /**
     * Builds the font in three layers: the base font, then attributes from the map entry keyed by
     * this renderer, then the attributes named in the set, read from the fontSize argument, so set
     * entries win. An existing workbook font with the same attributes is reused through findFont,
     * otherwise a new one is created. The font goes into a copy of the resolved style assigned to
     * the cell, and the row is re-fitted unless it has a custom height.
     */
    public void applyFont(final FontInfo fontSize, final Set set, final Map map) {
        // The copy is made from the style resolved before a missing cell is created below.
        final CellFormatStyle style = CellRenderer.mWorkbook.createStyle(this.resolveStyle());
        if (this.cell == null) {
            this.cell = this.findOrCreateCell(this.column, this.row, this.sheet);
        }
        if (this.cell != null) {
            FontRecordInfo findFont = null;
            FontRecordInfo fontRecord2 = null;
            // With a non-null getHyperlink result the base is the font resolved from the cell
            // style; otherwise it is workbook font 0, and the workbook must be an XlsWorkbook for
            // the cast.
            if (this.cell.getHyperlink() != null) {
                findFont = (FontRecordInfo)this.cell.getCellStyle().resolveFont(CellRenderer.mWorkbook);
            }
            else {
                findFont = ((XlsWorkbook)CellRenderer.mWorkbook).getFont((short)0);
            }
            if (findFont != null) {
                short boldWeight = findFont.font.getBoldWeight();
                boolean italic = findFont.font.isItalic();
                byte underline = findFont.font.getUnderline();
                boolean struckout = findFont.font.isStruckout();
                String fontName = findFont.font.getFontName();
                short fontHeight = findFont.font.getFontHeight();
                short colorPaletteIndex = findFont.font.getColorPaletteIndex();
                final short superSubScript = findFont.font.getSuperSubScript();
                // From the map, bold is taken only when its weight equals 700, italic and
                // strikeout only when true, underline only when nonzero and the name only when
                // non-null, while height and color are taken whenever an entry exists. Neither the
                // map nor the set changes the super/subscript value.
                if (map != null) {
                    if (map.get(this) != null && ((FontInfo)map.get(this)).getBoldWeight() == 700) {
                        boldWeight = 700;
                    }
                    if (map.get(this) != null && ((FontInfo)map.get(this)).isItalic()) {
                        italic = true;
                    }
                    if (map.get(this) != null && ((FontInfo)map.get(this)).getUnderline() != 0) {
                        underline = (byte)((FontInfo)map.get(this)).getUnderline();
                    }
                    if (map.get(this) != null && ((FontInfo)map.get(this)).isStrikeout()) {
                        struckout = true;
                    }
                    if (map.get(this) != null && ((FontInfo)map.get(this)).getFontName() != null) {
                        fontName = ((FontInfo)map.get(this)).getFontName();
                    }
                    if (map.get(this) != null) {
                        fontHeight = ((FontInfo)map.get(this)).getFontHeight();
                        colorPaletteIndex = ((FontInfo)map.get(this)).getColor();
                    }
                }
                if (set.contains(FontAttribute.BOLD)) {
                    boldWeight = fontSize.getBoldWeight();
                }
                if (set.contains(FontAttribute.ITALIC)) {
                    italic = fontSize.isItalic();
                }
                if (set.contains(FontAttribute.FONTFACE)) {
                    fontName = fontSize.getFontName();
                }
                if (set.contains(FontAttribute.FONTSIZE)) {
                    fontHeight = fontSize.getFontHeight();
                }
                if (set.contains(FontAttribute.STRIKE)) {
                    struckout = fontSize.isStrikeout();
                }
                if (set.contains(FontAttribute.UNDERLINE)) {
                    underline = (byte)fontSize.getUnderline();
                }
                if (set.contains(FontAttribute.FONTCOLOR)) {
                    colorPaletteIndex = fontSize.getColor();
                }
                // The lookup uses the height as gathered, while a newly created font is given that
                // height divided by 20 in integer arithmetic, so 240 becomes 12.
                fontRecord2 = ((XlsWorkbook)CellRenderer.mWorkbook).findFont(boldWeight, colorPaletteIndex, fontHeight, fontName, italic, struckout, superSubScript, underline);
                if (fontRecord2 == null) {
                    fontRecord2 = ((XlsWorkbook)CellRenderer.mWorkbook).createFont();
                    fontRecord2.setBoldWeight(boldWeight);
                    fontRecord2.setItalic(italic);
                    fontRecord2.setUnderline(underline);
                    fontRecord2.setStrikeout(struckout);
                    fontRecord2.setFontName(fontName);
                    fontRecord2.setFontHeight((short)(fontHeight / 20));
                    fontRecord2.setColorIndex(colorPaletteIndex);
                }
            }
            // For value type 1, the font is added to the cell's font runs only when runs already
            // exist.
            if (this.cell.getValueType() == 1) {
                final CellStringRecord cellStringRecord = ((CellModel)this.cell).getFontRecords();
                if (cellStringRecord.size() > 0) {
                    cellStringRecord.addFont(fontRecord2);
                }
            }
            style.setFont(fontRecord2);
            this.cell.assignStyle(style);
            final Row row = this.sheet.getRow(this.column);
            // Wrapping is checked across the whole row, and autoFitRowHeight then leaves a
            // wrapping row's height unchanged.
            final boolean hasWrappedText = hasWrappedText(row);
            if (row != null && !row.isCustomHeight()) {
                autoFitRowHeight(fontRecord2, row, hasWrappedText);
            }
        }
    }
    
    /**
     * Turns user input into the cell's input text, creating the cell if needed; null input does
     * nothing. A value of two or more characters starting with '+' or '-' whose remainder contains
     * + - * or / is stored as a formula, so "+1+2" becomes "=+1+2" and "-5*3" becomes "=-5*3".
     * Otherwise a leading '+' is dropped ("+42" becomes "42"), and everything else, including "-7"
     * and the single character "+", is stored unchanged.
     */
    public final void setText(final String value) {
        if (value != null) {
            if (this.cell == null) {
                this.cell = this.findOrCreateCell(this.column, this.row, this.sheet);
            }
            String content;
            if (value.length() > 1) {
                // a signed arithmetic expression is entered as a formula
                boolean isExpression = false;
                if (value.startsWith("+") || value.startsWith("-")) {
                    final String substring = value.substring(1);
                    if (substring.contains("+") || substring.contains("-") || substring.contains("*") || substring.contains("/")) {
                        isExpression = true;
                    }
                }
                if (isExpression) {
                    content = "=" + value;
                }
                else if (value.length() <= 1 || !value.startsWith("+")) {
                    content = value;
                }
                else {
                    content = value.substring(1);
                }
            }
            else if (value.length() > 1 && value.startsWith("+")) {
                content = value.substring(1);
            }
            else {
                content = value;
            }
            // The input is dropped when the cell can't be created, e.g. with no sheet.
            if (this.cell != null) {
                this.cell.setInput(content);
            }
        }
    }
    
    /**
     * Applies the specs one by one; for a side hit by more than one spec, the later one in
     * iteration order wins, and each applyBorder call creates and assigns its own style copy.
     */
    public final void applyBorders(final Set set) {
        for (final BorderSpec borderSpec : (Set<BorderSpec>) set) {
            this.applyBorder(borderSpec);
        }
    }
    
    /**
     * Creates the cell if needed and gives a CellModel a copy of its resolved style. It then
     * writes the width and height into the object from getHyperlink and calls update, so that
     * object must exist.
     */
    public void setSize(final short width, final short height) {
        if (this.cell == null) {
            this.cell = this.findOrCreateCell(this.column, this.row, this.sheet);
        }
        if (this.cell != null) {
            final CellFormatStyle style = CellRenderer.mWorkbook.createStyle(this.resolveStyle());
            if (this.cell instanceof CellModel) {
                ((CellModel)this.cell).applyStyle(style);
            }
            this.cell.getHyperlink().setWidth(width);
            this.cell.getHyperlink().setHeight(height);
            this.cell.getHyperlink().update();
        }
    }
    
    /**
     * Needs a non-null cell and style; render checks both before calling.
     */
    public final boolean isMergedFormula() {
        final String formatted = this.cell.getFormattedValue(dataFormatter);
        // '*' in the format string together with 'A' in the value
        return this.getCellStyle().getDataFormatString().indexOf(42) != -1 && formatted.indexOf(65) != -1;
    }
    
    /**
     * Returns -1 as a marker when there is no style or the style resolves no font.
     */
    public final float getFontSize() {
        final CellFormatStyle cellStyle = this.getCellStyle();
        if (cellStyle != null) {
            final FontInfo font = cellStyle.resolveFont(CellRenderer.mWorkbook);
            if (font != null) {
                return font.getFontSize();
            }
        }
        return -1.0f;
    }
    
    /**
     * Returns the row's height, or the sheet's default when the row has no record, converted to
     * points and truncated before the zoom: 310 twips gives 15, and a zoom of 2 gives 30.
     */
    public final int getColumnWidth() {
        final short defaultHeight = this.sheet.getDefaultRowHeightTwips();
        final Row cells = this.sheet.getRow(this.column);
        // twips to points, then scaled by the zoom
        return (int)((int)(((cells != null) ? cells.getHeightTwips() : defaultHeight) / 20.0f) * zoomScale);
    }
    
    /**
     * Later calls return the held cell without consulting the sheet again.
     */
    public final Cell getOrCreateCell() {
        if (this.cell == null) {
            this.cell = this.findOrCreateCell(this.column, this.row, this.sheet);
        }
        return this.cell;
    }
    
    /**
     * Requires a non-null sheet. A style whose index equals the sheet's default index counts as
     * absent, so a cell with the default style still inherits a row or column style; returns null
     * when none of the three applies.
     */
    public final CellFormatStyle resolveStyle() {
        final Row row = this.sheet.getRow(this.column);
        final CellFormatStyle cellStyle = this.getCellStyle();
        CellFormatStyle rowStyle;
        if (row != null) {
            rowStyle = row.getStyle();
        }
        else {
            rowStyle = null;
        }
        final CellFormatStyle columnStyle = this.sheet.getColumnFormat(this.row);
        // cell style first, then row style, then column style; the default style counts as none
        CellFormatStyle style;
        if (cellStyle != null && cellStyle.getIndex() != this.sheet.getDefaultCellStyleIndex()) {
            style = cellStyle;
        }
        else if (rowStyle != null && rowStyle.getIndex() != this.sheet.getDefaultCellStyleIndex()) {
            style = rowStyle;
        }
        else if (columnStyle != null && columnStyle.getIndex() != this.sheet.getDefaultCellStyleIndex()) {
            style = columnStyle;
        }
        else {
            style = null;
        }
        return style;
    }
    
    /**
     * Fills borderColors from the styles. For a missing cell the row style is applied first and a
     * custom column style second, so the column colors win; for an existing cell only its own
     * style is used. Each side's color goes through resolveAutoColor with the fill color passed
     * in, and sides not touched keep their earlier values.
     */
    protected void updateBorders() {
        if (this.sheet != null) {
            final Cell cell = this.cell;
            final Row row = this.sheet.getRow(this.column);
            if (cell == null) {
                if (row != null) {
                    final CellFormatStyle rowStyle = row.getStyle();
                    if (rowStyle != null) {
                        int fillColor = 0;
                        // A fill pattern of 0 leaves the fill color at 0.
                        if (rowStyle.getFillPatternType() != 0) {
                            fillColor = rowStyle.resolvePaletteColor(rowStyle.getFillForegroundColorIndex(), 0, CellRenderer.mWorkbook);
                        }
                        this.borderColors.left = rowStyle.resolveAutoColor(CellRenderer.mWorkbook, rowStyle.getLeftBorderColorIndex(), fillColor, false);
                        this.borderColors.right = rowStyle.resolveAutoColor(CellRenderer.mWorkbook, rowStyle.getRightBorderColorIndex(), fillColor, false);
                        this.borderColors.top = rowStyle.resolveAutoColor(CellRenderer.mWorkbook, rowStyle.getTopBorderColorIndex(), fillColor, false);
                        this.borderColors.bottom = rowStyle.resolveAutoColor(CellRenderer.mWorkbook, rowStyle.getBottomBorderColorIndex(), fillColor, false);
                    }
                }
                if (this.sheet.hasCustomColumnStyle(this.row)) {
                    final CellFormatStyle columnStyle = this.sheet.getColumnFormat(this.row);
                    if (columnStyle != null) {
                        int fillColor = 0;
                        if (columnStyle.getFillPatternType() != 0) {
                            fillColor = columnStyle.resolvePaletteColor(columnStyle.getFillForegroundColorIndex(), 0, CellRenderer.mWorkbook);
                        }
                        this.borderColors.left = columnStyle.resolveAutoColor(CellRenderer.mWorkbook, columnStyle.getLeftBorderColorIndex(), fillColor, false);
                        this.borderColors.right = columnStyle.resolveAutoColor(CellRenderer.mWorkbook, columnStyle.getRightBorderColorIndex(), fillColor, false);
                        this.borderColors.top = columnStyle.resolveAutoColor(CellRenderer.mWorkbook, columnStyle.getTopBorderColorIndex(), fillColor, false);
                        this.borderColors.bottom = columnStyle.resolveAutoColor(CellRenderer.mWorkbook, columnStyle.getBottomBorderColorIndex(), fillColor, false);
                    }
                }
            }
            else {
                final CellFormatStyle cellStyle = this.getCellStyle();
                int fillColor = 0;
                // The fill color is computed only when the cell does not use default colors;
                // otherwise 0 is passed below.
                if (!cell.usesDefaultColors()) {
                    final Cell current = this.cell;
                    final CellFormatStyle currentStyle = this.getCellStyle();
                    if (current != null && currentStyle != null) {
                        final short foreground = currentStyle.getFillForegroundColorIndex();
                        fillColor = currentStyle.resolvePaletteColor(foreground, 0, CellRenderer.mWorkbook);
                        // Taken with the next check, when any border color index equals 64 the
                        // fill color is resolved again with -16777216 as the second argument in
                        // place of 0.
                        if ((current.usesDefaultColors() && currentStyle.getLeftBorderColorIndex() == 64) || currentStyle.getRightBorderColorIndex() == 64 || currentStyle.getTopBorderColorIndex() == 64 || currentStyle.getBottomBorderColorIndex() == 64) {
                            fillColor = currentStyle.resolvePaletteColor(foreground, -16777216, CellRenderer.mWorkbook);
                        }
                        if ((!current.usesDefaultColors() && currentStyle.getLeftBorderColorIndex() == 64) || currentStyle.getRightBorderColorIndex() == 64 || currentStyle.getTopBorderColorIndex() == 64 || currentStyle.getBottomBorderColorIndex() == 64) {
                            fillColor = currentStyle.resolvePaletteColor(foreground, -16777216, CellRenderer.mWorkbook);
                        }
                    }
                }
                // With fill pattern 1, every side with a nonzero color index is resolved with the
                // custom flag false; otherwise only sides flagged as set are resolved, passing
                // whether the cell uses custom colors.
                if (cellStyle != null && cellStyle.getFillPatternType() == 1) {
                    cellStyle.getFillForegroundColorIndex();
                    if (cellStyle.getLeftBorderColorIndex() != 0) {
                        this.borderColors.left = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getLeftBorderColorIndex(), fillColor, false);
                    }
                    if (cellStyle.getRightBorderColorIndex() != 0) {
                        this.borderColors.right = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getRightBorderColorIndex(), fillColor, false);
                    }
                    if (cellStyle.getTopBorderColorIndex() != 0) {
                        this.borderColors.top = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getTopBorderColorIndex(), fillColor, false);
                    }
                    if (cellStyle.getBottomBorderColorIndex() != 0) {
                        this.borderColors.bottom = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getBottomBorderColorIndex(), fillColor, false);
                    }
                }
                else {
                    final boolean custom = !cell.usesDefaultColors();
                    if (cellStyle != null) {
                        if (cellStyle.isLeftBorderSet()) {
                            this.borderColors.left = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getLeftBorderColorIndex(), fillColor, custom);
                        }
                        if (cellStyle.isRightBorderSet()) {
                            this.borderColors.right = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getRightBorderColorIndex(), fillColor, custom);
                        }
                        if (cellStyle.isTopBorderSet()) {
                            this.borderColors.top = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getTopBorderColorIndex(), fillColor, custom);
                        }
                        if (cellStyle.isBottomBorderSet()) {
                            this.borderColors.bottom = cellStyle.resolveAutoColor(CellRenderer.mWorkbook, cellStyle.getBottomBorderColorIndex(), fillColor, custom);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Stores the string as the cell's string value, unlike setText input, which goes through
     * setInput. A CellModel always gets a copy of its resolved style first, which setValue does
     * only when getHyperlink is null.
     */
    public void setStyleValue(final String styleName) {
        if (styleName != null) {
            if (this.cell == null) {
                this.cell = this.findOrCreateCell(this.column, this.row, this.sheet);
            }
            if (this.cell != null) {
                final CellFormatStyle style = CellRenderer.mWorkbook.createStyle(this.resolveStyle());
                if (this.cell instanceof CellModel) {
                    ((CellModel)this.cell).applyStyle(style);
                }
                this.cell.setStringValue(styleName);
            }
        }
    }
    
    /**
     * Stores the text as a string value, creating the cell if needed; a copy of the resolved style
     * is applied only when the cell's getHyperlink result is null and the cell is a CellModel.
     */
    public void setValue(final String text) {
        if (text != null) {
            if (this.cell == null) {
                this.cell = this.findOrCreateCell(this.column, this.row, this.sheet);
            }
            if (this.cell != null) {
                if (this.cell.getHyperlink() == null) {
                    final CellFormatStyle style = CellRenderer.mWorkbook.createStyle(this.resolveStyle());
                    if (this.cell instanceof CellModel) {
                        ((CellModel)this.cell).applyStyle(style);
                    }
                }
                this.cell.setStringValue(text);
            }
        }
    }
    
    /**
     * True only when a cell, row or column style other than the default has a nonzero fill
     * pattern.
     */
    public final boolean hasStyle() {
        final CellFormatStyle resolveStyle = this.resolveStyle();
        return resolveStyle != null && resolveStyle.getFillPatternType() != 0;
    }
    
    public final int getColumn() {
        return this.column;
    }
    
    public final int getRow() {
        return this.row;
    }
    
    static {
        // Runs once at class load, before any constructor.
        dataFormatter = new FormatContext();
    }
}
