/*
 * Builds the slide-layout handler table. The inherited SlideShapeSchema handlers are registered
 * first, then sldLayout is added as the SlideFactory root with handlers for text, color-mapping
 * override, body properties and default run properties.
 */
package unnamed;

public final class SlideLayoutSchema extends SlideShapeSchema {
    public static SlideLayoutSchema INSTANCE;

    public SlideLayoutSchema() {
        addHandler(new SlideFactory(PresentationMlNames.sldLayout));
        addHandler(new NamedHandler(DrawingMlMainNames.t));
        addHandler(new ClrMappingOverrideHandler());
        addHandler(new NamedHandler(PptTagNames.PPT_BODY_PROPERTIES_NAME));
        addHandler(new DefaultRunPropertiesHandler());
    }
}
