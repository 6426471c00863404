/*
 * Draws a closed triangle with its right angle at the bottom-left of a 21600-unit square. The
 * properties are ignored.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class RightTriangleShape implements ShapeOutlineFactory
{
	RightTriangleShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		Path p = new Path();
		p.moveTo(0, 0);
		p.lineTo(21600, 21600);
		p.lineTo(0, 21600);
		p.close();

		return new PathShape(p, 21600, 21600);
	}
}
