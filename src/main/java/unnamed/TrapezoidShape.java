/*
 * Draws a closed trapezoid in a 21600-unit square with the full top edge. Property 327, default
 * 5400, insets both ends of the bottom edge.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class TrapezoidShape implements ShapeOutlineFactory
{
	TrapezoidShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		int yEscherDef = properties.getIntProperty((short) 327, 21600 / 4);
		Path p = new Path();
		p.moveTo(0, 0);
		p.lineTo(yEscherDef, 21600);
		p.lineTo(21600 - yEscherDef, 21600);
		p.lineTo(21600, 0);
		p.close();

		return new PathShape(p, 21600, 21600);
	}
}
