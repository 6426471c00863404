/*
 * Builds the element-handler table for notes slides, extending FallbackElementParser directly
 * rather than SlideShapeSchema, so it carries only what its constructor adds. That covers the
 * notes root, shapes and the shape tree, placeholders, text bodies, runs and run properties,
 * colors and hyperlink clicks.
 */
package unnamed;

public final class NotesSlideSchema extends FallbackElementParser {
    public static NotesSlideSchema INSTANCE;

    public NotesSlideSchema() {
        super(true);

        addHandler(new SlideFactory(PresentationMlNames.notes));
        addHandler(new SlideShapeHandler(PresentationMlNames.sp));
        addHandler(new GroupShapeFactory(PresentationMlNames.spTree));
        addHandler(new CnvPrElementFactory());
        addHandler(new NamedHandler(PresentationMlNames.ph));
        addHandler(new ElementFactoryS(PresentationMlNames.txBody));
        addHandler(new ColorElementFactory());
        addHandler(new RunPropertiesHandler());
        addHandler(new EndParaRunPropsHandler());
        addHandler(new RunContentFactory(DrawingMlMainNames.r));
        addHandler(new NamedHandler(DrawingMlMainNames.t));
        addHandler(new HlinkClickElementFactory());
    }
}
