/*
 * Models one cell of a DrawingML table and works out its size, borders, indents and styled text on
 * demand. init reads the span and merge attributes, picks the cell properties and text body from
 * the children, and reaches the row and table through the parent chain. The table layout must then
 * set rowIndex and columnIndex, because the size and style methods throw IllegalStateException
 * while either is -1. Spanned sizes, indents, non-null borders and the styled paragraphs are
 * computed once and cached, so later changes to the table, style or text are not seen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class DrawingMlTableCell extends RoundtripObject {
    private boolean hMerge;
    private boolean isAutonumberingApplied;
    /**
     * Cached per-paragraph indents; null until getParagraphIndents first runs.
     */
    private List paragraphsIndents;
    public TableCellProperties properties;
    private DrawingMlTableRow row;
    public Table table;
    public TableStyleRegion tableCellStyle;
    public TextBody textBody;
    private boolean vMerge;
    /**
     * -1 until the table layout assigns the cell's column and row.
     */
    public int columnIndex = -1;
    public int rowIndex = -1;
    /**
     * -1 means not yet computed; getSpannedWidth and getSpannedHeight fill these once.
     */
    private int spannedWidth = -1;
    private int spannedHeight = -1;
    public int rowSpan = 1;
    public int gridSpan = 1;
    public FillStyle fill;
    /**
     * Border cache, indexed by BorderSide ordinal.
     */
    private LineProperties[] lines = new LineProperties[BorderSide.values().length];
    /**
     * Styled paragraph text built by getParagraphs; empty until then.
     */
    private List textParagraphs = new ArrayList();

    public DrawingMlTableCell(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    public final int getSpannedWidth() {
        if (this.columnIndex < 0) {
            throw new IllegalStateException();
        }
        // Sums the widths of the gridSpan columns that start at columnIndex. For example,
        // columnIndex 1 and gridSpan 2 with column widths 100, 200 and 300 give 200 + 300 = 500.
        if (this.spannedWidth < 0) {
            this.spannedWidth = 0;
            int i = 0;
            while (i < this.gridSpan) {
                int spannedWidth = this.spannedWidth;
                Table table = this.table;
                int columnWidth = table.getColumnWidth(this.columnIndex + i);
                this.spannedWidth = spannedWidth + columnWidth;
                i++;
            }
        }
        return this.spannedWidth;
    }

    public final FillStyle resolveFill(FillStyle fillStyle) {
        // Only a solid fill has its color resolved against the slide that holds the table; any
        // other fill is returned as given.
        if (fillStyle instanceof SolidFill) {
            BaseSlide abstractSlide = this.table.frame.getAbstractSlide();
            fillStyle = fillStyle.withColor(((SolidFill) fillStyle).color.resolve(abstractSlide), abstractSlide);
        }
        return fillStyle;
    }

    public final LineProperties getLine(BorderSide borderSide) {
        // Looks first in this cell's cache, then in the cell properties, then in the table style
        // region.
        LineProperties lineProperties = this.lines[borderSide.ordinal()];
        if (lineProperties == null) {
            // properties must have been set by init, or this throws NullPointerException.
            lineProperties = this.properties.lines[borderSide.ordinal()];
            if (lineProperties == null && this.tableCellStyle != null) {
                lineProperties = this.tableCellStyle.lines[borderSide.ordinal()];
                if (lineProperties != null) {
                    // A style border is copied with a resolved fill, so the style region's own
                    // LineProperties object is left unchanged.
                    FillStyle resolveFill = resolveFill(lineProperties.fill);
                    LineProperties lineProperties2 = new LineProperties(lineProperties.getFullName());
                    lineProperties2.width = lineProperties.width;
                    lineProperties2.presetDash = lineProperties.presetDash;
                    lineProperties2.fill = resolveFill;
                    lineProperties = lineProperties2;
                }
            }
            // A null result is stored too, but because the cache check tests for null, such a side
            // is looked up again on every call.
            this.lines[borderSide.ordinal()] = lineProperties;
        }
        return lineProperties;
    }

    public final List getParagraphIndents() {
        // textBody must have been set by init.
        List list = this.textBody.paragraphs;
        // Computed once; later paragraph edits are not reflected.
        if (this.paragraphsIndents == null) {
            this.paragraphsIndents = new ArrayList(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                DrawingMlParagraph paragraph2 = (DrawingMlParagraph) it.next();
                if (paragraph2.props != null) {
                    ParagraphProperties paragraphProperties = paragraph2.props;
                    String alignment = paragraphProperties.getAlignment();
                    // The indent falls back to the left margin when it is 0.
                    int indentAttribute = paragraphProperties.getIndentAttribute();
                    if (indentAttribute == 0) {
                        indentAttribute = paragraphProperties.getMarginLeftAttribute();
                    }
                    // The indent counts only for justified paragraphs, and only as an absolute
                    // value; any other alignment gives 0 here.
                    int abs = Math.abs(alignment != null && alignment.equals("just") ? indentAttribute : 0);
                    int paraLevel = paragraphProperties.getParaLevel();
                    // Paragraphs above level 0 add the left margin of their level from the frame's
                    // shape registry. For example, a justified paragraph with indent -300 gives
                    // 300 at level 0, and 800 at level 1 if that level's margin is 500.
                    this.paragraphsIndents.add(Integer.valueOf(paragraphProperties.getParaLevel() > 0 ? this.table.frame.getShapeRegistry().getLevel(paraLevel).getMarginLeftAttribute() + abs : abs));
                } else {
                    this.paragraphsIndents.add(Integer.valueOf(0));
                }
            }
        }
        return this.paragraphsIndents;
    }

    public final void applyTableStyle() {
        // Each cell merges its style only once: nothing happens without a table style, or once
        // tableCellStyle is set.
        if (this.rowIndex == -1 || this.columnIndex == -1) {
            throw new IllegalStateException("Row index/Column index should be inicialized first");
        } else if (this.table.getTableStyle() != null && this.tableCellStyle == null) {
            Table table = this.table;
            TableStyle tableStyle = this.table.getTableStyle();
            int i = this.rowIndex;
            int columnIndex = this.columnIndex;
            // Regions are merged in this order: one edge region, then the row band, then the
            // column band, then the whole-table region. The edge region is the first that applies
            // of first row (row 0), first column (column 0), last row and last column. Band parity
            // shifts by one when a header row or column is flagged: with firstRow on, row 1 uses
            // band1H and row 2 uses band2H; with it off, row 0 uses band1H.
            this.tableCellStyle = Table.mergeStyles(Table.mergeStyles(Table.mergeStyles(Table.mergeStyles(null, i == 0 && table.properties.firstRow ? tableStyle.firstRow : columnIndex == 0 && table.properties.firstCol ? tableStyle.firstCol : i == table.rows.size() - 1 && table.properties.lastRow ? tableStyle.lastRow : columnIndex == table.grid.columnWidthLength - 1 && table.properties.lastCol ? tableStyle.lastCol : null), table.properties.bandRow ? (((table.properties.firstRow ? i - 1 : i) & 1) == 0 ? tableStyle.band1H : tableStyle.band2H) : null), table.properties.bandCol ? (((table.properties.firstCol ? columnIndex - 1 : columnIndex) & 1) == 0 ? tableStyle.band1V : tableStyle.band2V) : null), tableStyle.wholeTbl);
        }
    }

    public final boolean isMerged() {
        return this.hMerge || this.vMerge;
    }

    public final int getContentWidth() {
        // For example, a spanned width of 500 with left and right margins of 50 gives 400; the
        // result can be negative when the margins exceed the width.
        return (getSpannedWidth() - this.properties.leftMargin) - this.properties.rightMargin;
    }

    public final List getParagraphs() {
        List list = this.textBody.paragraphs;
        // The numbering pass runs once per cell and writes each numbered paragraph's
        // autonumCounter into its bullet, so the paragraphs' properties change in place.
        if (!this.isAutonumberingApplied) {
            // next counter value and numbering type for each paragraph level
            ArrayList counters = new ArrayList();
            ArrayList types = new ArrayList();
            boolean numberingActive = false;
            int lastStartAt = 0;
            int lastLevel = 0;
            for (DrawingMlParagraph paragraph2 : (List<DrawingMlParagraph>) this.textBody.paragraphs) {
                // Paragraphs with no runs or no properties are skipped and do not break a numbered
                // sequence.
                if (paragraph2.runs.size() > 0) {
                    ParagraphProperties props = paragraph2.props;
                    if (props != null) {
                        boolean numbered;
                        if (props.isBullet() && props.getBullet().autoNum) {
                            int autonumStartAt = props.getBullet().autonumStartAt;
                            int autonumType = props.getBullet().autonumType;
                            // Grows both lists so that the paragraph's level has a slot; new slots
                            // start with counter 0 and type -1.
                            while (counters.size() <= props.getParaLevel()) {
                                counters.add(Integer.valueOf(0));
                                types.add(Integer.valueOf(-1));
                            }
                            Integer counter = (Integer) counters.get(props.getParaLevel());
                            // A level restarts at 0 when its numbering type differs from the last
                            // type used at that level.
                            if (((Integer) types.get(props.getParaLevel())).intValue() != props.getBullet().autonumType) {
                                counter = 0;
                            }
                            // A positive start value that differs from the previous one sets the
                            // counter to the start minus 1. For example, three level-0 paragraphs
                            // with start 5 get counters 4, 5 and 6, because only the first one
                            // sees a change of start value.
                            if (lastStartAt != autonumStartAt && autonumStartAt > 0) {
                                counter = autonumStartAt - 1;
                            }
                            props.getBullet().autonumCounter = counter;
                            // Moving up to a shallower level resets the counter of each deeper
                            // level passed, so a nested list that starts again later counts from
                            // 0.
                            for (; props.getParaLevel() < lastLevel; lastLevel--) {
                                if (lastLevel < counters.size()) {
                                    counters.set(lastLevel, 0);
                                }
                            }
                            counters.set(props.getParaLevel(), counter.intValue() + 1);
                            types.set(props.getParaLevel(), autonumType);
                            lastLevel = props.getParaLevel();
                            numberingActive = true;
                            lastStartAt = autonumStartAt;
                            numbered = true;
                        } else {
                            numbered = false;
                        }
                        // A non-numbered paragraph at the same level as the last numbered one
                        // resets that level's counter and ends the sequence, so the next numbered
                        // paragraph there starts again.
                        if (!numbered && numberingActive && lastLevel == props.getParaLevel()) {
                            counters.set(lastLevel, 0);
                            lastLevel = props.getParaLevel();
                            numberingActive = false;
                        }
                    }
                }
            }
            this.isAutonumberingApplied = true;
        }
        // Styled text is built once; with no paragraphs the list stays empty, and this loop is
        // retried on each call.
        if (this.textParagraphs.size() == 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Called for every paragraph but merges only the first time; it throws while
                // rowIndex or columnIndex is still -1.
                applyTableStyle();
                GapSpannable gapSpannable = new GapSpannable(DocumentActions.replaceSymbols(((DrawingMlParagraph) list.get(i)).getText()));
                String fontName;
                // Without a table style or a theme, fontName stays null, and bold and italic stay
                // null without a table style.
                if (this.tableCellStyle != null) {
                    String fontReference = this.tableCellStyle.getFontReference();
                    Theme theme = this.table.frame.getAbstractSlide().getThemeData();
                    if (theme != null) {
                        fontName = theme.resolveFontTypeface(fontReference);
                    } else {
                        fontName = null;
                    }
                } else {
                    fontName = null;
                }
                Boolean textBold = this.tableCellStyle != null ? this.tableCellStyle.getTextBold() : null;
                Boolean textItalic = this.tableCellStyle != null ? this.tableCellStyle.getTextItalic() : null;
                DrawingMlParagraph paragraph = (DrawingMlParagraph) list.get(i);
                // opaque black unless the table style gives a text color
                int color = -16777216;
                if (this.tableCellStyle != null) {
                    ColorValue textColor = this.tableCellStyle.getTextColor();
                    // The style's text color is resolved against the slide; if it does not
                    // resolve, the text stays black.
                    ColorValue colorValue = textColor != null ? textColor.resolve(this.table.frame.getAbstractSlide()) : null;
                    if (colorValue != null) {
                        color = colorValue.getValue();
                    }
                }
                SlideTextBuilder.applyParagraphSpansWithFont(gapSpannable, paragraph, fontName, color, textBold, textItalic);
                this.textParagraphs.add(gapSpannable);
            }
        }
        return this.textParagraphs;
    }

    public final int getSpannedHeight() {
        int i = 0;
        if (this.rowIndex < 0) {
            throw new IllegalStateException();
        }
        if (this.spannedHeight < 0) {
            this.spannedHeight = 0;
            // Sums the heights of the rowSpan rows that start at rowIndex. For example, rowIndex 0
            // and rowSpan 2 with row heights 40 and 60 give 100; a span past the last row throws
            // IndexOutOfBoundsException.
            while (i < this.rowSpan) {
                int spannedHeight = this.spannedHeight;
                Table table = this.table;
                int spannedRow = this.rowIndex + i;
                this.spannedHeight = spannedHeight + ((DrawingMlTableRow) table.rows.get(spannedRow)).height;
                i++;
            }
        }
        return this.spannedHeight;
    }

    public final int getContentHeight() {
        // Spanned height less the top and bottom margins.
        return (getSpannedHeight() - this.properties.topMargin) - this.properties.bottomMargin;
    }

    @Override
    public final void init() {
        if (hasAttribute("rowSpan")) {
            // A span attribute that is not an integer throws NumberFormatException; an absent span
            // keeps 1.
            this.rowSpan = Integer.parseInt(getAttribute("rowSpan"));
        }
        if (hasAttribute("gridSpan")) {
            this.gridSpan = Integer.parseInt(getAttribute("gridSpan"));
        }
        if (hasAttribute("hMerge")) {
            // Only the exact value "1" counts as merged; any other value, such as "true", leaves
            // the flag false.
            this.hMerge = getAttribute("hMerge").equals("1");
        }
        if (hasAttribute("vMerge")) {
            boolean z = true;
            if (!getAttribute("vMerge").equals("1")) {
                z = false;
            }
            this.vMerge = z;
        }
        Iterator it = iterator();
        while (it.hasNext()) {
            XmlElement xmlElement = (XmlElement) it.next();
            // If several children of one kind occur, the last one wins.
            if (xmlElement instanceof TableCellProperties) {
                this.properties = (TableCellProperties) xmlElement;
            } else if (xmlElement instanceof TextBody) {
                this.textBody = (TextBody) xmlElement;
            }
        }
        // The parent must be a DrawingMlTableRow, and the row's parent must be a Table.
        this.row = (DrawingMlTableRow) getParent();
        this.table = (Table) this.row.getParent();
    }
}
