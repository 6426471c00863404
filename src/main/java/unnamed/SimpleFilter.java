package unnamed;

/**
 * The filter of a slide view that is not editing: every item is drawn as it is.
 */
public final class SimpleFilter implements ShapeFilter {
    @Override
    public final DrawItem apply(DrawItem item) {
        return item;
    }
}
