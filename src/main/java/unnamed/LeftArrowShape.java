/*
 * Draws a closed left-pointing arrow in a 21600-unit square. Property 327, default 5400, sets the
 * x of the head's base. Property 328, default 5400, insets the shaft from top and bottom. The tip
 * sits at (0, 10800).
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class LeftArrowShape implements ShapeOutlineFactory
{
	LeftArrowShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		int xEscherDef = properties.getIntProperty((short) 327, 21600 / 4);
		int yEscherDef = properties.getIntProperty((short) 328, 21600 / 4);
		Path p = new Path();
		p.moveTo(xEscherDef, 0);
		p.lineTo(xEscherDef, yEscherDef);
		p.lineTo(21600, yEscherDef);
		p.lineTo(21600, 21600 - yEscherDef);
		p.lineTo(xEscherDef, 21600 - yEscherDef);
		p.lineTo(xEscherDef, 21600);
		p.lineTo(0, 21600 / 2);
		p.close();
		return new PathShape(p, 21600, 21600);
	}
}
