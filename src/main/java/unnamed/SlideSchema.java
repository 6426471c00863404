/*
 * Builds the slide handler table on top of SlideShapeSchema. It adds sld as the SlideFactory root
 * and handlers for bullet color, text, the latin font, OLE objects, chart references and slide
 * transitions.
 */
package unnamed;

public final class SlideSchema extends SlideShapeSchema {
    public static SlideSchema INSTANCE;

    public SlideSchema() {
        addHandler(new SlideFactory(PresentationMlNames.sld));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.buClr));
        addHandler(new NamedHandler(DrawingMlMainNames.t));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "latin")));
        addHandler(new OleObjectElementFactory());
        addHandler(new ChartRefFactory());
        addHandler(new NamedHandler(PresentationMlNames.transition));
    }
}
