/*
 * Builds the slide-master handler table on top of SlideShapeSchema's shared handlers. It adds
 * sldMaster as the SlideFactory root, the color map, the text-style hierarchy and default run
 * properties, plus another set of FillChoiceFactory handlers for the five fill kinds.
 */
package unnamed;

public final class SlideMasterSchema extends SlideShapeSchema {
    public static SlideMasterSchema INSTANCE;

    public SlideMasterSchema() {
        addHandler(new SlideFactory(PresentationMlNames.sldMaster));
        addHandler(new NamedHandler(DrawingMlMainNames.t));
        addHandler(new ClrMapHandler());
        // The text-style names are built inline with XmlFullName.of from the PresentationML
        // namespace because PresentationMlNames has no constants for txStyles, titleStyle,
        // bodyStyle or otherStyle.
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "txStyles")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "titleStyle")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "bodyStyle")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "otherStyle")));
        addHandler(new DefaultRunPropertiesHandler());
        addHandler(new FillChoiceFactory(DrawingMlMainNames.solidFill));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.gradFill));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.grpFill));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.fillRef));
        addHandler(new FillChoiceFactory(DrawingMlMainNames.noFill));
    }
}
