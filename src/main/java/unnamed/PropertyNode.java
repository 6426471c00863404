/*
 * Holds the paragraph properties of a legacy document paragraph as nullable fields, with setters
 * that box each value and getters that hand back whatever was stored. Several setters share a
 * field: the protected Value accessors and the public logical indent setters write the same
 * leftIndent, firstLineIndent and rightIndent fields. Likewise, setIstdValue and setJustification
 * both write justification, so whichever runs last wins. The 80 indents are separate fields that
 * no logical setter touches.
 */
package unnamed;

import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.DropCapSpecifier;

/**
 * The paragraph properties of a legacy (.doc) paragraph, as a PAPX holds them: each property is
 * null (or false) until it is set, so only the ones set are written as property records
 * (ParagraphPropertiesSerializer). Indents and spacing are in twips; the "80" indents are the
 * legacy (visual) ones, the others the logical ones. PapxProperties is the concrete class.
 */
public abstract class PropertyNode
{
    /**
     * The style index is null until setStyle is called; getStyle returns it boxed, so callers must
     * check for null before unboxing.
     */
    protected Integer styleIndex;
    protected ShadingDescriptor shading;
    /**
     * No method in this class writes it; being protected, it can be set only from a subclass or
     * from this package, and otherwise it stays null.
     */
    protected ShadingInfo subProps;
    /** Line spacing: x is the line height, y 1 for a multiple of single spacing, 0 for exact / at least. */
    protected ShortPoint lineSpacing;

    protected Byte justification;
    /**
     * Most fields from here on have a getter but no setter in this class, so they stay null until
     * a subclass or a class in this package assigns them.
     */
    protected Byte keepLines;
    protected Byte keepWithNext;
    protected Byte pageBreakBefore;
    protected Byte borderLineStyle;
    protected Byte borderPosition;
    protected Byte listLevel;
    protected Integer listFormatOverride;
    protected Byte noLineNumbering;
    protected Byte sideBySide;
    protected Byte noAutoHyphenation;
    protected Byte widowControl;
    protected Integer leftIndent80;
    protected Integer firstLineIndent80;
    protected Integer rightIndent80;
    protected Integer leftIndent;
    protected Integer firstLineIndent;
    protected Integer rightIndent;
    protected Integer spaceBefore;
    protected Integer spaceAfter;
    protected Byte kinsoku;
    protected Byte wordWrap;
    protected Byte overflowPunctuation;
    protected Byte topLinePunctuation;
    protected Byte autoSpaceDE;
    protected Byte autoSpaceDN;
    protected Integer fontAlignment;
    /**
     * Unlike the boxed fields, these three booleans default to false, so an unset flag and a flag
     * set to false cannot be told apart.
     */
    protected boolean backward;
    protected boolean vertical;
    protected boolean rotateFont;
    /**
     * These are raw bytes with no setter here; getAutoNumberListData returns this array itself, so
     * a caller that changes it changes this node.
     */
    protected byte[] autoNumberListData;
    protected Byte inTable;
    protected Byte tableRowEnd;
    protected Byte textWrapping;
    protected Byte locked;
    protected Integer absoluteX;
    protected Integer absoluteY;
    protected Integer frameWidth;
    protected Short frameHeight;
    /** Above 0 when the frame height is a minimum: the height record then carries its top bit. */
    protected Byte frameMinHeight;
    /**
     * The getters return these stored Apache POI objects themselves, not copies.
     */
    protected BorderCode topBorder;
    protected BorderCode leftBorder;
    protected BorderCode bottomBorder;
    protected BorderCode rightBorder;
    protected BorderCode betweenBorder;
    protected Integer horizontalDistanceFromText;
    protected Integer verticalDistanceFromText;
    protected DropCapSpecifier dropCap;
    protected Byte outlineLevel;
    protected Byte numberingRevisionInserted;
    protected Byte propertyRevisionMark;
    protected Short propertyRevisionAuthor;
    protected DateAndTime propertyRevisionDate;
    protected byte[] numberingRevision;
    protected Integer tableDepth;
    protected Byte innerTableCell;
    protected Byte innerTableRowEnd;
    protected Byte contextualSpacing;
    protected Byte autoSpaceAfter;
    protected Byte autoSpaceBefore;

    /** The justification, as PapxProperties.getIstd and setIstd hand it on (0 left, 1 center, 2 right, 3 both). */
    protected final Byte getIstdValue()
    {
        // This returns justification, not styleIndex; the style index is read through getStyle.
        return justification;
    }

    protected final void setIstdValue(byte istd)
    {
        // It writes the same field as setJustification, so setIstdValue(1) followed by
        // setJustification(2) leaves justification at 2.
        justification = Byte.valueOf(istd);
    }

    protected final ShortPoint getPositionValue()
    {
        // This is the same field that getLineSpacing returns; setPositionValue replaces the whole
        // ShortPoint, and a null argument makes the line spacing unset again.
        return lineSpacing;
    }

    protected final void setPositionValue(ShortPoint position)
    {
        lineSpacing = position;
    }

    protected final ShadingInfo getSubPropsValue()
    {
        return subProps;
    }

    protected final Integer getFirstLineIndentValue()
    {
        return firstLineIndent;
    }

    protected final void setFirstLineIndentValue(int value)
    {
        // It shares firstLineIndent with setLogicalFirstLineIndentation, and
        // getFirstLineIndentValue reads it back; firstLineIndent80 is not touched.
        firstLineIndent = Integer.valueOf(value);
    }

    protected final Integer getLeftIndentValue()
    {
        return leftIndent;
    }

    protected final void setLeftIndentValue(int value)
    {
        // It shares leftIndent with setLogicalLeftIndentation; leftIndent80 stays as it was.
        leftIndent = Integer.valueOf(value);
    }

    protected final void setRightIndentValue(int value)
    {
        // It shares rightIndent with setLogicalRightIndentation, and getRightIndent returns that
        // field; rightIndent80 is not touched.
        rightIndent = Integer.valueOf(value);
    }

    /** The style index (istd) of the paragraph. */
    public final Integer getStyle()
    {
        return styleIndex;
    }

    public final void setStyle(int istd)
    {
        // Any int is accepted and boxed; once set, the style cannot be returned to null through
        // this class.
        styleIndex = Integer.valueOf(istd);
    }

    public final void setJustification(byte value)
    {
        // The raw byte is stored with no range check, so values outside the four documented for
        // getIstdValue are kept as given.
        justification = Byte.valueOf(value);
    }

    public final void setOutlineLevel(byte value)
    {
        // The value is stored unchecked; like the other byte setters, it cannot be cleared back to
        // null here.
        outlineLevel = Byte.valueOf(value);
    }

    public final void setAutoSpaceBefore(byte value)
    {
        autoSpaceBefore = Byte.valueOf(value);
    }

    public final void setAutoSpaceAfter(byte value)
    {
        autoSpaceAfter = Byte.valueOf(value);
    }

    public final void setContextualSpacing(byte value)
    {
        contextualSpacing = Byte.valueOf(value);
    }

    /**
     * Spacing is taken in twips and stored as given; negative values are not rejected.
     */
    public final void setSpaceBefore(int twips)
    {
        spaceBefore = Integer.valueOf(twips);
    }

    public final void setSpaceAfter(int twips)
    {
        spaceAfter = Integer.valueOf(twips);
    }

    public final void setFontAlignment(int value)
    {
        fontAlignment = Integer.valueOf(value);
    }

    /** Legacy (visual) first line indent. */
    public final void setFirstLineIndentation(int twips)
    {
        // Only firstLineIndent80 is written; setting this and setLogicalFirstLineIndentation to
        // different values leaves the two fields disagreeing, and each getter reports its own.
        firstLineIndent80 = Integer.valueOf(twips);
    }

    /** Logical first line indent. */
    public final void setLogicalFirstLineIndentation(int twips)
    {
        firstLineIndent = Integer.valueOf(twips);
    }

    public final void setLeftIndentation(int twips)
    {
        // Only leftIndent80 is written; the logical leftIndent is set through
        // setLogicalLeftIndentation or setLeftIndentValue.
        leftIndent80 = Integer.valueOf(twips);
    }

    public final void setLogicalLeftIndentation(int twips)
    {
        leftIndent = Integer.valueOf(twips);
    }

    public final void setRightIndentation(int twips)
    {
        // Only rightIndent80 is written; getRightIndent80 reads it back, while getRightIndent
        // reads the logical field.
        rightIndent80 = Integer.valueOf(twips);
    }

    public final void setLogicalRightIndentation(int twips)
    {
        rightIndent = Integer.valueOf(twips);
    }

    /**
     * Each getter returns the stored field directly; a boxed value is null when unset, so unboxing
     * it without a check throws NullPointerException.
     */
    public final Byte getJustification() { return justification; }
    public final Byte getKeepLines() { return keepLines; }
    public final Byte getKeepWithNext() { return keepWithNext; }
    public final Byte getPageBreakBefore() { return pageBreakBefore; }
    public final Byte getBorderLineStyle() { return borderLineStyle; }
    public final Byte getBorderPosition() { return borderPosition; }
    public final Byte getListLevel() { return listLevel; }
    public final Integer getListFormatOverride() { return listFormatOverride; }
    public final Byte getNoLineNumbering() { return noLineNumbering; }
    public final Byte getSideBySide() { return sideBySide; }
    public final Byte getNoAutoHyphenation() { return noAutoHyphenation; }
    public final Byte getWidowControl() { return widowControl; }
    public final Integer getLeftIndent80() { return leftIndent80; }
    public final Integer getFirstLineIndent80() { return firstLineIndent80; }
    public final Integer getRightIndent80() { return rightIndent80; }
    public final Integer getRightIndent() { return rightIndent; }
    public final ShortPoint getLineSpacing() { return lineSpacing; }
    public final Integer getSpaceBefore() { return spaceBefore; }
    public final Integer getSpaceAfter() { return spaceAfter; }
    public final Byte getKinsoku() { return kinsoku; }
    public final Byte getWordWrap() { return wordWrap; }
    public final Byte getOverflowPunctuation() { return overflowPunctuation; }
    public final Byte getTopLinePunctuation() { return topLinePunctuation; }
    public final Byte getAutoSpaceDE() { return autoSpaceDE; }
    public final Byte getAutoSpaceDN() { return autoSpaceDN; }
    public final Integer getFontAlignment() { return fontAlignment; }
    public final boolean isBackward() { return backward; }
    public final boolean isVertical() { return vertical; }
    public final boolean isRotateFont() { return rotateFont; }
    public final byte[] getAutoNumberListData() { return autoNumberListData; }
    public final Byte getInTable() { return inTable; }
    public final Byte getTableRowEnd() { return tableRowEnd; }
    public final Byte getTextWrapping() { return textWrapping; }
    public final Byte getLocked() { return locked; }
    public final Integer getAbsoluteX() { return absoluteX; }
    public final Integer getAbsoluteY() { return absoluteY; }
    public final Integer getFrameWidth() { return frameWidth; }
    /**
     * The height is returned as stored; whether it is a minimum is read separately through
     * getFrameMinHeight.
     */
    public final Short getFrameHeight() { return frameHeight; }
    public final Byte getFrameMinHeight() { return frameMinHeight; }
    public final BorderCode getTopBorder() { return topBorder; }
    public final BorderCode getLeftBorder() { return leftBorder; }
    public final BorderCode getBottomBorder() { return bottomBorder; }
    public final BorderCode getRightBorder() { return rightBorder; }
    public final BorderCode getBetweenBorder() { return betweenBorder; }
    public final Integer getHorizontalDistanceFromText() { return horizontalDistanceFromText; }
    public final Integer getVerticalDistanceFromText() { return verticalDistanceFromText; }
    public final DropCapSpecifier getDropCap() { return dropCap; }
    public final Byte getOutlineLevel() { return outlineLevel; }
    public final Byte getNumberingRevisionInserted() { return numberingRevisionInserted; }
    public final Byte getPropertyRevisionMark() { return propertyRevisionMark; }
    public final Short getPropertyRevisionAuthor() { return propertyRevisionAuthor; }
    /**
     * Like the border and drop cap getters, this returns the stored POI object, so any change the
     * caller makes to it shows up in this node.
     */
    public final DateAndTime getPropertyRevisionDate() { return propertyRevisionDate; }
    public final byte[] getNumberingRevision() { return numberingRevision; }
    public final Integer getTableDepth() { return tableDepth; }
    public final Byte getInnerTableCell() { return innerTableCell; }
    public final Byte getInnerTableRowEnd() { return innerTableRowEnd; }
    /**
     * contextualSpacing, autoSpaceAfter and autoSpaceBefore are independent fields, each written
     * only by its own setter in this class.
     */
    public final Byte getContextualSpacing() { return contextualSpacing; }
    public final Byte getAutoSpaceAfter() { return autoSpaceAfter; }
    public final Byte getAutoSpaceBefore() { return autoSpaceBefore; }
}
