/*
 * Maps one draw item to another so a caller can substitute items.
 */
package unnamed;

public interface ShapeFilter {
    DrawItem apply(DrawItem drawItem);
}
