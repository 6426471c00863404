package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * Shape representation for a predetermined shape with a few required arguments.
*/
public final class RightArrowGeometry extends ShapeBase {

	public final int getAdjustmentCount() {
		return 2;
	}

	protected final int getDefaultAdjustment(int i) {
		if (i == 0) {
			return 16200;
		} else if (i == 1) {
			return 5400;
		}
		throw new IndexOutOfBoundsException(Integer.toString(i));
	}

	protected final void computePaths() {
		// Temporary point holder
		PointF tmpPoint = new PointF();
		// Point to point
		float[] p2pArray = new float[12];
		// Matrix used to scale the point bounds to the proper coordinates
		Matrix scaleMatrix = new Matrix();

		// Translation vectors
		float xStart = bounds.left;
		float yStart = bounds.top;
		float xEnd = bounds.right;
		float yEnd = bounds.bottom;
		
		// Reference coordinate space end
		float iXEnd = 21600.0f;
		float iYEnd = 21600.0f;
		
		// Maps the 21600-unit reference square onto the bounds. For example, with bounds 200 wide,
		// adj1 = 5400 lands at 5400 * 200 / 21600 = 50 px from the left.
		float xScale = (xEnd - xStart) / 21600.0f;
		float yScale = (yEnd - yStart) / 21600.0f;
		
		scaleMatrix.preScale(xScale,yScale);
		// Scale is applied before translation, so the offset stays in pixels. Translating first
		// would scale the offset too.
		scaleMatrix.postTranslate(xStart,yStart);

		// adjustments must hold at least two values.
		float adj1 = adjustments[0];
		float adj2 = adjustments[1];

		// The text bottom mirrors the top inset. For example, adj2 = 5400 gives a bottom of 16200.
		iYEnd -= adj2;
		// Left edge of the text rectangle
		float textLeft = 0.0f + adj1 - adj1 * adj2 / 10800.0f;

		Path firePath = new Path();
		// Move to p1; Relative point starts at 0,0
		tmpPoint.set(0,0);
		filled[0] = true;
		p2pArray[0] = adj1; //x
		p2pArray[1] = 0; //y
		PathPointsBuilder.moveToPoints(firePath,tmpPoint,p2pArray);
		// p2 (adj1,adj2), p3 (0,adj2), p4 (0,21600-adj2), p5 (adj1,21600-adj2), p6 (adj1,21600), p7 (21600,10800)
		p2pArray[0] = adj1;
		p2pArray[1] = adj2;
		p2pArray[2] = 0;
		p2pArray[3] = adj2;
		p2pArray[4] = 0;
		p2pArray[5] = 21600-adj2;
		p2pArray[6] = adj1;
		p2pArray[7] = 21600-adj2;
		p2pArray[8] = adj1;
		p2pArray[9] = 21600;
		p2pArray[10] = 21600;
		p2pArray[11] = 10800;
		// Twelve values are six points, p2 through p7.
		PathPointsBuilder.lineToPoints(firePath,tmpPoint,p2pArray,12);
		// close the outline
		firePath.close();
		// Transform to coordinates
		firePath.transform(scaleMatrix);
		paths[0] = firePath;

		textRect.set((int)(textLeft * xScale + xStart),
				(int)(adj2 * yScale + yStart),
				(int)(xScale * iXEnd + xStart),
				(int)(yScale * iYEnd + yStart));
	}

	public final int getPathCount() {
		return 1;
	}
	
	protected final boolean hasCenterPoints() {
		return false;
	}

}
