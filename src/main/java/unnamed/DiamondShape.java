/*
 * Draws a closed diamond through the midpoints of the four sides of a 21600-unit square. The
 * properties are ignored.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class DiamondShape implements ShapeOutlineFactory
{
	DiamondShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		Path p = new Path();
		p.moveTo(21600 / 2, 0);
		p.lineTo(21600, 21600 / 2);
		p.lineTo(21600 / 2, 21600);
		p.lineTo(0, 21600 / 2);
		p.close();
		return new PathShape(p, 21600, 21600);
	}
}
