/*
 * Draws a closed rounded rectangle filling a 21600-unit square. Property 327, default 5400, is the
 * side of the square that bounds each corner's quarter arc, so the default radius is 2700.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class RoundedRectangleShape implements ShapeOutlineFactory
{
	RoundedRectangleShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		int yEscherDef = properties.getIntProperty((short) 327, 21600 / 4);
		Path p = new Path();
		final RectF rect1 = new RectF(0, 0, yEscherDef, yEscherDef);
		// Each arc is appended without a forced move, so the path joins the end of the previous
		// straight segment to the start of the arc with a line.
		p.arcTo(rect1, 180, 90, false);

		p.lineTo(21600 - yEscherDef, 0);
		final RectF rect2 = new RectF(21600 - yEscherDef, 0, 21600, yEscherDef);
		p.arcTo(rect2, 270, 90, false);

		p.lineTo(21600, 21600 - yEscherDef);
		final RectF rect3 = new RectF(21600 - yEscherDef, 21600 - yEscherDef, 21600, 21600);
		p.arcTo(rect3, 0, 90, false);

		p.lineTo(yEscherDef,	21600);

		final RectF rect4 = new RectF(0, 21600 - yEscherDef, yEscherDef, 21600);
		p.arcTo(rect4, 90, 90, false);

		p.close();

		return new PathShape(p, 21600, 21600);
	}
}
