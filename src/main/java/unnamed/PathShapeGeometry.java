/*
 * Builds the outline paths of a shape on a 21600 by 21600 grid, then scales and moves them into
 * the shape's bounds. The four adjustment values give the start and end point of an open segment,
 * which becomes path 0. Path 1 is a fixed closed outline that starts at the grid's top-left
 * corner. The text area is set to the full bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class PathShapeGeometry extends ShapeBase {

	public final int getAdjustmentCount() {
		return 4;
	}

	/**
	 * The defaults run the segment from (-1800, 24300) to (-1800, 4050), partly outside the grid;
	 * any index above 3 throws.
	 */
	protected final int getDefaultAdjustment(int i) {
		final int RET_VALUE;
		
		switch (i) {
		case 0:
			RET_VALUE = -1800;
			break;
		case 1:
			RET_VALUE = 24300;
			break;
		case 2:
			RET_VALUE = -1800;
			break;
		case 3:
			RET_VALUE = 4050;
			break;
		default:
			throw new IndexOutOfBoundsException(Integer.toString(i));
		}
		
		return RET_VALUE;
	}

	protected final void computePaths() {
		PointF pt = new PointF();
		float[] pArr = new float[2];
		Matrix matrix = new Matrix();
		// Scale per grid unit: a bounds width of 216 gives 0.01, so x = 21600 lands 216 pixels
		// right of bounds.left.
		float w = bounds.width() / 21600f;
		float h = bounds.height() / 21600f;
		float left = bounds.left;
		float top = bounds.top;
		// The scale is applied before the translation, so the bounds offset is added in pixels and
		// is not scaled.
		matrix.preScale(w, h);
		matrix.postTranslate(left, top);
		float startX = adjustValues[0];
		float startY = adjustValues[1];
		float endX = adjustValues[2];
		float endY = adjustValues[3];
		
		{
			// This path is a single open segment from (startX, startY) to (endX, endY), taken from the adjust
			// values.
			Path path = new Path();
			pt.set(0, 0);
			pathFillEnabled[0] = true;
			pArr[0] = startX;pArr[1] = startY;
			PathPointsBuilder.moveToPoints(path, pt, pArr);
			pArr[0] = endX;pArr[1] = endY;
			PathPointsBuilder.lineToPoints(path, pt, pArr, 2);
			int RNEScale = -1;
			pathFillModes[0] = RNEScale;
			// Points are built in grid units, and the matrix is applied once to each finished
			// path.
			path.transform(matrix);
		paths[0] = path;}
		
		
		{
			Path path = new Path();
			pt.set(0, 0);
			pathFillEnabled[1] = true;
			pArr[0] = 0;pArr[1] = 0;
			PathPointsBuilder.moveToPoints(path, pt, pArr);
			pArr[0] = 21600;pArr[1] = 0;
			PathPointsBuilder.lineToPoints(path, pt, pArr, 2);
			pArr[0] = 0;pArr[1] = 21600;
			PathPointsBuilder.relLineToPoints(path, pt, pArr);
			pArr[0] = 0;pArr[1] = 21600;
			PathPointsBuilder.lineToPoints(path, pt, pArr, 2);
			path.close();
			path.transform(matrix);
		paths[1] = path;}
		
		textRect.set(bounds);
		
	}

	protected final boolean hasCenterPoints() {
		return false;
	}

	public final int getPathCount() {
		return 2;
	}
}
