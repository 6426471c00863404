/*
 * Registers the element handlers for a spreadsheet drawing part: the three anchor kinds and their
 * from/to positions, pictures with their blip fills and embedded images, chart references, shapes
 * and connectors with their text, geometry, transforms and line ends. The constructor adds each
 * handler to the inherited set, and each handler claims elements by the qualified name it reports,
 * mostly from the constants declared here.
 */
package unnamed;

public final class DrawingHandlerSet extends MemoryLimitedParser {

    /**
     * Qualified element names. The spreadsheetDrawing namespace covers anchors and their contents,
     * the drawingml main namespace covers blips, geometry and text, and the chart namespace covers
     * chart references. These are package-private so that handlers can return them from
     * getFullName.
     */
    static final XmlFullName SHEET_DRAWING_TWOCELLANCHOR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "twoCellAnchor");
    static final XmlFullName SHEET_DRAWING_ONECELLANCHOR_TAG_FULLNAME   = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "oneCellAnchor");
    static final XmlFullName SHEET_DRAWING_ABSOLUTE_CELLANCHOR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "absoluteAnchor");
    static final XmlFullName SHEET_DRAWING_FROM_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "from");
    static final XmlFullName SHEET_DRAWING_TO_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "to");
    static final XmlFullName SHEET_DRAWING_ROW_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "row");
    static final XmlFullName SHEET_DRAWING_COL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "col");
    static final XmlFullName SHEET_DRAWING_ROWOFF_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "rowOff");
    static final XmlFullName SHEET_DRAWING_COLOFF_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "colOff");
    static final XmlFullName SHEET_DRAWING_PIC_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "pic");
    static final XmlFullName SHEET_DRAWING_BLIPFILL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "blipFill");
    /**
     * Unlike blipFill above it, blip lives in the drawingml main namespace rather than the
     * spreadsheetDrawing one.
     */
    static final XmlFullName SHEET_DRAWING_BLIP_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "blip");
    static final XmlFullName SHEET_DRAWING_GRAPHICS_FRAME_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "graphicFrame");
    static final XmlFullName SHEET_DRAWING_CHART_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "chart");
    static final XmlFullName SHEET_DRAWING_SHAPE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "sp");
    static final XmlFullName SHEET_DRAWING_SHAPE_CONNECTOR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "cxnSp");
    static final XmlFullName SHEET_DRAWING_SHAPE_PRSTGEOM_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "prstGeom");
    static final XmlFullName SHEET_DRAWING_SHAPE_TEXT_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
    static final XmlFullName SHEET_DRAWING_SHAPE_XFRM_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "xfrm");
    static final XmlFullName SHEET_DRAWING_SHAPE_HEADEND_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "headEnd");
    static final XmlFullName SHEET_DRAWING_SHAPE_TAILEND_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "tailEnd");
    static final XmlFullName SHEET_DRAWING_SHAPE_TEXT_COLOR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "srgbClr");
    static final XmlFullName SHEET_DRAWING_SHAPE_TEXT_RUN_PROP_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "rPr");
    static final XmlFullName SHEET_DRAWING_SHAPE_TEXT_PARAGRAPH_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "p");
    static final XmlFullName SHEET_DRAWING_SHAPE_TEXT_PARAGRAPH_PROPERTIES_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "pPr");
    static final XmlFullName SHEET_DRAWING_SHAPE_TEXT_RUN_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "r");
    static final XmlFullName SHEET_DRAWING_SHAPE_BODY_PR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
    /**
     * Private because its only use is the NamedHandler registered in the constructor.
     */
    private static final XmlFullName SHEET_DRAWING_SHAPE_TXBODY_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "txBody");
    
	/**
	 * Every handler gets this set as its owner; xls goes only to the blip embed and chart
	 * reference handlers.
	 */
	public DrawingHandlerSet(OpcPart xls)
    {
        // The three anchor handlers open each drawing object. TwoCellAnchorParser builds a
        // DrawingAnchor whatever its parent, which gives a later pic element a parent to attach
        // to.
        addHandler(new TwoCellAnchorParser(this)); // Handles beginning
        addHandler(new OneCellAnchorParser(this)); // Handles beginning
        addHandler(new AbsoluteAnchorParser(this)); // Handles beginning
        // From and to mark the anchor's start and end; the row, column and offset handlers below
        // serve both.
        addHandler(new FromAnchorParser(this)); // Handles start anchor.
        addHandler(new ToAnchorParser(this)); // Handles end anchor.
        addHandler(new RowParser(this)); // Handles start row and end row.
        addHandler(new ColumnIndexFactory(this)); // Handles start col and end col.
        addHandler(new RowOffsetFactory(this)); // Handles start rowoff and end rowoff.
        addHandler(new ColumnOffsetFactory(this)); // Handles start coloff and end coloff.
        // PicParser keeps a PictureElement only under a DrawingAnchor, and BlipFillParser keeps a
        // blip only under a PictureElement, so a picture outside an anchor is dropped.
        addHandler(new PicParser(this)); // Handles pictures of the anchors.
        // GraphicFrameParser returns null without calling parse on the element.
        addHandler(new GraphicFrameParser(this)); // Skips graphic frames.
        addHandler(new BlipFillParser(this)); // Handles the fill of a drawing.
        addHandler(new BlipEmbedParser(this, xls)); // Handles embedded images.
        addHandler(new ChartReferenceParser(this, xls)); // Handles chart references.
        addHandler(new ShapeParser(this)); // Handles a shape.
        addHandler(new ShapeConnectorParser(this));
        addHandler(new PresetGeometryParser(this)); // Handles a preset geometry.
        // The text handlers cover paragraphs, body and paragraph properties, runs, run properties,
        // colors and plain text.
        addHandler(new TextParagraphParser(this));
        addHandler(new BodyPropertiesParser(this));
        // txBody has no dedicated class and is registered by name alone through a generic
        // NamedHandler.
        addHandler(new NamedHandler(SHEET_DRAWING_SHAPE_TXBODY_TAG_FULLNAME));
        addHandler(new ParagraphPropertiesParser(this));
        addHandler(new TextRunParser(this));
        addHandler(new TextRunPropertiesParser(this));
        addHandler(new TextColorParser(this));
        addHandler(new TextParser(this));
        addHandler(new TransformParser(this)); // Handles a transform.
        // The headEnd and tailEnd line end elements each get their own handler.
        addHandler(new HeadArrowParser(this));
        addHandler(new TailArrowParser(this));
    }
}
