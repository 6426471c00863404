/*
 * Builds the nine outlines of a bevelled button in a 21600-unit design square, which one matrix
 * then maps onto the shape's bounds. The outlines are an outer square, an inset face, four corner
 * segments, a circle, a smaller circle and a ten-vertex polygon. computePaths reads the single
 * adjustment (the inset, default 1350) and derives every coordinate from it. For each index it
 * writes paths, pathFill and pathModes in step, and it sets outRect to the inset face in pixels.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class ActionButtonInformationShape extends ShapeBase {
	@Override
	protected final void computePaths() {

		PointF pts = new PointF();
		// Eighteen floats is the largest batch passed below, the nine vertices of path 9. The
		// buffer is shared by all paths, and only the leading entries of each batch count.
		float p1[] = new float[18]; // 9 points

		final Matrix matrix = new Matrix();
		// preScale followed by postTranslate maps a design x to x * sx + left. For bounds 216
		// pixels wide at left 0, sx is 0.01 and 10800 lands at 108.
		final float sx = bounds.width() / 21600F;
		final float sy = bounds.height() / 21600F;
		final float ox = (float) bounds.left;
		final float oy = (float) bounds.top;
		matrix.preScale(sx, sy);
		matrix.postTranslate(ox, oy);

		final float adj1 = adjustments[0];

		// g7 = 2700 + adj1 and g8 = 18900 - adj1 are symmetric about 10800, and g9 = 16200 -
		// 2*adj1 is the icon side. At the default these are g2 20250, g7 4050, g8 17550 and g9
		// 13500. An inset above 8100 makes g9 negative.
		final float g2 = 21600 - adj1;
		final float g7 = 10800 + adj1 - 8100;
		final float g8 = 8100 + g2 - 10800;
		final float g9 = 0 + g8 - g7;
		// g10 to g20 are fixed fractions of g9 past g7, so the mark scales with the inset; for
		// example g13 = 5*13500/16 + 4050 = 8268.75 at the default.
		final float g10 = 7 * g9 / 8 + g7 - 0;
		final float g11 = 13 * g9 / 16 + g7 - 0;
		final float g12 = 11 * g9 / 16 + g7 - 0;
		final float g13 = 5 * g9 / 16 + g7 - 0;
		final float g14 = 5 * g9 / 8 + g7 - 0;
		final float g15 = 3 * g9 / 8 + g7 - 0;
		final float g16 = 13 * g9 / 32 + g7 - 0;
		final float g17 = 9 * g9 / 32 + g7 - 0;
		final float g18 = 19 * g9 / 32 + g7 - 0;
		final float g19 = 5 * g9 / 32 + g7 - 0;
		final float g20 = 1 * g9 / 32 + g7 - 0;

		Path path = new Path();
		// pts is reset to the origin before each path so no value left by the previous path's
		// builder calls carries into this one.
		pts.set(0, 0);
		pathFill[0] = true;
		p1[0] = 0;
		p1[1] = 0;
		PathPointsBuilder.moveToPoints(path, pts, p1);
		p1[0] = 0;
		p1[1] = 21600;
		PathPointsBuilder.lineToPoints(path, pts, p1, 2);
		p1[0] = 21600;
		p1[1] = 0;
		PathPointsBuilder.relLineToPoints(path, pts, p1);
		p1[0] = 21600;
		p1[1] = 0;
		PathPointsBuilder.lineToPoints(path, pts, p1, 2);
		path.close();
		path.transform(matrix);
		paths[0] = path;
		pathModes[0] = 0;

		Path path2 = new Path();
		pts.set(0, 0);
		pathFill[1] = true;
		p1[0] = adj1;
		p1[1] = adj1;
		PathPointsBuilder.moveToPoints(path2, pts, p1);
		pathModes[1] = -1;
		p1[0] = adj1;
		p1[1] = g2;
		p1[2] = g2;
		p1[3] = g2;
		p1[4] = g2;
		p1[5] = adj1;
		PathPointsBuilder.lineToPoints(path2, pts, p1, 6);
		path2.close();
		path2.transform(matrix);
		paths[1] = path2;
		pathModes[1] = 0;

		Path path3 = new Path();
		pts.set(0, 0);
		pathFill[2] = true;
		// Paths 2 to 5 are open two-point segments from each outer corner to the matching inner
		// corner and are never closed.
		p1[0] = 0;
		p1[1] = 0;
		PathPointsBuilder.moveToPoints(path3, pts, p1);
		pathModes[2] = -1;
		p1[0] = adj1;
		p1[1] = adj1;
		PathPointsBuilder.lineToPoints(path3, pts, p1, 2);
		path3.transform(matrix);
		paths[2] = path3;
		pathModes[2] = 0;

		Path path4 = new Path();
		pts.set(0, 0);
		pathFill[3] = true;
		p1[0] = 0;
		p1[1] = 21600;
		PathPointsBuilder.moveToPoints(path4, pts, p1);
		pathModes[3] = -1;
		p1[0] = adj1;
		p1[1] = g2;
		PathPointsBuilder.lineToPoints(path4, pts, p1, 2);
		path4.transform(matrix);
		paths[3] = path4;
		pathModes[3] = 0;

		Path path5 = new Path();
		pts.set(0, 0);
		pathFill[4] = true;
		p1[0] = 21600;
		p1[1] = 21600;
		PathPointsBuilder.moveToPoints(path5, pts, p1);
		pathModes[4] = -1;
		p1[0] = g2;
		p1[1] = g2;
		PathPointsBuilder.lineToPoints(path5, pts, p1, 2);
		path5.transform(matrix);
		paths[4] = path5;
		pathModes[4] = 0;

		Path path6 = new Path();
		pts.set(0, 0);
		pathFill[5] = true;
		p1[0] = 21600;
		p1[1] = 0;
		PathPointsBuilder.moveToPoints(path6, pts, p1);
		pathModes[5] = -1;
		p1[0] = g2;
		p1[1] = adj1;
		PathPointsBuilder.lineToPoints(path6, pts, p1, 2);
		path6.transform(matrix);
		paths[5] = path6;
		pathModes[5] = 0;

		Path path7 = new Path();
		pts.set(0, 0);
		pathFill[6] = true;
		// The start point and the four points passed to cornerArcsCw are each g9/2 from (10800,
		// 10800), in the order top, left, bottom, right, then top again.
		p1[0] = 10800;
		p1[1] = g7;
		PathPointsBuilder.moveToPoints(path7, pts, p1);
		p1[0] = g7;
		p1[1] = 10800;
		p1[2] = 10800;
		p1[3] = g8;
		p1[4] = g8;
		p1[5] = 10800;
		p1[6] = 10800;
		p1[7] = g7;
		PathPointsBuilder.cornerArcsCw(path7, pts, p1, 8);
		path7.close();
		path7.transform(matrix);
		paths[6] = path7;
		pathModes[6] = 3;

		Path path8 = new Path();
		pts.set(0, 0);
		pathFill[7] = true;
		// These five points each lie g9/8 from (10800, g19): 1687.5 about y 6159.375 at the
		// default.
		p1[0] = 10800;
		p1[1] = g20;
		PathPointsBuilder.moveToPoints(path8, pts, p1);
		p1[0] = g15;
		p1[1] = g19;
		p1[2] = 10800;
		p1[3] = g17;
		p1[4] = g14;
		p1[5] = g19;
		p1[6] = 10800;
		p1[7] = g20;
		PathPointsBuilder.cornerArcsCw(path8, pts, p1, 8);
		path8.close();
		path8.transform(matrix);
		paths[7] = path8;
		pathModes[7] = 2;

		Path path9 = new Path();
		pts.set(0, 0);
		pathFill[8] = true;
		// Nine vertices follow the start, using all eighteen floats from the g10 to g18 grid, and
		// close runs from (g18, g13) back to (g13, g13).
		p1[0] = g13;
		p1[1] = g13;
		PathPointsBuilder.moveToPoints(path9, pts, p1);
		p1[0] = g13;
		p1[1] = g15;
		p1[2] = g16;
		p1[3] = g15;
		p1[4] = g16;
		p1[5] = g11;
		p1[6] = g13;
		p1[7] = g11;
		p1[8] = g13;
		p1[9] = g10;
		p1[10] = g12;
		p1[11] = g10;
		p1[12] = g12;
		p1[13] = g11;
		p1[14] = g18;
		p1[15] = g11;
		p1[16] = g18;
		p1[17] = g13;
		PathPointsBuilder.lineToPoints(path9, pts, p1, 18);
		path9.close();
		path9.transform(matrix);
		paths[8] = path9;
		pathModes[8] = 2;

		// The int casts truncate, so with the default inset and a 216-pixel square at the origin,
		// 13.5 and 202.5 become 13 and 202.
		outRect.set((int) (adj1 * sx + ox),
				(int) (adj1 * sy + oy), (int) (sx * g2 + ox),
				(int) (sy * g2 + oy));
	}

	@Override
	protected final boolean hasCenterPoints() {
		return false;
	}

	@Override
	protected final int getDefaultAdjustment(final int idx) {
		// Index 0 is the only one, matching getAdjustmentCount; any other index throws with the
		// index as the message.
		switch (idx) {
		case 0:
			return 1350;

		default:
			throw new IndexOutOfBoundsException(Integer.toString(idx));
		}
	}

	@Override
	public final int getPathCount() {
		// Nine matches paths[0] through paths[8] written in computePaths.
		return 9;
	}

	@Override
	public final int getAdjustmentCount() {
		return 1;
	}
}
