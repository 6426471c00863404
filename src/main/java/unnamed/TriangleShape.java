/*
 * Draws a closed triangle whose base spans the bottom of a 21600-unit square. Property 327,
 * default 10800, sets the apex x on the top edge.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class TriangleShape implements ShapeOutlineFactory
{
	TriangleShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		int yEscherDef = properties.getIntProperty((short) 327, 21600 / 2);
		Path p = new Path();
		p.moveTo(yEscherDef, 0);
		p.lineTo(0, 21600);
		p.lineTo(21600, 21600);
		p.close();

		return new PathShape(p, 21600, 21600);
	}
}
