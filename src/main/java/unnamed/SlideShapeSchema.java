/*
 * Builds the shared handler table for slide-like parts, covering shapes and groups, transforms,
 * geometry paths, fills and colors, lines, bullets, paragraph spacing, text runs, tables, 3D
 * settings, backgrounds and animation timing. Most calls bind a handler type to one qualified
 * element name passed to its constructor. The no-argument handlers are added as they are.
 * PresentationSchema, SlideLayoutSchema, SlideMasterSchema and SlideSchema extend this class and
 * call this constructor implicitly before adding their own handlers, so everything registered here
 * is shared by all four.
 */
package unnamed;

/**
 * Not final, unlike the other schema classes, so the four slide-like schemas can extend it.
 */
public class SlideShapeSchema extends FallbackElementParser {
    /**
     * Each subclass declares its own static INSTANCE of its own type. Static fields are hidden,
     * not overridden, so SlideShapeSchema.INSTANCE and SlideSchema.INSTANCE are separate slots.
     */
    public static SlideShapeSchema INSTANCE;

    public SlideShapeSchema() {
        super(true);

        // Shapes, connectors and pictures share SlideShapeHandler. Group shapes and the root shape
        // tree share GroupShapeFactory.
        addHandler(new SlideShapeHandler(PresentationMlNames.sp));
        addHandler(new SlideShapeHandler(PresentationMlNames.cxnSp));
        addHandler(new SlideShapeHandler(PresentationMlNames.pic));
        addHandler(new GroupShapeFactory(PresentationMlNames.grpSp));
        addHandler(new GroupShapeFactory(PresentationMlNames.spTree));

        // Transforms are registered in both the DrawingML and PresentationML namespaces. Their
        // offset and extent children, and the child-coordinate pair chOff and chExt, are plain
        // named handlers.
        addHandler(new TransformElementFactory(DrawingMlMainNames.xfrm));
        addHandler(new TransformElementFactory(PresentationMlNames.xfrm));
        addHandler(new NamedHandler(DrawingMlMainNames.off));
        addHandler(new NamedHandler(DrawingMlMainNames.ext));
        addHandler(new NamedHandler(DrawingMlMainNames.chOff));
        addHandler(new NamedHandler(DrawingMlMainNames.chExt));
        // Shape properties and group-shape properties are both handled by FillElementFactory.
        // Their names are built inline from the PresentationML namespace.
        addHandler(new FillElementFactory(XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "spPr")));
        addHandler(new FillElementFactory(XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSpPr")));
        addHandler(new CnvPrElementFactory());
        addHandler(new NonVisualShapePropsHandler());
        addHandler(new PrstGeomElementFactory());
        addHandler(new CustomGeometryHandler());
        // For custom geometry, each of the guide list, guide, path list, path, the path commands,
        // the adjust-value list and pt gets its own PathGeometryFactory keyed by that name. The
        // path commands are arcTo, close, cubicBezTo, lnTo, moveTo and quadBezTo.
        addHandler(new PathGeometryFactory(DrawingMlMainNames.gdLst));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.gd));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.pathLst));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.path));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.arcTo));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.close));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.cubicBezTo));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.lnTo));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.moveTo));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.quadBezTo));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.avLst));
        addHandler(new PathGeometryFactory(DrawingMlMainNames.pt));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "ph")));
        addHandler(new BodyPropertiesHandler());
        addHandler(new TextStyleElementFactory());
        // bgRef is treated as one more fill choice, next to the DrawingML fills registered further
        // down.
        addHandler(new FillChoiceFactory(PresentationMlNames.bgRef));
        addHandler(new NamedHandler(DrawingMlMainNames.rot));
        // For 3D settings, Scene3DHandler and Shape3DHandler are paired with plain named handlers
        // for camera, rot, lightRig and contourClr.
        addHandler(new Scene3DHandler());
        addHandler(new NamedHandler(DrawingMlMainNames.camera));
        addHandler(new NamedHandler(DrawingMlMainNames.contourClr));
        addHandler(new Shape3DHandler());
        addHandler(new NamedHandler(DrawingMlMainNames.pathLst));
        addHandler(new NamedHandler(DrawingMlMainNames.gdLst));
        // Each of the outline ln, the four table-cell edge lines lnL, lnT, lnR and lnB, and the
        // style reference lnRef gets its own StyleElementFactory. The diagonal cell lines lnBlToTr
        // and lnTlToBr are added later as plain named handlers.
        addHandler(new StyleElementFactory(DrawingMlMainNames.ln));
        addHandler(new StyleElementFactory(DrawingMlMainNames.lnL));
        addHandler(new StyleElementFactory(DrawingMlMainNames.lnT));
        addHandler(new StyleElementFactory(DrawingMlMainNames.lnR));
        addHandler(new StyleElementFactory(DrawingMlMainNames.lnB));
        addHandler(new StyleElementFactory(DrawingMlMainNames.lnRef));
        addHandler(new PrstDashElementFactory());
        // Each of the DrawingML fill kinds gets its own FillChoiceFactory, and so does bullet
        // color buClr. fillToRect gets a FillRectFactory instead.
        addHandler(new FillChoiceFactory(DrawingMlMainNames.solidFill));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.gradFill));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.grpFill));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.fillRef));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.noFill));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.buClr));
        addHandler(new FillRectFactory(DrawingMlMainNames.fillToRect));
        addHandler(new NamedHandler(PptTagNames.PPT_GS_NAME));
        addHandler(new NamedHandler(PptTagNames.PPT_LIN_NAME));
        addHandler(new NamedHandler(PptTagNames.PPT_PATH_NAME));
        addHandler(new NamedHandler(PptTagNames.PPT_FILL_TO_RECT_NAME));
        addHandler(new NamedHandler(PptTagNames.PPT_TILE_RECT_NAME));
        // blipFill is registered in both the DrawingML and PresentationML namespaces. The image
        // reference itself goes to BlipFactory, and crop, tile and luminance children are plain
        // named handlers.
        addHandler(new FillChoiceFactory(DrawingMlMainNames.blipFill));
        addHandler(new FillChoiceFactory(PresentationMlNames.blipFill));
        addHandler(new BlipFactory());
        addHandler(new NamedHandler(PptTagNames.PPT_ALPHA_MOD_FIX_NAME));
        addHandler(new NamedHandler(PptTagNames.PPT_FILL_RECT_NAME));
        addHandler(new NamedHandler(DrawingMlMainNames.srcRect));
        addHandler(new NamedHandler(DrawingMlMainNames.tile));
        addHandler(new NamedHandler(DrawingMlMainNames.lum));
        // Each of the four color kinds, scheme, system, sRGB and preset, gets its own
        // ColorChoiceFactory. Color modifiers such as alpha, lumMod, lumOff, shade and tint are
        // plain named handlers.
        addHandler(new ColorChoiceFactory(DrawingMlMainNames.schemeClr));
        addHandler(new ColorChoiceFactory(DrawingMlMainNames.sysClr));
        addHandler(new ColorChoiceFactory(DrawingMlMainNames.srgbClr));
        addHandler(new ColorChoiceFactory(DrawingMlMainNames.prstClr));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "alpha")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "lumMod")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "lumOff")));
        addHandler(new NamedHandler(PptTagNames.PPT_SHADE_NAME));
        addHandler(new NamedHandler(PptTagNames.PPT_TINT_NAME));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "headEnd")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "tailEnd")));
        // Bullet font, character, size, picture, none and auto-numbering each have a dedicated
        // no-argument handler.
        addHandler(new BulletFontHandler());
        addHandler(new BulletCharHandler());
        addHandler(new BulletSizeHandler());
        addHandler(new BulletBlipHandler());
        addHandler(new BulletNoneHandler());
        addHandler(new AutoNumBulletHandler());
        // Paragraph line spacing, space after and space before, with their percent and point value
        // children, are plain named handlers.
        addHandler(new NamedHandler(DrawingMlMainNames.lnSpc));
        addHandler(new NamedHandler(DrawingMlMainNames.spcAft));
        addHandler(new NamedHandler(DrawingMlMainNames.spcBef));
        addHandler(new NamedHandler(DrawingMlMainNames.spcPct));
        addHandler(new NamedHandler(DrawingMlMainNames.spcPts));
        addHandler(new NamedHandler(DrawingMlMainNames.normAutofit));
        // Registers one IndexedElementFactory per list level with a zero-based index. For example,
        // i = 0 gives lvl1pPr with index 0, and i = 8 gives lvl9pPr with index 8, so the loop
        // covers exactly nine levels.
        for (int i = 0; i < 9; i++) {
            XmlFullName elementName = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl" + (i + 1) + "pPr");
            addHandler(new IndexedElementFactory(elementName, i));
        }
        addHandler(new ColorElementFactory());
        addHandler(new ParagraphPropertiesFactory());
        // Regular runs, fields and text breaks all go to RunContentFactory, each keyed by its own
        // name.
        addHandler(new RunContentFactory(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "r")));
        addHandler(new RunPropertiesHandler());
        addHandler(new DefaultRunPropertiesHandler());
        addHandler(new EndParaRunPropsHandler());
        // Text bodies are handled in both the PresentationML and DrawingML namespaces by
        // ElementFactoryS.
        addHandler(new ElementFactoryS(PresentationMlNames.txBody));
        addHandler(new ElementFactoryS(DrawingMlMainNames.txBody));
        addHandler(new NamedHandler(PptTagNames.PPT_FONT_REF_TAG_NAME));
        addHandler(new RunContentFactory(DrawingMlMainNames.fld));
        addHandler(new RunContentFactory(PptTagNames.PPT_TEXT_BREAK_NAME));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "gd")));
        // Graphic frames get GraphicFrameHandler. Each table part, namely the table, its grid,
        // properties, rows, cells, cell properties and grid columns, gets its own
        // TableElementHandler.
        addHandler(new GraphicFrameHandler());
        addHandler(new TableElementHandler(DrawingMlMainNames.tbl));
        addHandler(new TableElementHandler(DrawingMlMainNames.tblGrid));
        addHandler(new TableElementHandler(DrawingMlMainNames.tblPr));
        addHandler(new TableElementHandler(DrawingMlMainNames.tr));
        addHandler(new TableElementHandler(DrawingMlMainNames.tc));
        addHandler(new TableElementHandler(DrawingMlMainNames.tcPr));
        addHandler(new TableElementHandler(DrawingMlMainNames.gridCol));
        addHandler(new NamedHandler(DrawingMlMainNames.tableStyleId));
        addHandler(new NamedHandler(DrawingMlMainNames.lightRig));
        addHandler(new HlinkClickElementFactory());
        addHandler(new ElementFactory(PptTagNames.PPT_SND_NAME));
        addHandler(new NamedHandler(DrawingMlMainNames.lnBlToTr));
        addHandler(new NamedHandler(DrawingMlMainNames.lnTlToBr));
        addHandler(new BlipElementFactory(DrawingMlMainNames.latin));
        // The background element and its properties child go to different factory types:
        // TextBodyFactory for bg and BackgroundFactory for bgPr.
        addHandler(new TextBodyFactory(PresentationMlNames.bg));
        addHandler(new BackgroundFactory(PresentationMlNames.bgPr));
        // Every animation and build-list element below gets its own TimingFactory, one per name.
        // This covers the timing root, time-node containers, behaviors, targets, conditions and
        // build entries.
        addHandler(new TimingFactory(PresentationMlNames.timing));
        addHandler(new TimingFactory(PresentationMlNames.tnLst));
        addHandler(new TimingFactory(PresentationMlNames.anim));
        addHandler(new TimingFactory(PresentationMlNames.animClr));
        addHandler(new TimingFactory(PresentationMlNames.animEffect));
        addHandler(new TimingFactory(PresentationMlNames.animMotion));
        addHandler(new TimingFactory(PresentationMlNames.animRot));
        addHandler(new TimingFactory(PresentationMlNames.animScale));
        addHandler(new TimingFactory(PresentationMlNames.audio));
        addHandler(new TimingFactory(PresentationMlNames.cmd));
        addHandler(new TimingFactory(PresentationMlNames.excl));
        addHandler(new TimingFactory(PresentationMlNames.par));
        addHandler(new TimingFactory(PresentationMlNames.seq));
        addHandler(new TimingFactory(PresentationMlNames.set));
        addHandler(new TimingFactory(PresentationMlNames.video));
        addHandler(new TimingFactory(PresentationMlNames.cBhvr));
        addHandler(new TimingFactory(PresentationMlNames.cTn));
        addHandler(new TimingFactory(PresentationMlNames.tgtEl));
        addHandler(new TimingFactory(PresentationMlNames.childTnLst));
        addHandler(new TimingFactory(PresentationMlNames.endCondLst));
        addHandler(new TimingFactory(PresentationMlNames.cond));
        addHandler(new TimingFactory(PresentationMlNames.tn));
        addHandler(new TimingFactory(PresentationMlNames.inkTgt));
        addHandler(new TimingFactory(PresentationMlNames.sldTgt));
        addHandler(new TimingFactory(PresentationMlNames.sndTgt));
        addHandler(new TimingFactory(PresentationMlNames.spTgt));
        addHandler(new TimingFactory(PresentationMlNames.subSp));
        addHandler(new TimingFactory(PresentationMlNames.txEl));
        addHandler(new TimingFactory(PresentationMlNames.charRg));
        addHandler(new TimingFactory(PresentationMlNames.pRg));
        addHandler(new TimingFactory(PresentationMlNames.endSync));
        addHandler(new TimingFactory(PresentationMlNames.stCondLst));
        addHandler(new TimingFactory(PresentationMlNames.subTnLst));
        addHandler(new TimingFactory(PresentationMlNames.nextCondLst));
        addHandler(new TimingFactory(PresentationMlNames.prevCondLst));
        addHandler(new TimingFactory(PresentationMlNames.cMediaNode));
        addHandler(new TimingFactory(PresentationMlNames.bldLst));
        addHandler(new TimingFactory(PresentationMlNames.bldDgm));
        addHandler(new TimingFactory(PresentationMlNames.bldGraphic));
        addHandler(new TimingFactory(PresentationMlNames.bldOleChart));
        addHandler(new TimingFactory(PresentationMlNames.bldP));
    }
}
