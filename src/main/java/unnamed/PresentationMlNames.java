/*
 * Holds PresentationML main-namespace element names as shared constants, each an XmlFullName
 * pairing the namespace URI with a local name. The schema classes pass these to handler
 * constructors, so each handler is keyed by namespace and local name together. Some schemas build
 * names from the same namespace inline with XmlFullName.of instead.
 */
package unnamed;

/**
 * Every constant here uses the same namespace URI, so a DrawingML name with the same local part,
 * such as xfrm or blipFill, is a different key.
 */
public final class PresentationMlNames {
    /**
     * anim through animScale, like the other timing and build-list names below, each get their own
     * TimingFactory in SlideShapeSchema. Every schema that inherits from it therefore handles
     * animation elements the same way.
     */
    public static final XmlFullName anim = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "anim");
    public static final XmlFullName animClr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animClr");
    public static final XmlFullName animEffect = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animEffect");
    public static final XmlFullName animMotion = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animMotion");
    public static final XmlFullName animRot = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animRot");
    public static final XmlFullName animScale = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animScale");
    public static final XmlFullName attrNameLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "attrNameLst");
    public static final XmlFullName audio = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "audio");
    /**
     * SlideShapeSchema gives bg to a TextBodyFactory and its bgPr child to a BackgroundFactory, so
     * the background element and its properties go to different factory types.
     */
    public static final XmlFullName bg = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bg");
    public static final XmlFullName bgPr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bgPr");
    /**
     * SlideShapeSchema registers bgRef with FillChoiceFactory next to DrawingML fill choices such
     * as solidFill and gradFill, so a background style reference is handled as one more fill
     * option.
     */
    public static final XmlFullName bgRef = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bgRef");
    public static final XmlFullName bldAsOne = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldAsOne");
    public static final XmlFullName bldDgm = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldDgm");
    public static final XmlFullName bldGraphic = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldGraphic");
    /**
     * SlideShapeSchema gives TimingFactory handlers to bldLst, bldDgm, bldGraphic, bldOleChart and
     * bldP from this build group.
     */
    public static final XmlFullName bldLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldLst");
    public static final XmlFullName bldOleChart = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldOleChart");
    public static final XmlFullName bldP = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldP");
    public static final XmlFullName bldSub = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldSub");
    /**
     * This blipFill and the DrawingML blipFill share a local name but differ in namespace, so they
     * are separate keys. SlideShapeSchema registers a FillChoiceFactory for each one.
     */
    public static final XmlFullName blipFill = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "blipFill");
    public static final XmlFullName by = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "by");
    /**
     * cBhvr and cTn, the common behavior and time-node containers, are among the names
     * SlideShapeSchema maps to TimingFactory.
     */
    public static final XmlFullName cBhvr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cBhvr");
    public static final XmlFullName cMediaNode = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cMediaNode");
    public static final XmlFullName cNvPicPr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPicPr");
    public static final XmlFullName cNvPr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
    public static final XmlFullName cNvSpPr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
    public static final XmlFullName cSld = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cSld");
    public static final XmlFullName cTn = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cTn");
    public static final XmlFullName charRg = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "charRg");
    public static final XmlFullName childTnLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "childTnLst");
    public static final XmlFullName clrMap = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "clrMap");
    public static final XmlFullName cmd = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cmd");
    public static final XmlFullName cond = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cond");
    /**
     * SlideShapeSchema gives cxnSp, sp and pic each a SlideShapeHandler, so connectors and
     * pictures are parsed by the same handler type as ordinary shapes.
     */
    public static final XmlFullName cxnSp = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cxnSp");
    public static final XmlFullName endCondLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endCondLst");
    public static final XmlFullName endSync = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endSync");
    public static final XmlFullName excl = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "excl");
    public static final XmlFullName extLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "extLst");
    public static final XmlFullName from = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "from");
    public static final XmlFullName graphicEl = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "graphicEl");
    public static final XmlFullName graphicFrame = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "graphicFrame");
    /**
     * grpSp and spTree both go to GroupShapeFactory in SlideShapeSchema, so the top-level shape
     * tree is handled like a nested group.
     */
    public static final XmlFullName grpSp = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSp");
    /**
     * PresentationSchema hands handoutMasterId to a HandoutMasterFactory. notesMasterId and
     * notesMasterIdLst each get their own NotesMasterIdHandler.
     */
    public static final XmlFullName handoutMasterId = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "handoutMasterId");
    public static final XmlFullName handoutMasterIdLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "handoutMasterIdLst");
    public static final XmlFullName inkTgt = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "inkTgt");
    public static final XmlFullName isNarration = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "isNarration");
    public static final XmlFullName iterate = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "iterate");
    public static final XmlFullName nextCondLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nextCondLst");
    /**
     * notes is the root name that NotesSlideSchema passes to SlideFactory. sld, sldLayout and
     * sldMaster play the same role in SlideSchema, SlideLayoutSchema and SlideMasterSchema.
     */
    public static final XmlFullName notes = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notes");
    public static final XmlFullName notesMasterId = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notesMasterId");
    public static final XmlFullName notesMasterIdLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notesMasterIdLst");
    public static final XmlFullName nvPicPr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPicPr");
    public static final XmlFullName nvPr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
    public static final XmlFullName oleChartEl = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "oleChartEl");
    public static final XmlFullName oleObj = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "oleObj");
    public static final XmlFullName pRg = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pRg");
    public static final XmlFullName par = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "par");
    /**
     * NotesSlideSchema passes this ph to a NamedHandler. SlideShapeSchema instead builds a ph name
     * inline from the same namespace and local name.
     */
    public static final XmlFullName ph = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
    public static final XmlFullName pic = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pic");
    public static final XmlFullName presentation = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "presentation");
    public static final XmlFullName prevCondLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "prevCondLst");
    public static final XmlFullName progress = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "progress");
    public static final XmlFullName rCtr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rCtr");
    public static final XmlFullName rtn = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rtn");
    public static final XmlFullName seq = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "seq");
    public static final XmlFullName set = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "set");
    public static final XmlFullName sld = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sld");
    /**
     * In PresentationSchema, sldId, sldIdLst, sldMasterId and sldMasterIdLst each get their own
     * SlideIdListHandler instance. Lists and their entries are therefore handled by the same
     * handler type.
     */
    public static final XmlFullName sldId = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldId");
    public static final XmlFullName sldIdLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldIdLst");
    public static final XmlFullName sldLayout = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayout");
    public static final XmlFullName sldLayoutId = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutId");
    public static final XmlFullName sldLayoutIdLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutIdLst");
    public static final XmlFullName sldMaster = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMaster");
    public static final XmlFullName sldMasterId = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterId");
    public static final XmlFullName sldMasterIdLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterIdLst");
    public static final XmlFullName sldSz = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldSz");
    public static final XmlFullName sldTgt = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldTgt");
    public static final XmlFullName sndTgt = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sndTgt");
    /**
     * sp is registered with SlideShapeHandler in both NotesSlideSchema and SlideShapeSchema.
     * spTree is likewise registered with GroupShapeFactory in both.
     */
    public static final XmlFullName sp = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");
    public static final XmlFullName spPr = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spPr");
    public static final XmlFullName spTgt = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spTgt");
    public static final XmlFullName spTree = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spTree");
    public static final XmlFullName stCondLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "stCondLst");
    public static final XmlFullName subSp = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "subSp");
    public static final XmlFullName subTnLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "subTnLst");
    public static final XmlFullName tavLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tavLst");
    public static final XmlFullName tgtEl = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tgtEl");
    /**
     * timing is the outer animation element. SlideShapeSchema gives it and tnLst TimingFactory
     * handlers alongside the inner time-node containers par, seq and excl.
     */
    public static final XmlFullName timing = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "timing");
    public static final XmlFullName tmplLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tmplLst");
    public static final XmlFullName tn = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tn");
    public static final XmlFullName tnLst = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tnLst");
    public static final XmlFullName to = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "to");
    /**
     * Only SlideSchema registers transition, as a NamedHandler. Layouts, masters and the
     * presentation part built on SlideShapeSchema get no transition handler from these schemas.
     */
    public static final XmlFullName transition = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "transition");
    /**
     * SlideShapeSchema gives this txBody and the DrawingML txBody each an ElementFactoryS.
     * NotesSlideSchema registers only this PresentationML one.
     */
    public static final XmlFullName txBody = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txBody");
    public static final XmlFullName txEl = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txEl");
    public static final XmlFullName video = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "video");
    /**
     * This xfrm and the DrawingML xfrm both go to TransformElementFactory in SlideShapeSchema, so
     * a transform is recognized in either namespace.
     */
    public static final XmlFullName xfrm = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "xfrm");
}
