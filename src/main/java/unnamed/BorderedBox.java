/*
 * Exposes a box's height as a float and whether it has a border.
 */
package unnamed;

public interface BorderedBox {
    float getHeight();
    boolean hasBorder();
}
