package unnamed;

import android.graphics.drawable.shapes.Shape;

/**
 * Makes the outline of one preset shape type, in a 21600 by 21600 space, from the shape's
 * properties (its adjust values).
 */
public interface ShapeOutlineFactory
{
    Shape createShape(PptShape properties);
}
