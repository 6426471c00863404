package unnamed;

/**
 * The filter of the slideshow: the slides are drawn as they are, without any text editor.
 */
public final class SlideDrawFilter implements ShapeFilter {
    @Override
    public final DrawItem apply(DrawItem item) {
        return item instanceof SelectableTextEditor ? null : item;
    }
}
