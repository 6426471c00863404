package unnamed;

/**
 * Marks a slide page whose shapes are DrawingML elements (the .pptx slide page).
 */
public interface ElementContainer {
}
