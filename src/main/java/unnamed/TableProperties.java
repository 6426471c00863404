/*
 * Holds the table-level properties of a WordprocessingML table and fills them from the children of
 * its properties element. Until init runs, every getter returns the constructor defaults; init
 * then walks the inherited children list once, matches each child's qualified name in the main
 * wordprocessingml namespace, and writes width, layout, band sizes, direction, indent, borders,
 * cell margins, floating position, style id and look flags into fields. Borders and cell margins
 * live in fixed slot arrays indexed top, bottom, left, right, with inside horizontal and inside
 * vertical as two extra border slots. Parse errors are caught per element and printed, so one
 * malformed child does not stop the rest.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TableProperties extends LayoutBase
{
    // ***************************************************************************
    //   Attributes
    // ***************************************************************************

    public static int LOOK_FIRST_ROW      = 0x0020;
    /**
     * These masks test the value from getTableLook; a tblLook val of "04A0" parses to 0x04A0,
     * which has LOOK_FIRST_ROW, LOOK_FIRST_COLUMN and LOOK_COLUMN_BANDING set and the other three
     * clear.
     */
    public static int LOOK_LAST_ROW       = 0x0040;
    public static int LOOK_FIRST_COLUMN   = 0x0080;
    public static int LOOK_LAST_COLUMN    = 0x0100;
    public static int LOOK_ROW_BANDING    = 0x0200;
    public static int LOOK_COLUMN_BANDING = 0x0400;

    /**
     * -1 means no tblStyleRowBandSize or tblStyleColBandSize element set the value; init
     * overwrites these only when the matching element parses.
     */
    private int tblStyleRowBandSize = -1;
    private int tblStyleColBandSize = -1;
    /**
     * Bit set read from the tblLook val in base 16; stays 0 when no tblLook element parses.
     */
    private int tableLook           = 0;

    private TableWidth     typedWidth;
    /**
     * Four slots: 0 top, 1 bottom, 2 left, 3 right; a slot stays null until init or a setter fills
     * it.
     */
    private TableWidth[]   cellMargins;
    /**
     * Six slots: 0 top, 1 bottom, 2 left, 3 right, 4 inside horizontal, 5 inside vertical; unset
     * slots stay null.
     */
    private BorderData[]  tblBorders;
    private TablePosition  tblpPr;

    /**
     * True unless a tblLayout element has type exactly "fixed".
     */
    private boolean autoFit     = true;
    /**
     * Only a bidiVisual element turns this false during init; nothing in init sets it back to
     * true.
     */
    private boolean leftToRight = true;

    private String  tableIndentType;
    private Integer tableIndent;

    private String  tableAlignment;
    private String  styleId;


    // ***************************************************************************
    //   Constructor
    // ***************************************************************************

    public TableProperties()
    {
        // Both constructors build the same defaults, so the width object and slot arrays exist
        // before init or any setter writes into them.
        typedWidth  = new TableWidth();
        tblBorders  = new BorderData [6];
        cellMargins = new TableWidth  [4];
    }

    public TableProperties(XmlPullParser parser)
    {
        // The parser goes to the base constructor; the child elements that init reads are not
        // touched here.
        super(parser);
        typedWidth  = new TableWidth();
        tblBorders  = new BorderData [6];
        cellMargins = new TableWidth  [4];
    }


    // ***************************************************************************
    //   Getters and Setters
    // ***************************************************************************

    public final int getTblStyleRowBandSize() { return tblStyleRowBandSize; }
    public final int getTblStyleColBandSize() { return tblStyleColBandSize; }

    public final void setTblStyleRowBandSize(int value)
    {
        tblStyleRowBandSize = value;
    }

    public final void setTblStyleColBandSize(int value)
    {
        tblStyleColBandSize = value;
    }

    public final TablePosition getTblpPr()
    {
        return tblpPr;
    }

    public final TableWidth getTypedWidth()
    {
        return typedWidth;
    }

    public final void setTypedWidth(TableWidth width)
    {
        typedWidth = width;
    }

    /**
     * Reads through typedWidth, so a non-null typedWidth is required; after setTypedWidth(null)
     * this and getWidthType throw NullPointerException.
     */
    public final Integer getWidth()
    {
        return typedWidth.width;
    }

    public final String getWidthType()
    {
        return typedWidth.widthType;
    }

    public final String getTableAlignment()
    {
        return tableAlignment;
    }

    @Override
    public final void setAlignment(String alignment)
    {
        // The inherited alignment setter stores into tableAlignment, which getTableAlignment
        // returns.
        tableAlignment = alignment;
    }

    public final Integer getTableIndent()
    {
        return tableIndent;
    }

    public final void setTableIndent(Integer value)
    {
        tableIndent = value;
    }

    public final String getTableIndentType()
    {
        return tableIndentType;
    }

    public final void setTableIndentType(String value)
    {
        tableIndentType = value;
    }

    public final TableWidth getTopCellMargin()
    {
        return cellMargins[0];
    }

    public final void setTopCellMargin(TableWidth width)
    {
        cellMargins[0] = width;
    }

    public final TableWidth getBottomCellMargin()
    {
        return cellMargins[1];
    }

    public final void setBottomCellMargin(TableWidth width)
    {
        cellMargins[1] = width;
    }

    public final TableWidth getLeftCellMargin()
    {
        return cellMargins[2];
    }

    public final void setLeftCellMargin(TableWidth width)
    {
        cellMargins[2] = width;
    }

    public final TableWidth getRightCellMargin()
    {
        return cellMargins[3];
    }

    public final void setRightCellMargin(TableWidth width)
    {
        cellMargins[3] = width;
    }

    /**
     * Returns the live array, so writing an entry through it changes this object's margins, unlike
     * the copy handed out by getTblBorders.
     */
    public final TableWidth[] getCellMargins()
    {
        return cellMargins;
    }

    public final void setLeftToRight(boolean value)
    {
        leftToRight = value;
    }

    public final boolean isLeftToRight()
    {
        return leftToRight;
    }

    public final String getStyleId()
    {
        return styleId;
    }

    @Override
    public final void setStyleId(String value)
    {
        styleId = value;
    }

    public final void setTopBorder(BorderData border)
    {
        tblBorders[0] = border;
    }

    public final BorderData getTopBorder()
    {
        return tblBorders[0];
    }

    public final void setBottomBorder(BorderData border)
    {
        tblBorders[1] = border;
    }

    public final BorderData getBottomBorder()
    {
        return tblBorders[1];
    }

    public final void setLeftBorder(BorderData border)
    {
        tblBorders[2] = border;
    }

    public final BorderData getLeftBorder()
    {
        return tblBorders[2];
    }

    public final void setRightBorder(BorderData border)
    {
        tblBorders[3] = border;
    }

    public final BorderData getRightBorder()
    {
        return tblBorders[3];
    }

    public final void setInsideHBorder(BorderData border)
    {
        tblBorders[4] = border;
    }

    public final BorderData getInsideHBorder()
    {
        return tblBorders[4];
    }

    public final void setInsideVBorder(BorderData border)
    {
        tblBorders[5] = border;
    }

    public final BorderData getInsideVBorder()
    {
        return tblBorders[5];
    }

    /**
     * Returns a shallow copy, so replacing entries does not touch this object, but the BorderData
     * objects are shared.
     */
    public final BorderData[] getTblBorders()
    {
        return tblBorders.clone();
    }

    public final int getTableLook()
    {
        return tableLook;
    }

    public final boolean isAutoFit()
    {
        return autoFit;
    }

    public final void setAutoFit(boolean value)
    {
        autoFit = value;
    }


    // ***************************************************************************
    //   Initialization
    // ***************************************************************************

    @Override
    public final int getSpacingBefore()
    {
        // Table properties carry no paragraph spacing, so both overrides report 0 regardless of
        // the parsed children.
        return 0;
    }

    @Override
    public final int getSpacingAfter()
    {
        return 0;
    }

    @Override
    public final void init()
    {
        // The base init runs first; the loop below then reads the inherited children list.
        super.init();

        XmlFullName bidiVisual     = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidiVisual");
        XmlFullName rowBandSizeName= XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleRowBandSize");
        XmlFullName colBandSizeName= XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleColBandSize");
        XmlFullName tblIndName     = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblInd");
        XmlFullName tblpPrName     = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpPr");
        XmlFullName tblBordersName = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders");
        XmlFullName tblCellMarName = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCellMar");
        XmlFullName tblStyleName   = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyle");
        XmlFullName tblWName       = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblW");
        XmlFullName tblLayoutName  = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLayout");
        XmlFullName topName        = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
        XmlFullName bottomName     = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
        XmlFullName leftName       = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
        XmlFullName rightName      = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");
        XmlFullName insideHName    = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideH");
        XmlFullName insideVName    = new XmlFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideV");
        XmlFullName tblLookName    = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLook");

        // Each child is tested against the names in order and the first match wins; a repeated
        // element overwrites the values from an earlier one.
        if (children != null)
            for (XmlElement _grandChild : (List<XmlElement>) children)
            {
                // The try covers one child, so a bad number or missing attribute skips only that
                // child and the loop moves on.
                try
                {
                    if (tblWName.equals(_grandChild.getFullName()))
                    {
                        // Integer.decode accepts "0x" hex and a leading zero means octal, so "010"
                        // gives 8; if w is missing or not a number the exception fires before
                        // either field is assigned.
                        typedWidth.width     = Integer.decode(_grandChild.getAttribute("w"));
                        typedWidth.widthType = _grandChild.getAttribute("type");
                    }
                    else if (tblLayoutName.equals(_grandChild.getFullName()))
                    {
                        String layout = _grandChild.getAttribute("type");

                        // Anything other than "fixed", including a missing type, resets autoFit to
                        // true, so a later tblLayout element can undo an earlier fixed one.
                        if (layout != null && layout.equals("fixed")) autoFit = false;
                        else                                          autoFit = true;
                    }
                    else if (rowBandSizeName.equals(_grandChild.getFullName()))
                    {
                        tblStyleRowBandSize = Integer.decode(_grandChild.getAttribute("val"));
                    }
                    else if (bidiVisual.equals(_grandChild.getFullName()))
                    {
                        // Only the element's presence counts; its attributes are not read.
                        leftToRight = false;
                    }
                    else if (colBandSizeName.equals(_grandChild.getFullName()))
                    {
                        int val = Integer.decode(_grandChild.getAttribute("val"));

                        tblStyleColBandSize = val;
                    }
                    else if (tblIndName.equals(_grandChild.getFullName()))
                    {
                        // Same decode rules as tblW; a failing w leaves both indent and indent
                        // type unchanged.
                        tableIndent     = Integer.decode(_grandChild.getAttribute("w"));
                        tableIndentType = _grandChild.getAttribute("type");
                    }
                    else if (tblBordersName.equals(_grandChild.getFullName()))
                    {
                        if (_grandChild.getChildren() != null)
                            for (XmlElement borderElement : (List<XmlElement>) _grandChild.getChildren())
                            {
                                // Per-border try: one malformed border element is printed and
                                // skipped while the other sides still load.
                                try
                                {
                                    if (tblBorders == null) tblBorders = new BorderData [6];

                                    // Names other than the six sides are ignored; each match
                                    // replaces the slot with a new BorderData built from that
                                    // element.
                                    if      (topName   .equals(borderElement.getFullName())) tblBorders[0] = new BorderData(borderElement);
                                    else if (bottomName.equals(borderElement.getFullName())) tblBorders[1] = new BorderData(borderElement);
                                    else if (leftName  .equals(borderElement.getFullName())) tblBorders[2] = new BorderData(borderElement);
                                    else if (rightName .equals(borderElement.getFullName())) tblBorders[3] = new BorderData(borderElement);
                                    else if (insideHName .equals(borderElement .getFullName())) tblBorders[4] = new BorderData(borderElement);
                                    else if (insideVName .equals(borderElement .getFullName())) tblBorders[5] = new BorderData(borderElement);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                    }
                    else if (tblCellMarName.equals(_grandChild.getFullName()))
                    {
                        if (_grandChild.getChildren() != null)
                            for (XmlElement borderElement : (List<XmlElement>) _grandChild.getChildren())
                            {
                                // Per-margin try, as for borders; a bad side leaves its earlier
                                // slot value in place because the slot is assigned only after
                                // parsing succeeds.
                                try
                                {
                                    TableWidth aux;

                                    if (cellMargins == null) cellMargins = new TableWidth [4];

                                    if (topName.equals(borderElement.getFullName()))
                                    {
                                        aux = new TableWidth();

                                        // Margins use base-10 parseInt, so "0x10" throws here
                                        // though it would decode for tblW; a missing w also throws
                                        // and the side is skipped.
                                        aux.width     = Integer.parseInt(borderElement.getAttribute("w"));
                                        aux.widthType = borderElement.getAttribute("type");

                                        cellMargins[0] = aux;
                                    }
                                    else if (bottomName.equals(borderElement.getFullName()))
                                    {
                                        aux = new TableWidth();

                                        aux.width     = Integer.parseInt(borderElement.getAttribute("w"));
                                        aux.widthType = borderElement.getAttribute("type");

                                        cellMargins[1] = aux;
                                    }
                                    else if (leftName.equals(borderElement.getFullName()))
                                    {
                                        aux = new TableWidth();

                                        aux.width     = Integer.parseInt(borderElement.getAttribute("w"));
                                        aux.widthType = borderElement.getAttribute("type");

                                        cellMargins[2] = aux;
                                    }
                                    else if (rightName.equals(borderElement.getFullName()))
                                    {
                                        aux = new TableWidth();

                                        aux.width     = Integer.parseInt(borderElement.getAttribute("w"));
                                        aux.widthType = borderElement.getAttribute("type");

                                        cellMargins[3] = aux;
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                    }
                    else if (tblpPrName.equals(_grandChild.getFullName()))
                    {
                        // A fresh position replaces any earlier one, and only attributes present
                        // are copied, so absent ones keep the defaults of a new TablePosition.
                        tblpPr = new TablePosition();

                        String attr;

                        // Parsing runs attribute by attribute after tblpPr is already assigned, so
                        // a bad tblpX leaves a partly filled position with only the earlier
                        // attributes set.
                        attr = _grandChild.getAttribute("leftFromText");  if (attr != null) tblpPr.leftFromText  = Integer.parseInt(attr);
                        attr = _grandChild.getAttribute("rightFromText"); if (attr != null) tblpPr.rightFromText = Integer.parseInt(attr);
                        attr = _grandChild.getAttribute("tblpX");         if (attr != null) tblpPr.tblpX          = Integer.parseInt(attr);
                        attr = _grandChild.getAttribute("tblpY");         if (attr != null) tblpPr.tblpY          = Integer.parseInt(attr);
                        attr = _grandChild.getAttribute("vertAnchor");    if (attr != null) tblpPr.vertAnchor     = attr;
                        attr = _grandChild.getAttribute("horzAnchor");    if (attr != null) tblpPr.horzAnchor     = attr;
                        attr = _grandChild.getAttribute("tblpXSpec");     if (attr != null) tblpPr.tblpXSpec      = attr;
                    }
                    else if (_grandChild.getFullName().equals(tblStyleName))
                    {
                        // A missing val stores null, replacing any style id set earlier.
                        styleId = _grandChild.getAttribute("val");
                    }
                    else if (_grandChild.getFullName().equals(tblLookName))
                    {
                        // Base 16, so "04A0" gives 1184 (0x04A0); a missing or non-hex val throws
                        // and tableLook keeps its previous value.
                        tableLook = Integer.parseInt(_grandChild.getAttribute("val"), 16);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        // Runs after the loop, and also when children is null.
        clear();
    }
}
