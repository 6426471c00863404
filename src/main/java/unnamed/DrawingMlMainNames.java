/*
 * Keeps the qualified XML names of the DrawingML main namespace as shared constants, each pairing
 * that one namespace URI with a single local element name. Every field repeats the same URI
 * string, so the local part, spelled with the exact case it has in the XML, is the only thing that
 * tells two constants apart. The fields are public, static and final, so each name object is built
 * once when the class is initialized and can be referenced from anywhere without rebuilding the
 * pair. The fields are sorted by local name in plain character-code order, with uppercase letters
 * before lowercase: pPr comes before path and rPr before rect. New names slot in by the same rule.
 */
package unnamed;

public final class DrawingMlMainNames {

    /**
     * accent1 to accent6 are six of the named colour slots of a theme colour scheme. The other
     * slots (dk1, dk2, lt1, lt2, hlink and folHlink) sit elsewhere in the alphabetical run rather
     * than beside these.
     */
    public static final XmlFullName accent1 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent1");
    public static final XmlFullName accent2 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent2");
    public static final XmlFullName accent3 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent3");
    public static final XmlFullName accent4 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent4");
    public static final XmlFullName accent5 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent5");
    public static final XmlFullName accent6 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent6");
    /**
     * arcTo is one of the drawing commands of a custom geometry path. The commands moveTo, lnTo,
     * quadBezTo, cubicBezTo and close appear further down, because the list is ordered by name and
     * not by role.
     */
    public static final XmlFullName arcTo = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "arcTo");
    /**
     * avLst holds the adjust values of a shape geometry, and gdLst holds its guides. Each entry in
     * either list uses the single gd name below.
     */
    public static final XmlFullName avLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "avLst");
    /**
     * The band, first and last row and column names, and wholeTbl name the parts of a table style.
     * One part style is picked per region of a table.
     */
    public static final XmlFullName band1H = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band1H");
    public static final XmlFullName band1V = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band1V");
    public static final XmlFullName band2H = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band2H");
    public static final XmlFullName band2V = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band2V");
    /**
     * bevelT and bevelB are the top and bottom bevels of 3D shape properties (sp3d). extrusionClr
     * and contourClr colour the same 3D shape.
     */
    public static final XmlFullName bevelB = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevelB");
    public static final XmlFullName bevelT = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevelT");
    /**
     * The theme format scheme holds this list beside fillStyleLst and lnStyleLst. The fillRef and
     * lnRef names further down point into these lists.
     */
    public static final XmlFullName bgFillStyleLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bgFillStyleLst");
    /**
     * blip carries the image that a blipFill paints. srcRect, stretch, fillRect and tile, further
     * down, control how the image is cropped and laid out.
     */
    public static final XmlFullName blip = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blip");
    public static final XmlFullName blipFill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blipFill");
    /**
     * bodyPr holds the layout settings of a text body (txBody). The text itself is nested below it
     * as p paragraphs, r runs and t text, with br, fld and endParaRPr as the other items a
     * paragraph can hold.
     */
    public static final XmlFullName bodyPr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
    /**
     * bottom, left, right and top, together with insideH and insideV, name table border edges.
     * Inside a cell's own properties (tcPr) the edges use the separate lnB, lnL, lnR, lnT,
     * lnTlToBr and lnBlToTr names instead.
     */
    public static final XmlFullName bottom = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bottom");
    public static final XmlFullName br = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "br");
    /**
     * buClr sets the bullet colour inside paragraph properties.
     */
    public static final XmlFullName buClr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buClr");
    public static final XmlFullName camera = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "camera");
    /**
     * chOff and chExt give the child coordinate space of a group transform. They sit beside the
     * off and ext names used in xfrm.
     */
    public static final XmlFullName chExt = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "chExt");
    public static final XmlFullName chOff = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "chOff");
    public static final XmlFullName close = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "close");
    public static final XmlFullName contourClr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "contourClr");
    /**
     * cs, ea, latin and sym name font slots, each covering a different class of script or symbol
     * characters.
     */
    public static final XmlFullName cs = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cs");
    public static final XmlFullName cubicBezTo = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cubicBezTo");
    public static final XmlFullName custGeom = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "custGeom");
    public static final XmlFullName dk1 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "dk1");
    public static final XmlFullName dk2 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "dk2");
    public static final XmlFullName ea = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ea");
    /**
     * effectDag and effectLst are the two forms a shape's effects can take. outerShdw is one of
     * the effects that can appear inside them.
     */
    public static final XmlFullName effectDag = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectDag");
    public static final XmlFullName effectLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectLst");
    public static final XmlFullName endParaRPr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "endParaRPr");
    /**
     * ext is shared by two different elements: the size inside a transform and an extension entry
     * inside extLst. Only the parent element tells them apart, so code matching on this constant
     * alone sees both.
     */
    public static final XmlFullName ext = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ext");
    public static final XmlFullName extLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "extLst");
    public static final XmlFullName extrusionClr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "extrusionClr");
    /**
     * fill names the fill of a table part style. Compare it with the more specific fill kinds such
     * as solidFill, gradFill, pattFill, blipFill, grpFill and noFill.
     */
    public static final XmlFullName fill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fill");
    public static final XmlFullName fillRect = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRect");
    /**
     * fillRef, fontRef and lnRef name a style entry from the theme by reference instead of
     * spelling out the fill, font or line inline.
     */
    public static final XmlFullName fillRef = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRef");
    public static final XmlFullName fillStyleLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillStyleLst");
    /**
     * fillToRect belongs to a gradient path. It sits with gs (gradient stops) and lin (linear
     * direction) under gradFill.
     */
    public static final XmlFullName fillToRect = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillToRect");
    public static final XmlFullName firstCol = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "firstCol");
    public static final XmlFullName firstRow = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "firstRow");
    /**
     * flatTx turns off 3D rendering for text while the shape itself may keep it.
     */
    public static final XmlFullName flatTx = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "flatTx");
    public static final XmlFullName fld = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fld");
    public static final XmlFullName folHlink = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "folHlink");
    public static final XmlFullName fontRef = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fontRef");
    public static final XmlFullName fov = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fov");
    public static final XmlFullName gd = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gd");
    public static final XmlFullName gdLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gdLst");
    public static final XmlFullName gradFill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gradFill");
    /**
     * graphic wraps content that may come from another namespace. A chart, for example, uses the
     * chart-namespace name kept in DrawingMlChartNames instead of one from this class.
     */
    public static final XmlFullName graphic = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "graphic");
    /**
     * gridCol entries inside tblGrid give the column widths of a tbl. Rows use tr and cells use
     * tc, with tcPr and tblPr holding cell and table properties.
     */
    public static final XmlFullName gridCol = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gridCol");
    public static final XmlFullName grpFill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "grpFill");
    public static final XmlFullName gs = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gs");
    /**
     * highlight and the uFill, uFillTx, uLn and uLnTx names are run-level text decorations. The Tx
     * variants make the underline follow the text's own fill or line.
     */
    public static final XmlFullName highlight = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "highlight");
    public static final XmlFullName hlink = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlink");
    /**
     * hlinkClick and hlinkMouseOver attach hyperlink actions to text or shapes. They are unrelated
     * to the hlink theme colour slot just above.
     */
    public static final XmlFullName hlinkClick = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlinkClick");
    public static final XmlFullName hlinkMouseOver = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlinkMouseOver");
    public static final XmlFullName insideH = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "insideH");
    public static final XmlFullName insideV = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "insideV");
    public static final XmlFullName lastCol = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lastCol");
    public static final XmlFullName lastRow = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lastRow");
    public static final XmlFullName latin = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "latin");
    public static final XmlFullName left = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "left");
    public static final XmlFullName lightRig = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lightRig");
    public static final XmlFullName lin = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lin");
    /**
     * ln is the line (outline) properties element. prstDash, further down, is one of its children.
     */
    public static final XmlFullName ln = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ln");
    public static final XmlFullName lnB = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnB");
    public static final XmlFullName lnBlToTr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnBlToTr");
    public static final XmlFullName lnL = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnL");
    public static final XmlFullName lnR = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnR");
    public static final XmlFullName lnRef = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnRef");
    /**
     * lnSpc, spcBef and spcAft hold paragraph spacing. The amount inside each is given as either
     * spcPct (percentage) or spcPts (points).
     */
    public static final XmlFullName lnSpc = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnSpc");
    public static final XmlFullName lnStyleLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnStyleLst");
    public static final XmlFullName lnT = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnT");
    public static final XmlFullName lnTlToBr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnTlToBr");
    public static final XmlFullName lnTo = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnTo");
    public static final XmlFullName lt1 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lt1");
    public static final XmlFullName lt2 = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lt2");
    /**
     * lum, satMod and tint are colour transforms. They are nested inside a colour element to
     * adjust the base colour.
     */
    public static final XmlFullName lum = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lum");
    /**
     * moveTo starts a new subpath. Its target point, like that of lnTo, is written as a nested pt
     * element.
     */
    public static final XmlFullName moveTo = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "moveTo");
    public static final XmlFullName noFill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "noFill");
    /**
     * normAutofit tells the text body to shrink its text to fit the shape.
     */
    public static final XmlFullName normAutofit = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "normAutofit");
    public static final XmlFullName off = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "off");
    public static final XmlFullName outerShdw = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "outerShdw");
    /**
     * overrideClrMapping replaces the inherited mapping from theme colour slots to colour names.
     */
    public static final XmlFullName overrideClrMapping = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "overrideClrMapping");
    public static final XmlFullName p = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "p");
    public static final XmlFullName pPr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pPr");
    /**
     * path is also shared by two elements: a single path inside pathLst of a custom geometry and
     * the shade path of a gradient fill. The parent element decides which one is meant.
     */
    public static final XmlFullName path = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "path");
    public static final XmlFullName pathLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pathLst");
    public static final XmlFullName pattFill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pattFill");
    /**
     * prstClr, schemeClr, srgbClr and sysClr are the different ways of stating a colour. schemeClr
     * refers to theme slots such as accent1 or dk1 rather than to a fixed value.
     */
    public static final XmlFullName prstClr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstClr");
    public static final XmlFullName prstDash = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstDash");
    /**
     * prstGeom picks a built-in shape. custGeom, above, spells the geometry out through pathLst.
     */
    public static final XmlFullName prstGeom = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstGeom");
    public static final XmlFullName pt = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pt");
    public static final XmlFullName quadBezTo = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "quadBezTo");
    public static final XmlFullName r = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "r");
    public static final XmlFullName rPr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rPr");
    public static final XmlFullName rect = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rect");
    public static final XmlFullName right = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "right");
    /**
     * rot gives a rotation inside the 3D scene settings (scene3d), next to camera and lightRig.
     */
    public static final XmlFullName rot = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rot");
    public static final XmlFullName satMod = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "satMod");
    public static final XmlFullName scene3d = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "scene3d");
    public static final XmlFullName schemeClr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "schemeClr");
    public static final XmlFullName solidFill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "solidFill");
    public static final XmlFullName sp3d = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sp3d");
    public static final XmlFullName spcAft = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcAft");
    public static final XmlFullName spcBef = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcBef");
    public static final XmlFullName spcPct = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcPct");
    public static final XmlFullName spcPts = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcPts");
    public static final XmlFullName srcRect = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "srcRect");
    public static final XmlFullName srgbClr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "srgbClr");
    public static final XmlFullName stretch = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "stretch");
    public static final XmlFullName stroke = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "stroke");
    public static final XmlFullName sym = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sym");
    public static final XmlFullName sysClr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sysClr");
    public static final XmlFullName t = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
    /**
     * tableStyleId refers from a table's properties to a style, whose definition is a tblStyle
     * inside tblStyleLst.
     */
    public static final XmlFullName tableStyleId = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tableStyleId");
    public static final XmlFullName tbl = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tbl");
    public static final XmlFullName tblGrid = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblGrid");
    public static final XmlFullName tblPr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblPr");
    public static final XmlFullName tblStyle = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblStyle");
    public static final XmlFullName tblStyleLst = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblStyleLst");
    public static final XmlFullName tc = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tc");
    public static final XmlFullName tcPr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tcPr");
    /**
     * tcTxStyle sets the text formatting of the cells covered by a table part style.
     */
    public static final XmlFullName tcTxStyle = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tcTxStyle");
    /**
     * theme is the root element of a theme part. It holds the colour, font and format schemes
     * named elsewhere in this class.
     */
    public static final XmlFullName theme = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "theme");
    public static final XmlFullName tile = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tile");
    public static final XmlFullName tint = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tint");
    public static final XmlFullName top = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "top");
    public static final XmlFullName tr = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tr");
    public static final XmlFullName txBody = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "txBody");
    public static final XmlFullName uFill = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uFill");
    public static final XmlFullName uFillTx = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uFillTx");
    public static final XmlFullName uLn = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uLn");
    public static final XmlFullName uLnTx = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uLnTx");
    public static final XmlFullName wholeTbl = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "wholeTbl");
    /**
     * xfrm is the shape transform, built from off, ext and, for groups, chOff and chExt.
     */
    public static final XmlFullName xfrm = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "xfrm");
}
