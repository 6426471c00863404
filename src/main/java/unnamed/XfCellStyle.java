/*
 * Holds one cell format record: flags saying whether each part applies, indices into shared font,
 * fill, border and number format tables, and alignment, wrap, indent and rotation values.
 * loadFromXml fills it from an element's attributes and alignment children. The getters then
 * resolve the indices through the singletons FillTable, FontTable, CellBorderRegistry,
 * NumberFormatRegistry and IndexedColorPalette. setFont, registerFill, setFillArgb and
 * setDataFormatString reuse a matching table entry or append a new one, then store its index. The
 * border setters write into the record CellBorderRegistry.get returns for borderIndex; copyFrom
 * first points borderIndex at a freshly appended copy of another style's borders.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class XfCellStyle implements CellFormatStyle {
    /**
     * The apply* flags default to true. applyAlignment gates getAlignment and
     * getVerticalAlignment, applyFont gates resolveFont, and applyFill gates getFillPatternType
     * and getBackgroundRgb.
     */
    private boolean applyAlignment = true;

    private boolean applyBorder = true;
    private boolean applyFill = true;
    private boolean applyFont = true;
    private boolean applyNumberFormat = true;
    private boolean applyProtection = true;

    /**
     * A has* flag turns true only when loadFromXml meets the matching attribute (setFillArgb also
     * sets hasApplyFill), so a caller can tell an explicit value from the default true.
     */
    private boolean hasApplyAlignment = false;
    private boolean hasApplyBorder = false;
    private boolean hasApplyFill = false;
    private boolean hasApplyFont = false;
    private boolean hasApplyNumberFormat = false;
    private boolean hasApplyProtection = false;

    private boolean locked;
    /**
     * Position of this style's border record in CellBorderRegistry, read from borderId; copyFrom
     * repoints it at the copy it appends.
     */
    private int borderIndex;
    /**
     * Position in FillTable, read from fillId or set by setFillArgb and registerFill.
     */
    private int fillIndex;
    /**
     * Position in FontTable; resolveFont ignores it and uses entry 0 when applyFont is false.
     */
    private int fontIndex;
    private int numberFormatIndex;
    /**
     * Read from xfId and exposed by getParentStyleIndex; no lookup through it happens in this
     * class.
     */
    private int parentStyleIndex;
    private short horizontalAlignment;
    /**
     * 2 is also what getVerticalAlignment reports when applyAlignment is false, and what
     * loadFromXml resets to before reading children.
     */
    private short verticalAlignment = 2;
    private boolean wrapText;
    private short indent = 0;
    private short textRotation = 0;
    /**
     * foregroundRgb starts black and backgroundRgb white. getBackgroundRgb either replaces the
     * backgroundRgb reference or writes 255 into each of its elements.
     */
    private short[] foregroundRgb = {0, 0, 0};
    private short[] backgroundRgb = {255, 255, 255};
    /**
     * Copied from the last alignment child loadFromXml reads, or set by
     * markHorizontalAlignmentFound and markVerticalAlignmentFound.
     */
    private boolean hasHorizontalAlignment = false;
    private boolean hasVerticalAlignment = false;
    private boolean hasIndentAlignment = false;
    /**
     * Set only by setQuotePrefix and the copy constructor, and reported by getPhysicalRowCount;
     * equals and hashCode leave it out.
     */
    private int quotePrefix = 0;

    /**
     * Returned by getPatternColor when there is no visible fill.
     */
    private static final SpreadsheetColor DEFAULT_COLOR = new SpreadsheetColor();
    /**
     * A shared instance built by the no-argument constructor, so every field holds its declared
     * default.
     */
    public static final XfCellStyle DEFAULT_CELL_STYLE = new XfCellStyle();
    private static final HashMap lineStyles;

    static {
        // Filled once at class load and shared by all instances for both directions of the style
        // lookup.
        lineStyles = new BorderStyleMap();
    }

    /**
     * The map is keyed by name, so finding the name for a code means scanning every entry. Codes
     * in BorderStyleMap are unique, so HashMap iteration order cannot change which name matches.
     * Any code outside 0 to 13, e.g. 20, falls through to "none".
     */
    private static String borderStyleName(short styleIndex) {
        Iterator iterator = lineStyles.keySet().iterator();
        String name;
        while (iterator.hasNext()) {
            name = (String) iterator.next();
            Integer index = (Integer) lineStyles.get(name);
            if (index.shortValue() == styleIndex) {
                return name;
            }
        }
        name = "none";
        return name;
    }

    /**
     * An unknown name, or null (a missing key makes HashMap.get return null), gives 0, the same
     * code as "none"; e.g. "dashDot" gives 9.
     */
    private static short borderStyleIndex(String name) {
        Integer index = (Integer) lineStyles.get(name);
        return index == null ? 0 : index.shortValue();
    }

    public final void setApplyAlignment(boolean value) {
        applyAlignment = value;
    }

    /**
     * has* reports whether the XML carried the attribute, and is* reports the effective value,
     * which stays true when the attribute was absent.
     */
    public final boolean hasApplyAlignment() {
        return hasApplyAlignment;
    }

    public final boolean isApplyAlignment() {
        return applyAlignment;
    }

    public final boolean hasApplyBorder() {
        return hasApplyBorder;
    }

    public final boolean isApplyBorder() {
        return applyBorder;
    }

    public final boolean hasApplyFill() {
        return hasApplyFill;
    }

    public final boolean isApplyFill() {
        return applyFill;
    }

    public final boolean hasApplyFont() {
        return hasApplyFont;
    }

    public final boolean isApplyFont() {
        return applyFont;
    }

    public final boolean hasApplyNumberFormat() {
        return hasApplyNumberFormat;
    }

    public final boolean isApplyNumberFormat() {
        return applyNumberFormat;
    }

    public final boolean hasApplyProtection() {
        return hasApplyProtection;
    }

    public final boolean isApplyProtection() {
        return applyProtection;
    }

    public final int getBorderIndex() {
        return borderIndex;
    }

    public final int getFillIndex() {
        return fillIndex;
    }

    public final int getFontIndex() {
        return fontIndex;
    }

    public final int getNumberFormatIndex() {
        return numberFormatIndex;
    }

    public final int getParentStyleIndex() {
        return parentStyleIndex;
    }

    public XfCellStyle() {
    }

    /**
     * A null source leaves constructor defaults. The RGB arrays are copied element-wise so
     * in-place writes in getBackgroundRgb cannot reach the source.
     */
    public XfCellStyle(XfCellStyle source) {
        if (source != null) {
            applyAlignment = source.applyAlignment;
            applyBorder = source.applyBorder;
            applyFill = source.applyFill;
            applyFont = source.applyFont;
            applyNumberFormat = source.applyNumberFormat;
            applyProtection = source.applyProtection;
            hasApplyAlignment = source.hasApplyAlignment;
            hasApplyBorder = source.hasApplyBorder;
            hasApplyFill = source.hasApplyFill;
            hasApplyFont = source.hasApplyFont;
            hasApplyNumberFormat = source.hasApplyNumberFormat;
            hasApplyProtection = source.hasApplyProtection;
            locked = source.locked;
            borderIndex = source.borderIndex;
            fillIndex = source.fillIndex;
            fontIndex = source.fontIndex;
            numberFormatIndex = source.numberFormatIndex;
            parentStyleIndex = source.parentStyleIndex;
            horizontalAlignment = source.horizontalAlignment;
            verticalAlignment = source.verticalAlignment;
            wrapText = source.wrapText;
            foregroundRgb = new short[] {source.foregroundRgb[0], source.foregroundRgb[1], source.foregroundRgb[2]};
            backgroundRgb = new short[] {source.backgroundRgb[0], source.backgroundRgb[1], source.backgroundRgb[2]};
            hasHorizontalAlignment = source.hasHorizontalAlignment;
            hasVerticalAlignment = source.hasVerticalAlignment;
            indent = source.indent;
            textRotation = source.textRotation;
            hasIndentAlignment = source.hasIndentAlignment;
            quotePrefix = source.quotePrefix;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Compares both alignments, the five apply flags other than applyProtection, locked, the
        // five table indices, indent, rotation, wrap and both RGB arrays by content. quotePrefix,
        // the has* flags and registryIndex are not compared, so styles that differ only in those
        // are equal.
        return this == other ? true : (other != null && this.getClass() == other.getClass() ? (this.horizontalAlignment != ((XfCellStyle) other).horizontalAlignment ? false : (this.verticalAlignment != ((XfCellStyle) other).verticalAlignment ? false : (this.applyAlignment != ((XfCellStyle) other).applyAlignment ? false : (this.applyBorder != ((XfCellStyle) other).applyBorder ? false : (this.applyFill != ((XfCellStyle) other).applyFill ? false : (this.applyFont != ((XfCellStyle) other).applyFont ? false : (this.applyNumberFormat != ((XfCellStyle) other).applyNumberFormat ? false : (this.locked != ((XfCellStyle) other).locked ? false : (this.borderIndex != ((XfCellStyle) other).borderIndex ? false : (this.fillIndex != ((XfCellStyle) other).fillIndex ? false : (this.fontIndex != ((XfCellStyle) other).fontIndex ? false : (this.indent != ((XfCellStyle) other).indent ? false : (this.textRotation != ((XfCellStyle) other).textRotation ? false : (this.numberFormatIndex != ((XfCellStyle) other).numberFormatIndex ? false : (this.wrapText != ((XfCellStyle) other).wrapText ? false : (this.parentStyleIndex != ((XfCellStyle) other).parentStyleIndex ? false : (!Arrays.equals(this.foregroundRgb, ((XfCellStyle) other).foregroundRgb) ? false : Arrays.equals(this.backgroundRgb, ((XfCellStyle) other).backgroundRgb)))))))))))))))))) : false);
    }

    @Override
    public final int hashCode() {
        // Uses exactly the fields equals compares, folded with multiplier 31, so equal styles hash
        // alike. backgroundRgb is included, and getBackgroundRgb rewrites it, so both hash and
        // equality can change after that call.
        return (((((((((((((((((this.applyAlignment ? 1 : 0) * 31 + (this.applyBorder ? 1 : 0)) * 31 + (this.applyFill ? 1 : 0)) * 31 + (this.applyFont ? 1 : 0)) * 31 + (this.applyNumberFormat ? 1 : 0)) * 31 + (this.locked ? 1 : 0)) * 31 + this.borderIndex) * 31 + this.fillIndex) * 31 + this.fontIndex) * 31 + this.numberFormatIndex) * 31 + this.parentStyleIndex) * 31 + this.horizontalAlignment) * 31 + this.verticalAlignment) * 31 + (this.wrapText ? 1 : 0)) * 31 + this.indent) * 31 + this.textRotation) * 31 + (this.foregroundRgb != null ? Arrays.hashCode(this.foregroundRgb) : 0)) * 31 + (this.backgroundRgb != null ? Arrays.hashCode(this.backgroundRgb) : 0);
    }

    @Override
    public final int getPhysicalRowCount() {
        return quotePrefix;
    }

    @Override
    public final int resolveAutoColor(WorkbookModel workbook, short colorIndex, int index, boolean enabled) {
        // Reads only colorIndex and looks it up in the shared indexed palette; workbook, index and
        // enabled are not read.
        return IndexedColorPalette.getInstance().getArgb(colorIndex);
    }

    @Override
    public final int resolvePaletteColor(short colorIndex, int index, WorkbookModel workbook) {
        // Same palette lookup as resolveAutoColor; workbook and index are not read.
        return IndexedColorPalette.getInstance().getArgb(colorIndex);
    }

    /**
     * getFillPatternType 1 (solid) uses the foreground colour and 2 uses the background. The explicit ""
     * check matters because getFillPatternType would report 2 for an empty pattern type.
     */
    @Override
    public final StyleSet getPatternColor() {
        FillTable fillTable = FillTable.getInstance();
        Fill fill;
        PatternFill patternFill;
        // DEFAULT_COLOR comes back when the fill entry is null, it has no pattern fill, its type
        // is empty or "none", or getFillPatternType reports 0, which includes applyFill being
        // false. For example, a "mediumGray" pattern with applyFill true reports 2 and so yields
        // the background colour.
        return (fill = fillTable.get(fillIndex)) != null && (patternFill = fill.patternFill) != null && !patternFill.patternType.equals("") && !patternFill.patternType.equals("none") && this.getFillPatternType() != 0 ? (this.getFillPatternType() == 1 ? patternFill.getForegroundColor() : patternFill.getBackgroundColor()) : DEFAULT_COLOR;
    }

    @Override
    public final FontInfo resolveFont(WorkbookModel workbook) {
        // When applyFont is false, the table's font 0 stands in whatever fontIndex holds; the
        // workbook argument is not read.
        return this.applyFont ? FontTable.getInstance().get(fontIndex) : FontTable.getInstance().get(0);
    }

    /**
     * Every border read and write below goes through these four getters, which look up the
     * CellBorders record at borderIndex on each call, so after copyFrom they reach the copied
     * record.
     */
    public final BorderElement getBottomBorder() {
        return CellBorderRegistry.get(borderIndex).bottomBorder;
    }

    public final CellBorder getLeftBorder() {
        return CellBorderRegistry.get(borderIndex).leftBorder;
    }

    public final RightBorder getRightBorder() {
        return CellBorderRegistry.get(borderIndex).rightBorder;
    }

    public final Border getTopBorder() {
        return CellBorderRegistry.get(borderIndex).topBorder;
    }

    // The border colours, as the cell view reads them.
    public final StyleProvider getTopColor() {
        return getTopBorder();
    }

    public final StyleProvider getBottomColor() {
        return getBottomBorder();
    }

    public final StyleProvider getLeftColor() {
        return getLeftBorder();
    }

    public final StyleProvider getRightColor() {
        return getRightBorder();
    }

    // The index of this style in the workbook's style table.
    public final int getForegroundIndex() {
        return CellStyleRegistry.getCellStyleIndex(this);
    }

    public final int getStyleIndex() {
        // Asks CellStyleRegistry on every call instead of reading registryIndex.
        return CellStyleRegistry.getCellStyleIndex(this);
    }

    // The index the renderers compare with the sheet's default style (getPhysicalRowCount is the
    // quote prefix here).
    @Override
    public final int getIndex() {
        return getStyleIndex();
    }

    // Set by the registry when the style is added to it.
    public final void setIndex(int index) {
        registryIndex = index;
    }

    /**
     * Written only by setIndex; getIndex and getStyleIndex ask the registry instead of reading it.
     */
    private int registryIndex;

    /**
     * These return the same values as getFontIndex, getFillIndex and getBorderIndex.
     */
    public final int getFontId() {
        return fontIndex;
    }

    public final int getFillId() {
        return fillIndex;
    }

    public final int getBorderId() {
        return borderIndex;
    }

    @Override
    public final String getDataFormatString() {
        String formatCode = NumberFormatRegistry.getFormatCode(numberFormatIndex);
        // An ID the registry has no code for comes back as null and is reported as "General".
        return formatCode == null ? "General" : formatCode;
    }

    public final short getTextRotation() {
        return textRotation;
    }

    @Override
    public final void resetIndent() {
        indent = 0;
    }

    public final void resetFillIndex(int index) {
        // Sets the fill index to 0 whatever index is passed.
        fillIndex = 0;
    }

    @Override
    public final void setLeftBorderArgb(int alpha, int red, int green, int blue) {
        // Writes into the left side of the record CellBorderRegistry.get returns for borderIndex,
        // not into this object. The int arguments are narrowed to short; the right, top and bottom
        // colour setters work the same way.
        this.getLeftBorder().borderColor = new SpreadsheetColor((short) alpha, (short) red, (short) green, (short) blue);
    }

    /**
     * Attributes that are absent keep their current values. Present apply* values are xsd:boolean,
     * "1" or "true" for true.
     */
    public final void loadFromXml(XmlElement element) {
        // Each apply* attribute that is present sets both the has* flag and the value; an absent
        // one leaves both as they were.
        String attribute = element.getAttribute("applyAlignment");
        String idAttribute;
        if (attribute != null) {
            hasApplyAlignment = true;
            applyAlignment = XParagraphProperties.isTrueValue(attribute);
        }

        if ((attribute = element.getAttribute("applyBorder")) != null) {
            hasApplyBorder = true;
            applyBorder = XParagraphProperties.isTrueValue(attribute);
        }

        if ((attribute = element.getAttribute("applyFill")) != null) {
            hasApplyFill = true;
            applyFill = XParagraphProperties.isTrueValue(attribute);
        }

        if ((attribute = element.getAttribute("applyFont")) != null) {
            hasApplyFont = true;
            applyFont = XParagraphProperties.isTrueValue(attribute);
        }

        if ((attribute = element.getAttribute("applyNumberFormat")) != null) {
            hasApplyNumberFormat = true;
            applyNumberFormat = XParagraphProperties.isTrueValue(attribute);
        }

        if ((attribute = element.getAttribute("applyProtection")) != null) {
            hasApplyProtection = true;
            applyProtection = XParagraphProperties.isTrueValue(attribute);
        }

        // The ID attributes go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException after the earlier fields of this call have already changed.
        if ((idAttribute = element.getAttribute("borderId")) != null) {
            borderIndex = Integer.parseInt(idAttribute);
        }

        if ((idAttribute = element.getAttribute("fillId")) != null) {
            fillIndex = Integer.parseInt(idAttribute);
        }

        if ((idAttribute = element.getAttribute("fontId")) != null) {
            fontIndex = Integer.parseInt(idAttribute);
        }

        if ((idAttribute = element.getAttribute("numFmtId")) != null) {
            numberFormatIndex = Integer.parseInt(idAttribute);
        }

        if ((idAttribute = element.getAttribute("xfId")) != null) {
            parentStyleIndex = Integer.parseInt(idAttribute);
        }

        // Alignment is reset to 0 and 2 before the children are read, so an element without
        // children ends with those values rather than its earlier ones. wrapText, indent and
        // rotation are not reset here.
        horizontalAlignment = 0;
        verticalAlignment = 2;
        if (element.getChildren() != null) {
            Iterator iterator = element.getChildren().iterator();

            // Every child is read as an alignment element and overwrites all alignment fields, so
            // with several children the last one wins. For example, horizontal values 1 and then 3
            // leave 3.
            while (iterator.hasNext()) {
                XmlElement child = (XmlElement) iterator.next();
                CellAlignment alignment = new CellAlignment(child);
                hasHorizontalAlignment = alignment.horizontalAlignmentAttrFound;
                hasVerticalAlignment = alignment.verticalAlignmentAttrFound;
                hasIndentAlignment = alignment.indentAlignmentAttrFound;
                horizontalAlignment = alignment.align;
                verticalAlignment = alignment.alignVertical;
                wrapText = alignment.wrapText;
                indent = alignment.indent;
                textRotation = alignment.textRotation;
            }
        }
    }

    @Override
    public final void copyFrom(CellFormatStyle style) {
        // Only an XfCellStyle source has any effect; null or another implementation leaves this
        // style unchanged. Of the source, only its borders are taken over.
        XfCellStyle source = null;
        if (style != null && style instanceof XfCellStyle) {
            source = (XfCellStyle) style;
        }

        if (source != null) {
            // Each side is rebuilt from its style and colour into a new CellBorders, which is
            // appended to the registry. borderIndex then becomes count() - 1, the appended
            // record's position; e.g. 5 records before the add gives index 5.
            CellBorders borders = CellBorderRegistry.get(source.borderIndex);
            CellBorder leftBorder = borders.leftBorder;
            RightBorder rightBorder = borders.rightBorder;
            Border topBorder = borders.topBorder;
            BorderElement bottomBorder = borders.bottomBorder;
            CellBorders copy = new CellBorders();
            copy.leftBorder = new CellBorder(leftBorder.borderStyle, leftBorder.borderColor);
            copy.rightBorder = new RightBorder(rightBorder.borderStyle, rightBorder.borderColor);
            copy.topBorder = new Border(topBorder.borderStyle, topBorder.borderColor);
            copy.bottomBorder = new BorderElement(bottomBorder.borderStyle, bottomBorder.borderColor);
            CellBorderRegistry.getInstance().add(copy);
            borderIndex = CellBorderRegistry.getInstance().count() - 1;
        }
    }

    @Override
    public final void setFont(FontInfo font) {
        // The cast throws ClassCastException for a FontInfo that is not a Font. An entry that
        // indexOf finds is reused. Otherwise the index is taken as size() before the add, so with
        // 3 fonts the new one becomes fontIndex 3.
        int index = FontTable.getInstance().indexOf((Font) font);
        if (index == -1) {
            fontIndex = FontTable.getInstance().size();
            FontTable.getInstance().add((Font) font);
        } else {
            fontIndex = index;
        }

    }

    @Override
    public final void setFillArgb(WorkbookModel workbook, int alpha, int red, int green, int blue) {
        Fill fill;
        // A new Fill is built on every call; the null check covers a Fill whose constructor leaves
        // patternFill unset.
        if ((fill = new Fill()).patternFill == null) {
            fill.patternFill = new PatternFill();
        }

        PatternFill patternFill = fill.patternFill;
        SpreadsheetColor color = new SpreadsheetColor((short) alpha, (short) red, (short) green, (short) blue);
        // Alpha 0 sets the pattern type to "none" and leaves both colours unset. Any other alpha
        // puts the same colour in foreground and background, and patternType keeps whatever the
        // new PatternFill starts with.
        if (alpha == 0) {
            patternFill.patternType = "none";
            fillIndex = 0;
        } else {
            patternFill.bgColor = color;
            patternFill.fgColor = color;
        }

        // registerFill finds or appends the fill and sets fillIndex. applyFill and hasApplyFill
        // are then forced true so that getFillPatternType and getBackgroundRgb read this fill.
        this.registerFill(fill);
        fillIndex = FillTable.getInstance().indexOf(fill);
        applyFill = true;
        hasApplyFill = true;
    }

    /**
     * Same find-or-append steps as setFont: an equal existing fill is reused, otherwise fillIndex
     * is the table size before the add.
     */
    public final void registerFill(Fill fill) {
        int index = FillTable.getInstance().indexOf(fill);
        if (index == -1) {
            fillIndex = FillTable.getInstance().size();
            FillTable.getInstance().add(fill);
        } else {
            fillIndex = index;
        }

    }

    @Override
    public final void setDataFormatString(String format) {
        // Searches a copy of the document's number formats for an entry whose string equals format
        // and reuses its key. Only when none matches is format stored under nextFormatId. The loop
        // returns from inside once the entries run out, and otherwise stops at the first match;
        // e.g. a format already stored under 2 gives numberFormatIndex 2.
        HashMap formats = NumberFormatRegistry.copyDocumentNumberFormats();
        int nextId = NumberFormatRegistry.nextFormatId();
        Iterator iterator = formats.entrySet().iterator();

        Map.Entry entry;
        do {
            if (!iterator.hasNext()) {
                NumberFormatRegistry.putFormat(nextId, format);
                numberFormatIndex = nextId;
                return;
            }
        } while (!((String) (entry = (Map.Entry) iterator.next()).getValue()).equals(format));

        numberFormatIndex = (Integer) entry.getKey();
    }

    @Override
    public final boolean isWrapText() {
        return wrapText;
    }

    @Override
    public final short[] getBackgroundRgb() {
        // Solid fills give the pattern's foreground colour. Other patterns except "none" give the
        // background colour unless it is automatic. Everything else is white: applyFill false, no
        // pattern fill, "none", or an automatic colour. The result lands in backgroundRgb, and
        // that same array is returned.
        if (this.applyFill) {
            PatternFill patternFill;
            if ((patternFill = FillTable.getInstance().get(fillIndex).patternFill) != null) {
                if (patternFill.patternType.equals("solid")) {
                    backgroundRgb = patternFill.getForegroundColor().getStyleIndices();
                } else if (!patternFill.patternType.equals("none") && !patternFill.getBackgroundColor().autoColor) {
                    backgroundRgb = patternFill.getBackgroundColor().getStyleIndices();
                } else {
                    backgroundRgb[0] = 255;
                    backgroundRgb[1] = 255;
                    backgroundRgb[2] = 255;
                }
            } else {
                backgroundRgb[0] = 255;
                backgroundRgb[1] = 255;
                backgroundRgb[2] = 255;
            }
        } else {
            backgroundRgb[0] = 255;
            backgroundRgb[1] = 255;
            backgroundRgb[2] = 255;
        }

        return backgroundRgb;
    }

    @Override
    public final short getDataFormat() {
        // Narrows to short, so IDs above 32767 wrap around; e.g. 40000 becomes -25536.
        return (short) numberFormatIndex;
    }

    // The wrap flag under the style interface's name.
    @Override
    public final boolean isWrapped() {
        return isWrapText();
    }

    // Each part the style sets (font, fill, border, number format) is marked as applied.
    public final void applyDefaults() {
        // This only turns flags on: a nonzero index forces its flag true, e.g. fillIndex 3 with
        // applyFill false becomes true, while index 0 leaves the flag as it was.
        applyFont = applyFont || fontIndex != 0;
        applyFill = applyFill || fillIndex != 0;
        applyBorder = applyBorder || borderIndex != 0;
        applyNumberFormat = applyNumberFormat || numberFormatIndex != 0;
    }

    public final void markHorizontalAlignmentFound() {
        hasHorizontalAlignment = true;
    }

    public final void setNumberFormatIndex(int index) {
        // Sets the ID directly, without registering a format code as setDataFormatString does.
        numberFormatIndex = index;
    }

    @Override
    public final void setRightBorderArgb(int alpha, int red, int green, int blue) {
        this.getRightBorder().borderColor = new SpreadsheetColor((short) alpha, (short) red, (short) green, (short) blue);
    }

    @Override
    public final void setAlignment(short alignment) {
        horizontalAlignment = alignment;
    }

    @Override
    public final boolean isLeftBorderSet() {
        // True when the looked-up record has a left side at all, whatever its style or colour.
        return this.getLeftBorder() != null;
    }

    @Override
    public final short[] getLeftBorderRgb() {
        // Null when the side or its colour is missing, otherwise the colour's getStyleIndices. The
        // right, top and bottom versions follow the same steps.
        CellBorder border = this.getLeftBorder();
        short[] rgb = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                rgb = borderColor.getStyleIndices();
            }
        }

        return rgb;
    }

    @Override
    public final short getAlignment() {
        // When alignment is not applied, 0 is reported whatever was read.
        return this.applyAlignment ? this.horizontalAlignment : 0;
    }

    public final void markVerticalAlignmentFound() {
        hasVerticalAlignment = true;
    }

    public final void setQuotePrefix(int value) {
        quotePrefix = value;
    }

    @Override
    public final void setTopBorderArgb(int alpha, int red, int green, int blue) {
        this.getTopBorder().borderColor = new SpreadsheetColor((short) alpha, (short) red, (short) green, (short) blue);
    }

    @Override
    public final void setVerticalAlignment(short alignment) {
        verticalAlignment = alignment;
    }

    @Override
    public final boolean isRightBorderSet() {
        return this.getRightBorder() != null;
    }

    @Override
    public final short[] getRightBorderRgb() {
        RightBorder border = this.getRightBorder();
        short[] rgb = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                rgb = borderColor.getStyleIndices();
            }
        }

        return rgb;
    }

    @Override
    public final short getVerticalAlignment() {
        return this.applyAlignment ? this.verticalAlignment : 2;
    }

    @Override
    public final void setBottomBorderArgb(int alpha, int red, int green, int blue) {
        this.getBottomBorder().borderColor = new SpreadsheetColor((short) alpha, (short) red, (short) green, (short) blue);
    }

    @Override
    public final void setLeftBorderStyle(short style) {
        // Codes with no name in the table are stored as "none" by borderStyleName; the other style
        // setters do the same.
        this.getLeftBorder().borderStyle = borderStyleName(style);
    }

    @Override
    public final boolean isTopBorderSet() {
        return this.getTopBorder() != null;
    }

    @Override
    public final short[] getTopBorderRgb() {
        Border border = this.getTopBorder();
        short[] rgb = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                rgb = borderColor.getStyleIndices();
            }
        }

        return rgb;
    }

    @Override
    public final short getIndention() {
        return indent;
    }

    @Override
    public final void setRightBorderStyle(short style) {
        this.getRightBorder().borderStyle = borderStyleName(style);
    }

    @Override
    public final boolean isBottomBorderSet() {
        return this.getBottomBorder() != null;
    }

    @Override
    public final short[] getBottomBorderRgb() {
        BorderElement border = this.getBottomBorder();
        short[] rgb = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                rgb = borderColor.getStyleIndices();
            }
        }

        return rgb;
    }

    /**
     * The left border must exist; unlike getLeftBorderRgb there is no null check here. The same holds
     * for the other style-code getters.
     */
    @Override
    public final short getLeftBorderStyle() {
        return borderStyleIndex(this.getLeftBorder().borderStyle);
    }

    @Override
    public final void setTopBorderStyle(short style) {
        this.getTopBorder().borderStyle = borderStyleName(style);
    }

    /**
     * Like getLeftBorderRgb, but returns getStyleValues instead of getStyleIndices.
     */
    @Override
    public final short[] getLeftBorderArgb() {
        CellBorder border = this.getLeftBorder();
        short[] values = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                values = borderColor.getStyleValues();
            }
        }

        return values;
    }

    @Override
    public final short getRightBorderStyle() {
        return borderStyleIndex(this.getRightBorder().borderStyle);
    }

    @Override
    public final void setBottomBorderStyle(short style) {
        this.getBottomBorder().borderStyle = borderStyleName(style);
    }

    @Override
    public final short[] getRightBorderArgb() {
        RightBorder border = this.getRightBorder();
        short[] values = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                values = borderColor.getStyleValues();
            }
        }

        return values;
    }

    @Override
    public final short getTopBorderStyle() {
        return borderStyleIndex(this.getTopBorder().borderStyle);
    }

    @Override
    public final short[] getTopBorderArgb() {
        Border border = this.getTopBorder();
        short[] values = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                values = borderColor.getStyleValues();
            }
        }

        return values;
    }

    @Override
    public final short getBottomBorderStyle() {
        return borderStyleIndex(this.getBottomBorder().borderStyle);
    }

    /**
     * Reads the bottom border's colour values.
     */
    @Override
    public final short[] getPageBreaks() {
        BorderElement border = this.getBottomBorder();
        short[] values = null;
        if (border != null) {
            SpreadsheetColor borderColor = border.borderColor;
            if (borderColor != null) {
                values = borderColor.getStyleValues();
            }
        }

        return values;
    }

    @Override
    public final short getLeftBorderColorIndex() {
        // Like the style-code getters, this needs both the border side and its colour to exist;
        // the other three sides are the same.
        return this.getLeftBorder().borderColor.getColorIndex();
    }

    @Override
    public final short getRightBorderColorIndex() {
        return this.getRightBorder().borderColor.getColorIndex();
    }

    @Override
    public final short getTopBorderColorIndex() {
        return this.getTopBorder().borderColor.getColorIndex();
    }

    @Override
    public final short getBottomBorderColorIndex() {
        return this.getBottomBorder().borderColor.getColorIndex();
    }

    @Override
    public final short getFillPatternType() {
        // Collapses the pattern type to three codes: "solid" gives 1, "none" gives 0 and anything
        // else gives 2. It is also 0 when applyFill is false or the fill has no pattern fill.
        if (this.applyFill) {
            if (FillTable.getInstance().get(fillIndex).patternFill != null) {
                String patternType = FillTable.getInstance().get(fillIndex).patternFill.patternType;
                return (short) (patternType.equals("solid") ? 1 : (patternType.equals("none") ? 0 : 2));
            }
        }
        return 0;
    }

    @Override
    public final short getFillForegroundColorIndex() {
        // Needs the fill at fillIndex to have a pattern fill; unlike getFillPatternType, applyFill
        // is not consulted.
        return FillTable.getInstance().get(fillIndex).patternFill.getForegroundColor().getColorIndex();
    }

    public final boolean hasHorizontalAlignmentFlag() {
        // These flags come from the last alignment child loadFromXml read, or from a mark* call.
        return hasHorizontalAlignment;
    }

    public final boolean hasVerticalAlignmentFlag() {
        return hasVerticalAlignment;
    }

    public final boolean hasIndentAlignmentFlag() {
        return hasIndentAlignment;
    }
}
