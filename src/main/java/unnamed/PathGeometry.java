package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * A preset shape built in a 21600 by 21600 unit space and scaled onto bounds. Three adjust values
 * drive three paths.
 */
public final class PathGeometry extends ShapeBase
{
	public PathGeometry()
	{
	}

	@Override
	public final int getAdjustmentCount()
	{
		// Matches the adjustValues[0] to [2] read in buildPaths.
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
		switch (pathIndex)
		{
			case 0:
				return 12960;
			case 1:
				return 19440;
			case 2:
				return 14400;
		}
		// Only path indices 0 to 2 exist, and any other index throws.
		throw new IndexOutOfBoundsException(Integer.toString(pathIndex));
	}

	@Override
	protected final void computePaths()
	{
		PointF f0 = new PointF();
		float[] f1 = new float[16];
		Matrix m0 = new Matrix();
		// Each scale factor maps 21600 units onto the bounds. For a 216 px wide bounds, f2 = 0.01,
		// so x = 10800 lands at left + 108.
		float f2 = bounds.width() / 21600.0F;
		float f3 = bounds.height() / 21600.0F;
		float f4 = bounds.left;
		float f5 = bounds.top;
		// The matrix scales first, then offsets by the bounds' top-left corner.
		m0.preScale(f2, f3);
		m0.postTranslate(f4, f5);
		float f6 = adjustValues[0];
		float f7 = adjustValues[1];
		float f8 = adjustValues[2];
		// Example: with f6 = 10000 and f7 = 15000, f9 = 16600 and f10 = 8300.
		float f9 = 21600.0F + f6 - f7;
		float f10 = 1.0F * f9 / 2.0F;
		float f11 = f7 + f7 - 21600.0F;
		float f12 = (f11 + f7 - f6) * 1.0F / 2.0F;
		float f13 = (21600.0F + f6) / 2.0F;
		float f14 = 21600.0F - f8;
		float f15 = solveDistance(f14, 21600.0F, f10);
		float f16 = f10 + f15 - 0.0F;
		float f17 = f16 + f7 - 21600.0F;
		float f18 = f15 + f12 - 0.0F;
		float f19 = 21600.0F + f17 - f6;
		float f20 = f11 + 0.0F - f6;
		float f21 = (f10 + f12) / 2.0F;
		float f22 = 21600.0F - solveDistance(0.0F + f21 - f10, f10, 21600.0F);
		solveDistance(0.0F + f21 - (f6 + f7 - 21600.0F) * 1.0F / 2.0F, f10, 21600.0F);
		Math.sqrt(4.6656E08F - f14 * f14 / 1.0F);
		solveDistance((21600.0F - f6) * 1.0F / 2.0F, f6 * 1.0F / 2.0F, 21600.0F);
		float f23 = 1.0F * f10 / 2.0F;
		float f24 = 0.0F + f7 - f23;
		Path p0 = new Path();
		f0.set(0.0F, 0.0F);
		// Every path restarts at the shape-space origin and refills the 16-slot scratch array f1.
		// The count passed on tells the builder how many slots are filled.
		pathFillFlags[0] = true;
		int i0 = 0;
		f1[i0++] = 0.0F;
		f1[i0++] = 0.0F;
		f1[i0++] = f9;
		f1[i0++] = 43200.0F;
		f1[i0++] = 0.0F;
		f1[i0++] = 21600.0F;
		f1[i0++] = f10;
		f1[i0++] = 0.0F;
		f1[i0++] = f20;
		f1[i0++] = 0.0F;
		f1[i0++] = f7;
		f1[i0++] = 43200.0F;
		f1[i0++] = f12;
		f1[i0++] = 0.0F;
		f1[i0++] = f18;
		f1[i0++] = f8;
		PathPointsBuilder.arcToFlagPoints(p0, f0, f1, i0);
		int i1 = 0;
		f1[i1++] = f19;
		f1[i1++] = f8;
		f1[i1++] = f13;
		f1[i1++] = 21600.0F;
		f1[i1++] = f17;
		f1[i1++] = f8;
		PathPointsBuilder.lineToPoints(p0, f0, f1, i1);
		int i2 = 0;
		f1[i2++] = 0.0F;
		f1[i2++] = 0.0F;
		f1[i2++] = f9;
		f1[i2++] = 43200.0F;
		f1[i2++] = f16;
		f1[i2++] = f8;
		f1[i2++] = f21;
		f1[i2++] = f22;
		f1[i2++] = f20;
		f1[i2++] = 0.0F;
		f1[i2++] = f7;
		f1[i2++] = 43200.0F;
		f1[i2++] = f21;
		f1[i2++] = f22;
		f1[i2++] = f20;
		f1[i2++] = 21600.0F;
		PathPointsBuilder.arcToPoints(p0, f0, f1, i2);
		p0.close();
		// Points are built in shape units and mapped to view space once, here.
		p0.transform(m0);
		paths[0] = p0;
		pathModes[0] = 0;
		Path p1 = new Path();
		f0.set(0.0F, 0.0F);
		pathFillFlags[1] = true;
		int i3 = 0;
		f1[i3++] = 0.0F;
		f1[i3++] = 0.0F;
		f1[i3++] = f9;
		f1[i3++] = 43200.0F;
		f1[i3++] = f10;
		f1[i3++] = 0.0F;
		f1[i3++] = f21;
		f1[i3++] = f22;
		PathPointsBuilder.arcToFlagPoints(p1, f0, f1, i3);
		pathModes[1] = -1;
		p1.transform(m0);
		paths[1] = p1;
		pathModes[1] = 0;
		Path p2 = new Path();
		f0.set(0.0F, 0.0F);
		pathFillFlags[2] = true;
		int i4 = 0;
		f1[i4++] = 0.0F;
		f1[i4++] = 0.0F;
		f1[i4++] = f9;
		f1[i4++] = 43200.0F;
		f1[i4++] = 0.0F;
		f1[i4++] = 21600.0F;
		f1[i4++] = f21;
		f1[i4++] = f22;
		PathPointsBuilder.arcToFlagPoints(p2, f0, f1, i4);
		int i5 = 0;
		f1[i5++] = f20;
		f1[i5++] = 0.0F;
		f1[i5++] = f7;
		f1[i5++] = 43200.0F;
		f1[i5++] = f21;
		f1[i5++] = f22;
		f1[i5++] = f20;
		f1[i5++] = 21600.0F;
		PathPointsBuilder.arcToPoints(p2, f0, f1, i5);
		p2.close();
		p2.transform(m0);
		paths[2] = p2;
		pathModes[2] = 4;
		// The text box is derived from f23 and f24 with fixed top and bottom values. It is scaled
		// and offset like the paths, then truncated to int.
		textRect.set((int) (f23 * f2 + f4), (int) (2893.7988F * f3 + f5), (int) (f2 * f24 + f4), (int) (f3 * 18706.201F + f5));
	}

	@Override
	public final int getPathCount()
	{
		return 3;
	}

}
