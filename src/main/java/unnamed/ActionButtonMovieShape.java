/*
 * Builds a bevelled button with one filled polygon symbol, laid out in a 21600-unit design square
 * and mapped onto bounds by a single scale-then-translate matrix. computePaths takes the inset
 * from adjustValues[0] (default 1350). By key it writes seven entries into the parallel arrays
 * paths, pathEnabled and pathFillModes: the outer square, the inset face, four corner segments and
 * the symbol. The symbol's coordinates are fixed fractions of a 21600 grid shrunk into the inner
 * square, so they move and scale with the inset. Last, textRect receives the inset face in pixels.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class ActionButtonMovieShape extends ShapeBase
{
	@Override
	protected int getDefaultAdjustment(int index)
	{
		// Index 0 is the only adjustment, as getAdjustmentCount reports; any other index falls out
		// of the switch and throws.
		switch (index)
		{
			case 0:
				return 1350;
		}
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	public int getAdjustmentCount()
	{
		return 1;
	}

	@Override
	protected void computePaths()
	{
		Path path;
		PointF point = new PointF();
		// Thirty-six floats fits the largest batch, the symbol's eighteen vertices; every other
		// call reads only the first few entries.
		float[] points = new float[36];
		Matrix matrix = new Matrix();
		// key selects the slot in paths, pathEnabled and pathFillModes, keeping the three arrays
		// aligned for each path.
		int key;
		float scaleX = this.bounds.width() / 21600.0f;
		float scaleY = this.bounds.height() / 21600.0f;
		float offsetX = this.bounds.left;
		float offsetY = this.bounds.top;
		matrix.preScale(scaleX, scaleY);
		matrix.postTranslate(offsetX, offsetY);
		float adj1 = this.adjustValues[0];
		// adjEnd mirrors the inset from the far edge, 20250 at the default.
		float adjEnd = 21600.0f - adj1;

		// inner square holding the symbol
		float innerStart = 10800.0f + adj1 - 8100.0f;
		// innerStart is 2700 + adj1 and innerEnd is 18900 - adj1, symmetric about 10800. At the
		// default they are 4050 and 17550, so innerSize is 13500. Insets above 8100 make innerSize
		// negative.
		float innerEnd = 8100.0f + adjEnd - 10800.0f;
		float innerSize = 0.0f + innerEnd - innerStart;

		// Each d value is a position on a 21600 grid scaled by innerSize/21600, which is 0.625 at
		// the default, so d1 = 1455 * 0.625 = 909.375.
		float d1 = 1455.0f * innerSize / 21600.0f;
		float d2 = 1905.0f * innerSize / 21600.0f;
		float d3 = 2325.0f * innerSize / 21600.0f;
		float d4 = 16155.0f * innerSize / 21600.0f;
		float d5 = 17010.0f * innerSize / 21600.0f;
		float d6 = 19335.0f * innerSize / 21600.0f;
		float d7 = 19725.0f * innerSize / 21600.0f;
		float d8 = 20595.0f * innerSize / 21600.0f;
		float d9 = 5280.0f * innerSize / 21600.0f;
		float d10 = 5730.0f * innerSize / 21600.0f;
		float d11 = 6630.0f * innerSize / 21600.0f;
		float d12 = 7492.0f * innerSize / 21600.0f;
		float d13 = 9067.0f * innerSize / 21600.0f;
		float d14 = 9555.0f * innerSize / 21600.0f;
		float d15 = 13342.0f * innerSize / 21600.0f;
		float d16 = 14580.0f * innerSize / 21600.0f;
		float d17 = innerSize * 15592.0f / 21600.0f;

		// Adding innerStart moves each scaled offset into the inner square, so at the default p1 =
		// 909.375 + 4050 = 4959.375.
		float p1 = d1 + innerStart - 0.0f;
		float p2 = d2 + innerStart - 0.0f;
		float p3 = d3 + innerStart - 0.0f;
		float p4 = d4 + innerStart - 0.0f;
		float p5 = d5 + innerStart - 0.0f;
		float p6 = d6 + innerStart - 0.0f;
		float p7 = d7 + innerStart - 0.0f;
		float p8 = d8 + innerStart - 0.0f;
		float p9 = d9 + innerStart - 0.0f;
		float p10 = d10 + innerStart - 0.0f;
		float p11 = d11 + innerStart - 0.0f;
		float p12 = d12 + innerStart - 0.0f;
		float p13 = d13 + innerStart - 0.0f;
		float p14 = d14 + innerStart - 0.0f;
		float p15 = d15 + innerStart - 0.0f;
		float p16 = d16 + innerStart - 0.0f;
		float p17 = d17 + innerStart - 0.0f;

		// outer shape
		path = new Path();
		// Each key needs a new Path because paths[key] keeps the reference, and a reused object
		// would make every slot the same path. point is reset so nothing left by the previous
		// path's builder calls carries in.
		point.set(0.0f, 0.0f);
		key = 0;
		this.pathEnabled[key] = true;
		points[0] = 0.0f;
		points[1] = 0.0f;
		PathPointsBuilder.moveToPoints(path, point, points);
		points[0] = 0.0f;
		points[1] = 21600.0f;
		PathPointsBuilder.lineToPoints(path, point, points, 2);
		points[0] = 21600.0f;
		points[1] = 0.0f;
		// After (0,0) and (0,21600), the relative step of 21600 along x and the point (21600,0)
		// complete the outer square before close.
		PathPointsBuilder.relLineToPoints(path, point, points);
		points[0] = 21600.0f;
		points[1] = 0.0f;
		PathPointsBuilder.lineToPoints(path, point, points, 2);
		path.close();
		// transform each path to draw the shape at the correct size and
		// position
		path.transform(matrix);
		this.paths[key] = path;
		this.pathFillModes[key] = 0;

		// inner frame
		path = new Path();
		point.set(0.0f, 0.0f);
		key = 1;
		this.pathEnabled[key] = true;
		points[0] = adj1;
		points[1] = adj1;
		PathPointsBuilder.moveToPoints(path, point, points);
		this.pathFillModes[key] = -1;
		points[0] = adj1;
		points[1] = adjEnd;
		points[2] = adjEnd;
		points[3] = adjEnd;
		points[4] = adjEnd;
		points[5] = adj1;
		PathPointsBuilder.lineToPoints(path, point, points, 6);
		path.close();
		// transform each path to draw the shape at the correct size and
		// position
		path.transform(matrix);
		this.paths[key] = path;
		this.pathFillModes[key] = 0;

		// bevel line, top-left corner
		path = new Path();
		point.set(0.0f, 0.0f);
		key = 2;
		this.pathEnabled[key] = true;
		points[0] = 0.0f;
		points[1] = 0.0f;
		PathPointsBuilder.moveToPoints(path, point, points);
		// The four corner segments stay open, while the square, the inset face and the symbol are
		// closed.
		this.pathFillModes[key] = -1;
		points[0] = adj1;
		points[1] = adj1;
		PathPointsBuilder.lineToPoints(path, point, points, 2);
		// transform each path to draw the shape at the correct size and
		// position
		path.transform(matrix);
		this.paths[key] = path;
		this.pathFillModes[key] = 0;

		// bevel line, bottom-left corner
		path = new Path();
		point.set(0.0f, 0.0f);
		key = 3;
		this.pathEnabled[key] = true;
		points[0] = 0.0f;
		points[1] = 21600.0f;
		PathPointsBuilder.moveToPoints(path, point, points);
		this.pathFillModes[key] = -1;
		points[0] = adj1;
		points[1] = adjEnd;
		PathPointsBuilder.lineToPoints(path, point, points, 2);
		// transform each path to draw the shape at the correct size and
		// position
		path.transform(matrix);
		this.paths[key] = path;
		this.pathFillModes[key] = 0;

		// bevel line, bottom-right corner
		path = new Path();
		point.set(0.0f, 0.0f);
		key = 4;
		this.pathEnabled[key] = true;
		points[0] = 21600.0f;
		points[1] = 21600.0f;
		PathPointsBuilder.moveToPoints(path, point, points);
		this.pathFillModes[key] = -1;
		points[0] = adjEnd;
		points[1] = adjEnd;
		PathPointsBuilder.lineToPoints(path, point, points, 2);
		// transform each path to draw the shape at the correct size and
		// position
		path.transform(matrix);
		this.paths[key] = path;
		this.pathFillModes[key] = 0;

		// bevel line, top-right corner
		path = new Path();
		point.set(0.0f, 0.0f);
		key = 5;
		this.pathEnabled[key] = true;
		points[0] = 21600.0f;
		points[1] = 0.0f;
		PathPointsBuilder.moveToPoints(path, point, points);
		this.pathFillModes[key] = -1;
		points[0] = adjEnd;
		points[1] = adj1;
		PathPointsBuilder.lineToPoints(path, point, points, 2);
		// transform each path to draw the shape at the correct size and
		// position
		path.transform(matrix);
		this.paths[key] = path;
		this.pathFillModes[key] = 0;

		// symbol inside the inner frame
		path = new Path();
		point.set(0.0f, 0.0f);
		key = 6;
		this.pathEnabled[key] = true;
		points[0] = innerStart;
		points[1] = p9;
		// The symbol starts on the inner square's left edge and lists eighteen more vertices (36
		// floats) on the scaled grid, and close joins (p1, p9) back to (innerStart, p9).
		PathPointsBuilder.moveToPoints(path, point, points);
		points[0] = innerStart;
		points[1] = p14;
		points[2] = p1;
		points[3] = p14;
		points[4] = p2;
		points[5] = p13;
		points[6] = p3;
		points[7] = p13;
		points[8] = p3;
		points[9] = p17;
		points[10] = p5;
		points[11] = p17;
		points[12] = p5;
		points[13] = p15;
		points[14] = p6;
		points[15] = p15;
		points[16] = p8;
		points[17] = p16;
		points[18] = innerEnd;
		points[19] = p16;
		points[20] = innerEnd;
		points[21] = p11;
		points[22] = p8;
		points[23] = p11;
		points[24] = p7;
		points[25] = p12;
		points[26] = p5;
		points[27] = p12;
		points[28] = p5;
		points[29] = p11;
		points[30] = p4;
		points[31] = p10;
		points[32] = p2;
		points[33] = p10;
		points[34] = p1;
		points[35] = p9;
		PathPointsBuilder.lineToPoints(path, point, points, 36);
		path.close();
		// transform each path to draw the shape at the correct size and
		// position
		path.transform(matrix);
		this.paths[key] = path;
		// The symbol is the only slot given fill mode 3; the other six end at 0.
		this.pathFillModes[key] = 3;

		// the text area is the inner frame, scaled
		this.textRect.set((int) (adj1 * scaleX + offsetX), (int) (adj1 * scaleY + offsetY), (int) (scaleX * adjEnd + offsetX), (int) (scaleY * adjEnd + offsetY));
	}

	@Override
	public int getPathCount()
	{
		// Seven matches keys 0 to 6 filled in computePaths.
		return 7;
	}

	@Override
	protected boolean hasCenterPoints()
	{
		return false;
	}
}
