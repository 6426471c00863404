/*
 * Draws a closed right-pointing arrow in a 21600-unit square. Property 327, default 16200, sets
 * the x of the head's base. Property 328, default 5400, insets the shaft from top and bottom. The
 * tip sits at (21600, 10800).
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class RightArrowShape implements ShapeOutlineFactory
{
	RightArrowShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		int xEscherDef = properties.getIntProperty((short) 327, 21600 * 3 / 4);
		int yEscherDef = properties.getIntProperty((short) 328, 21600 / 4);
		Path p = new Path();
		p.moveTo(xEscherDef, 0);
		p.lineTo(xEscherDef, yEscherDef);
		p.lineTo(0, yEscherDef);
		p.lineTo(0, 21600 - yEscherDef);
		p.lineTo(xEscherDef, 21600 - yEscherDef);
		p.lineTo(xEscherDef, 21600);
		p.lineTo(21600, 21600 / 2);
		p.close();
		return new PathShape(p, 21600, 21600);
	}

}
