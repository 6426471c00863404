/*
 * Draws a closed parallelogram in a 21600-unit square. Property 327, default 5400, shifts the top
 * edge's left end right and the bottom edge's right end left by the same amount.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

final class ParallelogramShape implements ShapeOutlineFactory
{

	ParallelogramShape()
	{
	}

	@Override
	public final Shape createShape(PptShape properties)
	{
		int yEscherDef = properties.getIntProperty((short) 327, 21600 / 4);
		Path p = new Path();
		p.moveTo(yEscherDef, 0);
		p.lineTo(21600, 0);
		p.lineTo(21600 - yEscherDef, 21600);
		p.lineTo(0, 21600);
		p.close();

		return new PathShape(p, 21600, 21600);
	}
}
