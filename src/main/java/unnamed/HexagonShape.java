/*
 * Draws a closed hexagon in a 21600-unit square. Property 327, default 5400, insets the top and
 * bottom edges from both sides, so the default top edge runs from 5400 to 16200.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class HexagonShape implements ShapeOutlineFactory
{

	HexagonShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		int yEscherDef = properties.getIntProperty((short) 327, 21600 / 4);
		Path p = new Path();
		p.moveTo(yEscherDef, 0);
		p.lineTo(21600 - yEscherDef, 0);
		p.lineTo(21600, 21600 / 2);
		p.lineTo(21600 - yEscherDef, 21600);
		p.lineTo(yEscherDef, 21600);
		p.lineTo(0, 21600 / 2);
		p.close();

		return new PathShape(p, 21600, 21600);
	}
}
