/*
 * Returns an oval sized to a 21600-unit square, whatever the properties hold.
 */
package unnamed;

import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;

final class EllipseShape implements ShapeOutlineFactory
{
	EllipseShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		OvalShape shape = new OvalShape();
		shape.resize(21600, 21600);
		return shape;
	}

}
