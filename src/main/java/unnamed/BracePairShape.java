/*
 * Draws a brace pair in 21600 units from one adjustment, the brace depth. paths[0] and paths[1]
 * are the left and right braces, left open. paths[2] joins both braces with the bottom edge and
 * closes along the top into one outline. One matrix maps all three to bounds, and the text
 * rectangle covers the whole bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class BracePairShape extends ShapeBase {

	@Override
	public final int getAdjustmentCount() {
		return 1;
	}

	@Override
	protected final int getDefaultAdjustment(int adjustNum) {
		// Only index 0 exists; 1800 is the raw brace depth, a twelfth of the 21600 side.
		if (adjustNum == 0) {
			return 1800;
		} else {
			throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
		}
	}

	@Override
	public final int getPathCount() {
		return 3;
	}

	@Override
	protected final boolean hasCenterPoints() {
		return false;
	}

	@Override
	protected final void computePaths() {
		// shared variables
		PointF p = new PointF();
		float x[] = new float[4];
		Matrix m = new Matrix();
		float sx = bounds.width() / 21600f;
		float sy = bounds.height() / 21600f;
		float tx = bounds.left;
		float ty = bounds.top;
		m.preScale(sx, sy);
		m.postTranslate(tx, ty);
		// Guides
		float ss = 21600;
		float a = adjustments[0]; // adj
		// With the default a = 1800 the guides are a1 = 3600, a2 = 19800, a3 = 9000, a4 = 12600
		// and a5 = 18000.
		float a1 = (2f * a / 1f);
		float a2 = (ss - a);
		float a3 = ((ss / 2f) - a);
		float a4 = ((ss / 2f) + a);
		float a5 = (ss - a1);

		// Path 0
		Path path = new Path();
		p.set(0, 0);
		pathFilled[0] = true;
		x[0] = a1;
		x[1] = 0;
		PathPointsBuilder.moveToPoints(path, p, x);
		pathModes[0] = -1;
		x[0] = a;
		x[1] = a;
		PathPointsBuilder.cornerArcsCw(path, p, x, 2);
		x[0] = a;
		x[1] = a3;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = 0;
		x[1] = 10800;
		x[2] = a;
		x[3] = a4;
		// Four values give two points: the brace tip at (0, 10800) on the left edge at mid-height,
		// then the point (a, a4) below it.
		PathPointsBuilder.cornerArcsCcw(path, p, x, 4);
		x[0] = a;
		x[1] = a2;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = a1;
		x[1] = 21600;
		PathPointsBuilder.cornerArcsCcw(path, p, x, 2);
		path.transform(m);
		paths[0] = path;

		// Path 1
		path = new Path();
		p.set(0, 0);
		pathFilled[1] = true;
		x[0] = a5;
		x[1] = 0;
		PathPointsBuilder.moveToPoints(path, p, x);
		pathModes[1] = -1;
		x[0] = a2;
		x[1] = a;
		PathPointsBuilder.cornerArcsCw(path, p, x, 2);
		x[0] = a2;
		x[1] = a3;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = 21600;
		x[1] = 10800;
		x[2] = a2;
		x[3] = a4;
		// Mirror of the left tip: the right brace points to (21600, 10800).
		PathPointsBuilder.cornerArcsCcw(path, p, x, 4);
		x[0] = a2;
		x[1] = a2;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = a5;
		x[1] = 21600;
		PathPointsBuilder.cornerArcsCcw(path, p, x, 2);
		path.transform(m);
		paths[1] = path;

		// Path 2, outline only
		path = new Path();
		p.set(0, 0);
		pathFilled[2] = true;
		x[0] = a1;
		x[1] = 0;
		PathPointsBuilder.moveToPoints(path, p, x);
		// This overrides the true set just above, so paths[2] ends up unfilled.
		pathFilled[2] = false;
		x[0] = a;
		x[1] = a;
		PathPointsBuilder.cornerArcsCw(path, p, x, 2);
		x[0] = a;
		x[1] = a3;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = 0;
		x[1] = 10800;
		x[2] = a;
		x[3] = a4;
		PathPointsBuilder.cornerArcsCcw(path, p, x, 4);
		x[0] = a;
		x[1] = a2;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = a1;
		x[1] = 21600;
		PathPointsBuilder.cornerArcsCcw(path, p, x, 2);
		// This straight segment is the bottom edge joining the two braces, from x = a1 to x = a5.
		x[0] = a5;
		x[1] = 21600;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = a2;
		x[1] = a2;
		PathPointsBuilder.cornerArcsCw(path, p, x, 2);
		x[0] = a2;
		x[1] = a4;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = 21600;
		x[1] = 10800;
		x[2] = a2;
		x[3] = a3;
		PathPointsBuilder.cornerArcsCcw(path, p, x, 4);
		x[0] = a2;
		x[1] = a;
		PathPointsBuilder.lineToPoints(path, p, x, 2);
		x[0] = a5;
		x[1] = 0;
		PathPointsBuilder.cornerArcsCcw(path, p, x, 2);
		// close adds the top edge back to the start point (a1, 0), completing the outline.
		path.close();
		path.transform(m);
		paths[2] = path;

		// Text rectangle
		textRect.set((int) (0 * sx + tx), (int) (0 * sy + ty), (int) (ss * sx + tx), (int) (ss * sy + ty));
	}
}
