package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class ChevronShape extends ShapeBase {
	@Override
	public final int getPathCount() {
		return 1;
	}

	@Override
	public final int getAdjustmentCount() {
		return 1;
	}

	@Override
	protected final int getDefaultAdjustment(int pos) {
		// There is only one adjustment; its default of 16200 is three quarters of the 21600 grid.
		switch (pos) {
		case 0:
			return 16200;
		default:
			throw new IndexOutOfBoundsException(Integer.toString(pos));
		}
	}

	@Override
	protected final boolean hasCenterPoints() {
		return false;
	}

	@Override
	protected final void computePaths() {

		PointF p = new PointF(); //help point
		float[] a = new float[10]; //points array

		Matrix m = new Matrix(); //translate matrix
		// Points are given on a 21600 by 21600 grid; scaling then translating maps it onto bounds,
		// e.g. 216 px wide gives 0.01 per unit.
		float scaleX = bounds.width() / 21600.0F;
		float scaleY = bounds.height() / 21600.0F;
		float x = bounds.left;
		float y = bounds.top;

		m.preScale(scaleX, scaleY); // setting scale for matrix
		m.postTranslate(x, y); // setting translation for matrix

		//shape preset

		float adj = adjustments[0];

		//creating path
		Path path = new Path();
		//first point
		p.set(0.00f, 0.00f);
		pathFilled[0] = true;
		a[0] = adj;
		a[1] = 0.00f;
		PathPointsBuilder.moveToPoints(path, p, a);

		//others points

		a[0] = 0.00f;
		a[1] = 0.00f;
		// With adj 16200 the outline runs (16200,0), (0,0), (5400,10800), (0,21600),
		// (16200,21600), (21600,10800).
		a[2] = 21600.00f - adj;
		a[3] = 10800.00f;
		a[4] = 0.00f;
		a[5] = 21600.00f;
		a[6] = adj;
		a[7] = 21600.00f;
		a[8] = 21600.00f;
		a[9] = 10800.00f;
		PathPointsBuilder.lineToPoints(path, p, a, a.length);

		//finishing path 
		path.close();
		path.transform(m); //transform path according to translation matrix

		//saving calculated path
		paths[0] = path;
		//calculating text rectangle
		textRect.set((int) (x + 0.00f * scaleX), // left
				(int) (y + 0.00f * scaleY), // top
				(int) (x + 10800.00f * scaleX), //right
				(int) (y + 21600.00f * scaleY) //bottom
		);
	}
}
