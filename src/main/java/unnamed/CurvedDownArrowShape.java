/*
 * Curved down arrow preset: computePaths derives helper values f9 to f24 from three adjustments in
 * a 21600-unit shape space, builds three paths from arc and line runs, maps each to the bounds
 * with one scale-then-translate matrix and sets textRect. Unlike a uniform-scale preset, x and y
 * scale separately, so the shape stretches with its bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class CurvedDownArrowShape extends ShapeBase
{
	public CurvedDownArrowShape()
	{
	}

	@Override
	public final int getAdjustmentCount()
	{
		return 3;
	}

	@Override
	protected final boolean hasCenterPoints()
	{
		return false;
	}

	@Override
	protected final int getDefaultAdjustment(int pathIndex)
	{
		// Any index other than 0 to 2 throws, matching getAdjustmentCount's 3.
		switch (pathIndex)
		{
			case 0:
				return 12960;
			case 1:
				return 19440;
			case 2:
				return 14400;
		}
		throw new IndexOutOfBoundsException(Integer.toString(pathIndex));
	}

	@Override
	protected final void computePaths()
	{
		PointF point = new PointF();
		float[] pointArray = new float[16];
		Matrix m0 = new Matrix();
		// Each scale factor maps 21600 units onto the bounds. For a 216 px wide bounds, scaleX = 0.01,
		// so x = 10800 lands at left + 108.
		float scaleX = bounds.width() / 21600.0F;
		float scaleY = bounds.height() / 21600.0F;
		float left = bounds.left;
		float top = bounds.top;
		m0.preScale(scaleX, scaleY);
		m0.postTranslate(left, top);
		// With the defaults, f9 = 15120, f10 = 7560, f11 = 17280, f12 = 11880, f13 = 17280, f14 =
		// 7200, f20 = 4320, f21 = 9720, f23 = 3780 and f24 = 15660.
		float adj0 = adjustValues[0];
		float adj1 = adjustValues[1];
		float adj2 = adjustValues[2];
		// Example: with adj0 = 10000 and adj1 = 15000, f9 = 16600 and f10 = 8300.
		float f9 = 21600.0F + adj0 - adj1;
		float f10 = 1.0F * f9 / 2.0F;
		float f11 = adj1 + adj1 - 21600.0F;
		float f12 = (f11 + adj1 - adj0) * 1.0F / 2.0F;
		float f13 = (21600.0F + adj0) / 2.0F;
		float f14 = 21600.0F - adj2;
		// f16 to f19 build on f15 and so also follow adj2 through f14.
		float f15 = solveDistance(f14, 21600.0F, f10);
		float f16 = f10 + f15 - 0.0F;
		float f17 = f16 + adj1 - 21600.0F;
		float f18 = f15 + f12 - 0.0F;
		float f19 = 21600.0F + f17 - adj0;
		float f20 = f11 + 0.0F - adj0;
		float f21 = (f10 + f12) / 2.0F;
		float f22 = 21600.0F - solveDistance(0.0F + f21 - f10, f10, 21600.0F);
		solveDistance(0.0F + f21 - (adj0 + adj1 - 21600.0F) * 1.0F / 2.0F, f10, 21600.0F);
		Math.sqrt(4.6656E08F - f14 * f14 / 1.0F);
		solveDistance((21600.0F - adj0) * 1.0F / 2.0F, adj0 * 1.0F / 2.0F, 21600.0F);
		float f23 = 1.0F * f10 / 2.0F;
		float f24 = 0.0F + adj1 - f23;
		Path p0 = new Path();
		point.set(0.0F, 0.0F);
		// Every path restarts at the shape-space origin and refills the 16-slot scratch array pointArray.
		// The count passed on tells the builder how many slots are filled.
		pathFillFlags[0] = true;
		int arcFlagCount = 0;
		pointArray[arcFlagCount++] = 0.0F;
		pointArray[arcFlagCount++] = 0.0F;
		pointArray[arcFlagCount++] = f9;
		pointArray[arcFlagCount++] = 43200.0F;
		pointArray[arcFlagCount++] = 0.0F;
		pointArray[arcFlagCount++] = 21600.0F;
		pointArray[arcFlagCount++] = f10;
		pointArray[arcFlagCount++] = 0.0F;
		pointArray[arcFlagCount++] = f20;
		pointArray[arcFlagCount++] = 0.0F;
		pointArray[arcFlagCount++] = adj1;
		pointArray[arcFlagCount++] = 43200.0F;
		pointArray[arcFlagCount++] = f12;
		pointArray[arcFlagCount++] = 0.0F;
		pointArray[arcFlagCount++] = f18;
		pointArray[arcFlagCount++] = adj2;
		// Sixteen slots are two groups of eight, led by 0, 0, f9, 43200 and f20, 0, adj1, 43200;
		// 43200 is twice the shape height.
		PathPointsBuilder.arcToFlagPoints(p0, point, pointArray, arcFlagCount);
		int lineCount = 0;
		pointArray[lineCount++] = f19;
		pointArray[lineCount++] = adj2;
		pointArray[lineCount++] = f13;
		pointArray[lineCount++] = 21600.0F;
		pointArray[lineCount++] = f17;
		pointArray[lineCount++] = adj2;
		// Three points: out to (f19, adj2), down to (f13, 21600) on the bottom edge, x = 17280
		// with the defaults, and back to (f17, adj2).
		PathPointsBuilder.lineToPoints(p0, point, pointArray, lineCount);
		int arcCount = 0;
		pointArray[arcCount++] = 0.0F;
		pointArray[arcCount++] = 0.0F;
		pointArray[arcCount++] = f9;
		pointArray[arcCount++] = 43200.0F;
		pointArray[arcCount++] = f16;
		pointArray[arcCount++] = adj2;
		pointArray[arcCount++] = f21;
		pointArray[arcCount++] = f22;
		pointArray[arcCount++] = f20;
		pointArray[arcCount++] = 0.0F;
		pointArray[arcCount++] = adj1;
		pointArray[arcCount++] = 43200.0F;
		pointArray[arcCount++] = f21;
		pointArray[arcCount++] = f22;
		pointArray[arcCount++] = f20;
		pointArray[arcCount++] = 21600.0F;
		// Repeats the first run's leading groups with new trailing points; close() then joins the
		// last point, (f20, 21600), to the start.
		PathPointsBuilder.arcToPoints(p0, point, pointArray, arcCount);
		p0.close();
		p0.transform(m0);
		paths[0] = p0;
		pathModes[0] = 0;
		Path p1 = new Path();
		point.set(0.0F, 0.0F);
		pathFillFlags[1] = true;
		int secondArcFlagCount = 0;
		pointArray[secondArcFlagCount++] = 0.0F;
		pointArray[secondArcFlagCount++] = 0.0F;
		pointArray[secondArcFlagCount++] = f9;
		pointArray[secondArcFlagCount++] = 43200.0F;
		pointArray[secondArcFlagCount++] = f10;
		pointArray[secondArcFlagCount++] = 0.0F;
		pointArray[secondArcFlagCount++] = f21;
		pointArray[secondArcFlagCount++] = f22;
		PathPointsBuilder.arcToFlagPoints(p1, point, pointArray, secondArcFlagCount);
		// p1 is one eight-value group with no close() call.
		pathModes[1] = -1;
		p1.transform(m0);
		paths[1] = p1;
		pathModes[1] = 0;
		Path p2 = new Path();
		point.set(0.0F, 0.0F);
		pathFillFlags[2] = true;
		int thirdArcFlagCount = 0;
		pointArray[thirdArcFlagCount++] = 0.0F;
		pointArray[thirdArcFlagCount++] = 0.0F;
		pointArray[thirdArcFlagCount++] = f9;
		pointArray[thirdArcFlagCount++] = 43200.0F;
		pointArray[thirdArcFlagCount++] = 0.0F;
		pointArray[thirdArcFlagCount++] = 21600.0F;
		pointArray[thirdArcFlagCount++] = f21;
		pointArray[thirdArcFlagCount++] = f22;
		PathPointsBuilder.arcToFlagPoints(p2, point, pointArray, thirdArcFlagCount);
		int secondArcCount = 0;
		pointArray[secondArcCount++] = f20;
		pointArray[secondArcCount++] = 0.0F;
		pointArray[secondArcCount++] = adj1;
		pointArray[secondArcCount++] = 43200.0F;
		pointArray[secondArcCount++] = f21;
		pointArray[secondArcCount++] = f22;
		pointArray[secondArcCount++] = f20;
		pointArray[secondArcCount++] = 21600.0F;
		PathPointsBuilder.arcToPoints(p2, point, pointArray, secondArcCount);
		p2.close();
		p2.transform(m0);
		paths[2] = p2;
		pathModes[2] = 4;
		// Text box runs from f23 to f24 across (3780 to 15660 with the defaults) and a fixed
		// 2893.7988 to 18706.201 down; those two sum to 21600, so the box is centred vertically.
		textRect.set((int) (f23 * scaleX + left), (int) (2893.7988F * scaleY + top), (int) (scaleX * f24 + left), (int) (scaleY * 18706.201F + top));
	}

	@Override
	public final int getPathCount()
	{
		return 3;
	}

}
