/*
 * Holds section settings as plain values. Most are public fields that a reader writes directly,
 * while the modified-cell count and the four border colour references sit behind getter and setter
 * pairs. Nothing is checked or derived here, and every field keeps its Java default (0, false or
 * null) until something assigns it. A reader of a setting that was never stored therefore sees
 * zero or null rather than an error.
 */
package unnamed;

/**
 * The section properties that RecordParser.parseRecords reads from a run of property records
 * (one field per record type it knows; the rest stay at their defaults).
 */
public final class DocSectionProperties {
    public byte sheetType;
    public byte viewMode;
    /**
     * Kept as the reference assigned, so later changes to the array by whoever holds it show
     * through this field.
     */
    public byte[] externSheetData;
    public boolean isFile;
    public boolean hideColumnHeadings;
    public short splitPosition;
    public short splitMode;
    public boolean showGridLines;
    public short zoom;
    public int gridLineColor;
    public boolean hideRowHeadings;
    public byte sheetAlignment;
    public short sheetNumber;
    public short chartNumber;
    public boolean hasParameters;
    public boolean rightToLeft;
    public byte paneType;
    public byte activePane;
    public short defaultCellWidth;
    public int sheetFont;
    public int hiddenColumnAxis;
    public int hiddenRowAxis;
    public boolean unsynced;
    public byte sheetState;
    public short topRow;
    public short leftColumn;
    public byte outlineLevel;
    public int selectedRange;
    public int printArea;
    public int rowList;
    public int columnList;
    public int visibleHeadingRows;
    public int visibleHeadingColumns;
    public int pageBreak;
    public short chartSheetFontSize;
    public boolean chartSheetBold;
    public int selection;
    public int defaultFont;
    public int fontSize;
    public short tabPosition;
    /**
     * A signed byte, so the count it can hold runs from -128 to 127.
     */
    private byte numberOfModifiedCells;
    /**
     * Each border stays null until its setter runs. Setters store the reference given, so one
     * BorderColorRef may be shared by several sides.
     */
    private BorderColorRef leftBorder;
    private BorderColorRef topBorder;
    private BorderColorRef bottomBorder;
    private BorderColorRef rightBorder;

    public byte getNumberOfModifiedCells() {
        return numberOfModifiedCells;
    }

    public void setNumberOfModifiedCells(byte numberOfModifiedCells) {
        this.numberOfModifiedCells = numberOfModifiedCells;
    }

    public BorderColorRef getLeftBorder() {
        return leftBorder;
    }

    public void setLeftBorder(BorderColorRef leftBorder) {
        this.leftBorder = leftBorder;
    }

    public BorderColorRef getTopBorder() {
        return topBorder;
    }

    public void setTopBorder(BorderColorRef topBorder) {
        this.topBorder = topBorder;
    }

    public BorderColorRef getBottomBorder() {
        return bottomBorder;
    }

    public void setBottomBorder(BorderColorRef bottomBorder) {
        this.bottomBorder = bottomBorder;
    }

    public BorderColorRef getRightBorder() {
        return rightBorder;
    }

    public void setRightBorder(BorderColorRef rightBorder) {
        this.rightBorder = rightBorder;
    }
}
