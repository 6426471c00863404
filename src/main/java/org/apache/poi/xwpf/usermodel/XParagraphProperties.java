/*
 * Holds the paragraph-level formatting read from a WordprocessingML paragraph-properties element
 * and gives typed access to it. Most flags are nullable Boolean fields, so "not set" stays apart
 * from an explicit false. The get accessors return that three-state value, while the is accessors
 * turn null into false. All spacing values share one SpacingProperties object, which the setters
 * create lazily; while it is absent the getters return -1, "" or false. After the base init, init
 * picks the indentation, border, frame, spacing and run-property elements out of the parsed
 * children and then calls clear(). The list setters store nothing here and pass the value to the
 * parent WordParagraph or Style.
 */
package org.apache.poi.xwpf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.model.Style;
import org.xmlpull.v1.XmlPullParser;

import unnamed.BaseParagraphProperties;
import unnamed.AbstractLogger;
import unnamed.XmlFullName;
import unnamed.TabStop;
import unnamed.XmlElement;
import unnamed.ElementInfo;
import unnamed.CharacterProperties2;
import unnamed.ListLevel;
import unnamed.FrameProperties;
import unnamed.IndentationProperties;
import unnamed.ParagraphBorders;
import unnamed.ShadingElement;
import unnamed.SpacingProperties;
import unnamed.WordParagraph;
import unnamed.SectionProperties;
import unnamed.ColumnLayout;

/**
 * Getters such as getBidi return null when the property was never set. isBidi and the other is
 * accessors treat that same null as false, so pick whichever view the caller needs.
 */
public class XParagraphProperties extends BaseParagraphProperties {

    private static final long serialVersionUID = 7112352312786257834L;

    private static final AbstractLogger logger = AbstractLogger.getLogger(XParagraphProperties.class);

    private String stringAlignment;
    private Boolean adjustRightInd;
    private Boolean autoSpaceDE;
    private Boolean autoSpaceDN;
    private Boolean booleanBackward;
    private Boolean bidi;
    private Boolean booleanBreakAfter;
    private Boolean booleanBreakBefore;
    /**
     * Filled either by init, from a child element named rPr, or by setCharacterProperties.
     */
    private XCharacterProperties characterProperties;
    private Boolean contextualSpacing;
    /**
     * Comes from the ind child in init. clone gives the copy its own instance.
     */
    private IndentationProperties indProperties;
    private Boolean booleanKeepNext;
    private Boolean booleanKeepLines;
    private Boolean mirrorIndents;
    /**
     * Comes from the pBdr child in init. Each getBorder accessor returns null when this is null.
     */
    private ParagraphBorders borders;
    /**
     * While this is null, getBackColor returns "" rather than null.
     */
    private ShadingElement shading;
    private Boolean booleanPageBreakBefore;
    private Boolean kinsoku;
    private Boolean overflowPunct;
    /**
     * One object backs every spacing getter and setter. The setters create it on first real use,
     * and the getters fall back to -1, "" or false while it is null.
     */
    private SpacingProperties spacingProperties;
    private Boolean booleanVertical;
    private Boolean booleanWordWrapped;
    private String stringFontAlignment;
    private FrameProperties frameProperties;
    /**
     * Only forceSaveSectionDescription writes this field here. Once set to true, nothing in this
     * class sets it back to false.
     */
    private boolean saveSectionDescription;
    private Boolean booleanWidow;
    private String stringDropCap;
    private Boolean beforeAutospacing;
    private Boolean afterAutospacing;
    private Boolean booleanKeepOnPage;
    /**
     * Raw list that stays null until the first addTab or setTabs call, so getTabs can return null.
     */
    private ArrayList tabs;
    /**
     * isInTable tests only whether this is greater than zero. Zero and negative values both count
     * as outside a table.
     */
    private byte tableLevel;
    private String cnfStyle;
    private String divID;
    private String styleId;
    private String stringVerticalAlignment;
    private String outlineLvl;
    private SectionProperties sectProps;
    /**
     * Public, and clone copies only the reference, so a copy and its source share one layout
     * object.
     */
    public ColumnLayout layoutOptions;

    public XParagraphProperties() {
    }

    /**
     * The parser goes to the base constructor. The fields taken from child elements are filled
     * only when init runs.
     */
    public XParagraphProperties(XmlPullParser parser) {
        super(parser);
    }


    // A missing attribute value counts as true.
    public static boolean isTrueValue(String stringAttribute) {
        // The comparison is exact and case-sensitive. For example, "on" and "1" give true, but
        // "TRUE", "0" and "false" all give false.
        return ((stringAttribute == null) || stringAttribute.equals("true") ||
            stringAttribute.equals("on") || stringAttribute.equals("1"));
    }

    public void addTab(TabStop tab) {
        // The list is created on the first add. Entries keep their insertion order, and duplicate
        // tab stops are not filtered out.
        if (tabs == null) {
            tabs = new ArrayList();
        }

        tabs.add(tab);
    }

    @Override
    public Object clone() {
        XParagraphProperties parProp = null;

        try {
            // Only indentation and spacing get their own copies below. Every other reference
            // field, such as borders, shading, tabs and characterProperties, keeps whatever
            // super.clone leaves in it.
            parProp = (XParagraphProperties) super.clone();
            parProp.layoutOptions = layoutOptions;

            if (indProperties != null) {
                parProp.indProperties = (IndentationProperties) indProperties.clone();
            }

            if (spacingProperties != null) {
                parProp.spacingProperties = (SpacingProperties) spacingProperties.clone();
            }
        } catch (CloneNotSupportedException ex) {
            // In this case the method returns null instead of throwing, so callers have to handle
            // a null copy.
            logger.error("clone() Whoops. Properties are no more cloneable. ", ex);
            parProp = null;
        }

        return parProp;
    }

    public void forceSaveSectionDescription() {
        saveSectionDescription = true;
    }

    public boolean getAfterAutospacing() {
        // Returns false when no spacing object exists. Otherwise it reads the shared object's
        // afterAutoSpacing value.
        return (spacingProperties != null) ? spacingProperties.afterAutoSpacing : false;
    }

    public String getAlignment() {
        return stringAlignment;
    }

    public String getBackColor() {
        // Returns an empty string, not null, when there is no shading, so callers can test for
        // emptiness.
        return (shading != null) ? shading.fill : "";
    }

    public Boolean getBackward() {
        return booleanBackward;
    }

    public boolean getBeforeAutospacing() {
        return (spacingProperties != null) ? spacingProperties.beforeAutoSpacing : false;
    }

    public Boolean getBidi() {
        return bidi;
    }

    public ElementInfo getBorderBar() {
        return (borders != null) ? borders.bar : null;
    }

    public ElementInfo getBorderBetween() {
        return (borders != null) ? borders.between : null;
    }

    public ElementInfo getBorderBottom() {
        return (borders != null) ? borders.bottom : null;
    }

    public ElementInfo getBorderLeft() {
        return (borders != null) ? borders.left : null;
    }

    public ElementInfo getBorderRight() {
        return (borders != null) ? borders.right : null;
    }

    public ElementInfo getBorderTop() {
        return (borders != null) ? borders.top : null;
    }

    public Boolean getBreakAfter() {
        return booleanBreakAfter;
    }

    public Boolean getBreakBefore() {
        return booleanBreakBefore;
    }

    public CharacterProperties2 getCharacterProperties() {
        return characterProperties;
    }

    public String getCnfStyle() {
        return cnfStyle;
    }

    public Boolean getContextualSpacing() {
        return contextualSpacing;
    }

    public String getDivID() {
        return divID;
    }

    public String getDropCap() {
        return stringDropCap;
    }

    public String getFontAlignment() {
        return stringFontAlignment;
    }

    public FrameProperties getFrameProperties() {
        return frameProperties;
    }

    public IndentationProperties getIndentationProperties() {
        return indProperties;
    }

    public Boolean getKeepLines() {
        return booleanKeepLines;
    }

    public Boolean getKeepOnPage() {
        return booleanKeepOnPage;
    }

    public Boolean getKeepWithNext() {
        return booleanKeepNext;
    }

    public String getOutlineLvl() {
        return outlineLvl;
    }

    public Boolean getPageBreakBefore() {
        return booleanPageBreakBefore;
    }

    public SectionProperties getSectionProperties() {
        return sectProps;
    }

    public ShadingElement getShading() {
        return shading;
    }

    @Override
    public int getSpacingAfter() {
        // -1 means "no spacing element". For example, a new instance returns -1 here until
        // setSpacingAfter is called with any value other than -1.
        return (spacingProperties != null) ? spacingProperties.after : -1;
    }

    @Override
    public int getSpacingBefore() {
        return (spacingProperties != null) ? spacingProperties.before : -1;
    }

    public int getSpacingLine() {
        return (spacingProperties != null) ? spacingProperties.line : -1;
    }

    public String getSpacingLineRule() {
        // Both a missing spacing object and a spacing object with a null lineRule end up as "".
        String stringLineRule = (spacingProperties != null) ? spacingProperties.lineRule : "";

        return (stringLineRule == null) ? "" : stringLineRule;
    }

    public SpacingProperties getSpacingProperties() {
        return spacingProperties;
    }

    public String getStyleId() {
        return styleId;
    }

    public byte getTableLevel() {
        return tableLevel;
    }

    public ArrayList getTabs() {
        return tabs;
    }

    public Boolean getVertical() {
        return booleanVertical;
    }

    public String getVerticalAlignment() {
        return stringVerticalAlignment;
    }

    public Boolean getWidow() {
        return booleanWidow;
    }

    public Boolean getWordWrapped() {
        return booleanWordWrapped;
    }

    public boolean hasSpacingProperties() {
        // This only checks that the object exists. Calling setAfterAutospacing(null) on a fresh
        // instance already creates it and makes this return true.
        return (spacingProperties != null) ? true : false;
    }

    @Override
    public void init() {
        // The base initialization runs first, and the children list is scanned only after it
        // returns.
        super.init();

        // The five qualified names are rebuilt on every init call. Each one uses the
        // WordprocessingML main namespace with the element's local name.
        XmlFullName indentationPropertiesKey = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ind");
        XmlFullName borderKey = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pBdr");
        XmlFullName framePropertiesKey = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "framePr");
        XmlFullName spacingPropertiesKey = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spacing");
        XmlFullName characterPropertiesKey = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");

        // Pick the known property elements out of the parsed children.
        if (children != null) {
            // The casts are unchecked, so a child with a matching name but a different class
            // throws ClassCastException. If two children have the same name, the later one
            // overwrites the earlier, and children with any other name are ignored.
            for (XmlElement element : (List<XmlElement>) children) {
                if (indentationPropertiesKey.equals(element.getFullName())) {
                    indProperties = (IndentationProperties) element;
                } else if (borderKey.equals(element.getFullName())) {
                    borders = (ParagraphBorders) element;
                } else if (framePropertiesKey.equals(element.getFullName())) {
                    frameProperties = (FrameProperties) element;
                } else if (spacingPropertiesKey.equals(element.getFullName())) {
                    spacingProperties = (SpacingProperties) element;
                } else if (characterPropertiesKey.equals(element.getFullName())) {
                    characterProperties = (XCharacterProperties) element;
                }
            }
        }

        // clear() runs only after the loop has taken its references from the children.
        clear();
    }

    public boolean isAdjustRightInd() {
        // Every is accessor from here on uses this same pattern: a null field, meaning never set,
        // reads as false.
        return (adjustRightInd == null) ? false : adjustRightInd.booleanValue();
    }

    public boolean isAutoSpaceDE() {
        return (autoSpaceDE == null) ? false : autoSpaceDE.booleanValue();
    }

    public boolean isAutoSpaceDN() {
        return (autoSpaceDN == null) ? false : autoSpaceDN.booleanValue();
    }

    public boolean isBackward() {
        return (booleanBackward == null) ? false : booleanBackward.booleanValue();
    }

    public boolean isBidi() {
        return (bidi == null) ? false : bidi.booleanValue();
    }

    public boolean isBreakAfter() {
        return (booleanBreakAfter == null) ? false : booleanBreakAfter.booleanValue();
    }

    public boolean isBreakBefore() {
        return (booleanBreakBefore == null) ? false : booleanBreakBefore.booleanValue();
    }

    public boolean isContextualSpacing() {
        return (contextualSpacing == null) ? false : contextualSpacing.booleanValue();
    }

    public boolean isInTable() {
        // For example, setTableLevel((byte) 2) makes this return true, and a level of 0 makes it
        // return false.
        return (tableLevel > 0);
    }

    public boolean isKeepLines() {
        return (booleanKeepLines == null) ? false : booleanKeepLines.booleanValue();
    }

    public boolean isKeepOnPage() {
        return (booleanKeepOnPage == null) ? false : booleanKeepOnPage.booleanValue();
    }

    public boolean isKeepWithNext() {
        return (booleanKeepNext == null) ? false : booleanKeepNext.booleanValue();
    }

    public boolean isKinsoku() {
        return (kinsoku == null) ? false : kinsoku.booleanValue();
    }

    public boolean isMirrorIndents() {
        return (mirrorIndents == null) ? false : mirrorIndents.booleanValue();
    }

    public boolean isOverflowPunct() {
        return (overflowPunct == null) ? false : overflowPunct.booleanValue();
    }

    public boolean isPageBreakBefore() {
        return (booleanPageBreakBefore == null) ? false : booleanPageBreakBefore.booleanValue();
    }

    public boolean isVertical() {
        return (booleanVertical == null) ? false : booleanVertical.booleanValue();
    }

    public boolean isWidow() {
        return (booleanWidow == null) ? false : booleanWidow.booleanValue();
    }

    public boolean isWordWrapped() {
        return (booleanWordWrapped == null) ? false : booleanWordWrapped.booleanValue();
    }

    @Override
    public void setAdjustRightInd(Boolean value) {
        // The Boolean overloads accept null, which puts the property back to "not set". The
        // boolean overloads always store a definite value.
        this.adjustRightInd = value;
    }

    public void setAdjustRightInd(boolean value) {
        this.adjustRightInd = Boolean.valueOf(value);
    }

    @Override
    public void setAfterAutospacing(Boolean value) {
        // The spacing object is created even when value is null, so hasSpacingProperties turns
        // true after this call.
        if (spacingProperties == null) {
            spacingProperties = new SpacingProperties();
        }

        spacingProperties.afterAutoSpacing = value;
    }

    @Override
    public void setAlignment(String value) {
        this.stringAlignment = value;
    }

    @Override
    public void setAutoSpaceDE(Boolean value) {
        this.autoSpaceDE = value;
    }

    public void setAutoSpaceDE(boolean value) {
        this.autoSpaceDE = Boolean.valueOf(value);
    }

    @Override
    public void setAutoSpaceDN(Boolean value) {
        this.autoSpaceDN = value;
    }

    public void setAutoSpaceDN(boolean value) {
        this.autoSpaceDN = Boolean.valueOf(value);
    }

    public void setBackward(Boolean value) {
        this.booleanBackward = value;
    }

    public void setBackward(boolean value) {
        this.booleanBackward = Boolean.valueOf(value);
    }

    @Override
    public void setBeforeAutospacing(Boolean value) {
        // Follows the same lazy creation as setAfterAutospacing, so these two setters create the
        // spacing object even for a null value.
        if (spacingProperties == null) {
            spacingProperties = new SpacingProperties();
        }

        spacingProperties.beforeAutoSpacing = value;
    }

    @Override
    public void setBidi(Boolean value) {
        this.bidi = value;
    }

    public void setBidi(boolean value) {
        this.bidi = Boolean.valueOf(value);
    }

    public void setBreakAfter(Boolean value) {
        this.booleanBreakAfter = value;
    }

    public void setBreakAfter(boolean value) {
        this.booleanBreakAfter = Boolean.valueOf(value);
    }

    public void setBreakBefore(Boolean value) {
        this.booleanBreakBefore = value;
    }

    public void setBreakBefore(boolean value) {
        this.booleanBreakBefore = Boolean.valueOf(value);
    }

    public void setCharacterProperties(XCharacterProperties value) {
        this.characterProperties = value;
    }

    @Override
    public void setCnfStyle(String value) {
        this.cnfStyle = value;
    }

    @Override
    public void setContextualSpacing(Boolean value) {
        this.contextualSpacing = value;
    }

    public void setContextualSpacing(boolean value) {
        this.contextualSpacing = Boolean.valueOf(value);
    }

    @Override
    public void setDivID(String value) {
        this.divID = value;
    }

    public void setDropCap(String value) {
        this.stringDropCap = value;
    }

    public void setFontAlignment(String value) {
        this.stringFontAlignment = value;
    }

    public void setIndentationProperties(IndentationProperties value) {
        this.indProperties = value;
    }

    @Override
    public void setKeepLines(Boolean value) {
        this.booleanKeepLines = value;
    }

    public void setKeepLines(boolean value) {
        this.booleanKeepLines = Boolean.valueOf(value);
    }

    public void setKeepOnPage(Boolean value) {
        this.booleanKeepOnPage = value;
    }

    public void setKeepOnPage(boolean value) {
        this.booleanKeepOnPage = Boolean.valueOf(value);
    }

    @Override
    public void setKeepWithNext(Boolean value) {
        this.booleanKeepNext = value;
    }

    public void setKeepWithNext(boolean value) {
        this.booleanKeepNext = Boolean.valueOf(value);
    }

    @Override
    public void setKinsoku(Boolean value) {
        this.kinsoku = value;
    }

    public void setKinsoku(boolean value) {
        this.kinsoku = Boolean.valueOf(value);
    }

    /**
     * List properties are not stored here. They are forwarded to the owning WordParagraph or Style.
     * Under any other parent, or with no parent, the call does nothing.
     */
    public void setListProps(ListLevel value) {
        if (parent instanceof WordParagraph) {
            ((WordParagraph) parent).setListProps(value);
        } else if (parent instanceof Style) {
            ((Style) parent).setListProps(value);
        }
    }

    @Override
    public void setMirrorIndents(boolean value) {
        this.mirrorIndents = Boolean.valueOf(value);
    }

    /**
     * Only a WordParagraph parent receives this, through setSuppressList. Under a Style parent the
     * value is dropped.
     */
    public void setNonExistentList(boolean value) {
        if (parent instanceof WordParagraph) {
            ((WordParagraph) parent).setSuppressList(value);
        }
    }

    @Override
    public void setOutlineLvl(String value) {
        this.outlineLvl = value;
    }

    @Override
    public void setOverflowPunct(boolean value) {
        this.overflowPunct = Boolean.valueOf(value);
    }

    @Override
    public void setPageBreakBefore(Boolean value) {
        this.booleanPageBreakBefore = value;
    }

    public void setPageBreakBefore(boolean value) {
        this.booleanPageBreakBefore = Boolean.valueOf(value);
    }

    public void setSectionProperties(SectionProperties value) {
        this.sectProps = value;
    }

    public void setShading(ShadingElement value) {
        this.shading = value;
    }

    public void setSpacingAfter(int value) {
        // If there is no spacing object and value is -1, nothing is allocated and
        // hasSpacingProperties stays false. If the object already exists, -1 is stored and
        // getSpacingAfter then returns -1.
        if (spacingProperties == null) {
            if (value == -1) {
                return;
            }

            spacingProperties = new SpacingProperties();
        }

        spacingProperties.after = value;
    }

    public void setSpacingBefore(int value) {
        // Uses the same -1 rule as setSpacingAfter. A fresh instance given -1 stays without a
        // spacing object.
        if (spacingProperties == null) {
            if (value == -1) {
                return;
            }

            spacingProperties = new SpacingProperties();
        }

        spacingProperties.before = value;
    }

    public void setSpacingLine(int value) {
        if (spacingProperties == null) {
            // Uses the same -1 rule as the other spacing setters. For example, setSpacingLine(240)
            // on a fresh instance creates the object and stores 240.
            if (value == -1) {
                return;
            }

            spacingProperties = new SpacingProperties();
        }

        spacingProperties.line = value;
    }

    public void setSpacingLineRule(String value) {
        if (spacingProperties == null) {
            // Here null plays the part of -1: null with no spacing object does nothing. With an
            // existing object, null is stored and getSpacingLineRule reports it as "".
            if (value == null) {
                return;
            }

            spacingProperties = new SpacingProperties();
        }

        spacingProperties.lineRule = value;
    }

    public void setSpacingProperties(SpacingProperties value) {
        // This replaces the object shared by every spacing accessor. Passing null makes the
        // getters return their defaults again.
        this.spacingProperties = value;
    }

    @Override
    public void setStyleId(String value) {
        this.styleId = value;
    }

    public void setTableLevel(byte value) {
        tableLevel = value;
    }

    public void setTabs(ArrayList value) {
        // The given list is used as is, not copied, so later addTab calls append to the caller's
        // list.
        this.tabs = value;
    }

    public void setVertical(Boolean value) {
        this.booleanVertical = value;
    }

    public void setVertical(boolean value) {
        this.booleanVertical = Boolean.valueOf(value);
    }

    @Override
    public void setVerticalAlignment(String value) {
        this.stringVerticalAlignment = value;
    }

    @Override
    public void setWidow(Boolean value) {
        this.booleanWidow = value;
    }

    public void setWidow(boolean value) {
        this.booleanWidow = Boolean.valueOf(value);
    }

    public void setWordWrapped(Boolean value) {
        this.booleanWordWrapped = value;
    }

    public void setWordWrapped(boolean value) {
        this.booleanWordWrapped = Boolean.valueOf(value);
    }
}
