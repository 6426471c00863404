/*
 * Adds presentation-part handlers on top of SlideShapeSchema. These cover the root element, slide
 * and slide-master ID lists, slide size, notes and handout master IDs, and the font element. The
 * implicit super() call runs the SlideShapeSchema constructor first, so all inherited shape, text,
 * fill and timing handlers are registered before these.
 */
package unnamed;

public final class PresentationSchema extends SlideShapeSchema {
    public static PresentationSchema INSTANCE;

    public PresentationSchema() {
        addHandler(new PresentationElementFactory());
        addHandler(new SlideIdListHandler(PresentationMlNames.sldId));
        addHandler(new SlideIdListHandler(PresentationMlNames.sldIdLst));
        addHandler(new SlideIdListHandler(PresentationMlNames.sldMasterId));
        addHandler(new SlideIdListHandler(PresentationMlNames.sldMasterIdLst));
        addHandler(new SlideSizeElementFactory());
        addHandler(new NotesMasterIdHandler(PresentationMlNames.notesMasterId));
        addHandler(new NotesMasterIdHandler(PresentationMlNames.notesMasterIdLst));
        addHandler(new HandoutMasterFactory(PresentationMlNames.handoutMasterId));
        addHandler(new NamedChildFactory("http://schemas.openxmlformats.org/presentationml/2006/main", "font", "typeface"));
    }
}
