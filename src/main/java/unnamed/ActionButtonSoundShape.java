/*
 * Builds a bevelled button holding a six-vertex polygon and three open strokes to its right, all
 * placed in a 21600-unit design square and mapped onto bounds with one scale-then-translate
 * matrix. computePaths takes the inset from adjustValues[0] (default 1350) and derives the icon
 * square and its fractional lines from it. It fills paths, pathFilled and types at the same index
 * for ten paths, and textRect receives the inset face in pixels.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**预设图形实现
 */
public final class ActionButtonSoundShape extends ShapeBase {

	
	@Override
	protected final void computePaths() {
		final float scaleX = bounds.width() / 21600.0f;
		final float scaleY = bounds.height() / 21600.0f;
		final float offsetX = bounds.left;
		final float offsetY = bounds.top;

		final Matrix mtx = new Matrix();
		mtx.preScale(scaleX, scaleY);
		mtx.postTranslate(offsetX, offsetY);

		// shapex0/shapey0 and shapex1/shapey1 hold the design square's corners, 0 and 21600.
		float shapex0 = 0.0f;
		float shapey0 = 0.0f;
		float shapex1 = 21600.0f;
		float shapey1 = 21600.0f;
		PointF current = new PointF();
		
		float v0X = adjustValues[0];
		// v0Y is the far inset, 21600 - v0X. v1X0 = 2700 + v0X and v1X1 = 18900 - v0X bound the
		// icon symmetrically about 10800. At the default these are 20250, 4050 and 17550, with
		// shapew2 = 13500.
		float v0Y = shapex1 - v0X;
		float v1X0 = 10800.0f + v0X - 8100.0f;
		float v1X1 = 8100.0f + v0Y - 10800.0f;
		float shapew2 = shapex0 + v1X1 - v1X0;
		// Each v value is a fraction of shapew2 past v1X0 and serves as an x or a y alike, since
		// the icon is square. At the default: v4X1 5737.5, v2Y 8268.75, v3Y 13331.25, v4X5
		// 12487.5, v1X3 14175, v4X7 15862.5.
		float v4X1 = 1.0f * shapew2 / 8.0f + v1X0 - shapex0;
		float v2Y = 5.0f * shapew2 / 16.0f + v1X0 - shapex0;
		float v3Y = 11.0f * shapew2 / 16.0f + v1X0 - shapex0;
		float v4X7 = shapew2 * 7.0f / 8.0f + v1X0 - shapex0;
		float v4X5 = 5.0f * shapew2 / 8.0f + v1X0 - shapex0;
		float v1X3 = 3.0f * shapew2 / 4.0f + v1X0 - shapex0;

		// path 0
		Path p0 = new Path();
		
		// current is reset before each path so every path's builder calls start from the same
		// state.
		current.set( shapex0, shapey0 );
		pathFilled[ 0 ] = true;

		// Ten floats fits the largest batch, path 6's five vertices after its start.
		float[] coord2 = new float[10];
		
		coord2[0] = (shapex0);
        coord2[1] = (shapey0);
		PathPointsBuilder.moveToPoints( p0, current, coord2);
		
		coord2[0] = (shapex0);
        coord2[1] = (shapey1);
		PathPointsBuilder.lineToPoints(p0,current, coord2,2);
		
	coord2[0] = (shapex1);
        coord2[1] = (shapey0);
		PathPointsBuilder.relLineToPoints( p0, current, coord2 );
	
		coord2[0] = (shapex1);
        coord2[1] = (shapey0);
		PathPointsBuilder.lineToPoints(p0,current, coord2,2);
		
		p0.close();
		p0.transform( mtx );
		paths[ 0 ] = p0;
		types[ 0 ] = 0;

		// path 1
		Path p1 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 1 ] = true;

		coord2[0] = (v0X);
        coord2[1] = (v0X);
       
		PathPointsBuilder.moveToPoints(p1,  current, coord2 );

		types[ 1 ] = -1;

		coord2[0] = (v0X);
        coord2[1] = (v0Y);
        coord2[2] = (v0Y);
        coord2[3] = (v0Y);
        coord2[4] = (v0Y);
        coord2[5] = (v0X);

		PathPointsBuilder.lineToPoints( p1, current, coord2,6 );
		p1.close();
		p1.transform( mtx );
		paths[ 1 ] = p1;
		types[ 1 ] = 0;

		// path 2
		Path p2 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 2 ] = true;

		coord2[0] = (shapex0);
        coord2[1] = (shapey0);

		PathPointsBuilder.moveToPoints( p2, current, coord2 );

		types[ 2 ] = -1;

		// Paths 2 to 5 are open segments from each outer corner to the matching inner corner.
		coord2[0] = (v0X);
        coord2[1] = (v0X);

		PathPointsBuilder.lineToPoints( p2, current,coord2 ,2);
		p2.transform( mtx );
		paths[ 2 ] = p2;
		types[ 2 ] = 0;

		// path 3
		Path p3 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 3 ] = true;

		coord2[0] = (shapex0);
        coord2[1] = (shapey1);

		PathPointsBuilder.moveToPoints( p3, current, coord2 );

		types[ 3 ] = -1;

		coord2[0] = (v0X);
        coord2[1] = (v0Y);

		PathPointsBuilder.lineToPoints( p3, current,coord2 ,2);
		p3.transform( mtx );
		paths[ 3 ] = p3;
		types[ 3 ] = 0;

		// path 4
		Path p4 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 4 ] = true;

		coord2[0] = (shapex1);
        coord2[1] = (shapey1);

		PathPointsBuilder.moveToPoints( p4, current, coord2 );

		types[ 4 ] = -1;

		coord2[0] = (v0Y);
        coord2[1] = (v0Y);

		PathPointsBuilder.lineToPoints( p4, current, coord2 ,2);
		p4.transform( mtx );
		paths[ 4 ] = p4;
		types[ 4 ] = 0;

		// path 5
		Path p5 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 5 ] = true;

		coord2[0] = (shapex1);
        coord2[1] = (shapey0);

		PathPointsBuilder.moveToPoints( p5, current, coord2);

		types[ 5 ] = -1;

		coord2[0] = (v0Y);
        coord2[1] = (v0X);

		PathPointsBuilder.lineToPoints( p5, current,coord2, 2 );
		p5.transform( mtx );
		paths[ 5 ] = p5;
		types[ 5 ] = 0;

		// path 6
		Path p6 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 6 ] = true;

		// The polygon starts on the icon's left edge at 5/16 height and runs down to 11/16, then
		// right to x = v2Y. It reaches (v4X5, v1X1) on the bottom edge and (v4X5, v1X0) on the top
		// edge, then returns to (v2Y, v2Y) before closing.
		coord2[0] = (v1X0);
        coord2[1] = (v2Y);

		PathPointsBuilder.moveToPoints( p6, current,coord2 );

		coord2[0] = (v1X0);
        coord2[1] = (v3Y);
        coord2[2] = (v2Y);
        coord2[3] = (v3Y);
        coord2[4] = (v4X5);
        coord2[5] = (v1X1);
        coord2[6] = (v4X5);
        coord2[7] = (v1X0);
        coord2[8] = (v2Y);
        coord2[9] = (v2Y);

		PathPointsBuilder.lineToPoints( p6,  current, coord2, 10);

		p6.close();
		p6.transform( mtx );
		paths[ 6 ] = p6;
		// 0x01 | 0x02 is 3, the only final type here other than 0.
		types[ 6 ] = ( 0x01 | 0x02 );

		// path 7
		Path p7 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 7 ] = true;

		// Paths 7 to 9 run from x = v1X3 to the icon's right edge. The middle one stays at y
		// 10800, and the outer two spread from 5/16 to 1/8 and from 11/16 to 7/8. They mirror
		// about 10800 because v2Y + v3Y = 21600.
		coord2[0] = (v1X3);
        coord2[1] = (v2Y);

		PathPointsBuilder.moveToPoints( p7, current, coord2 );

		types[ 7 ] = -1;

		coord2[0] = (v1X1);
        coord2[1] = (v4X1);

		PathPointsBuilder.lineToPoints( p7, current,coord2, 2 );
		p7.transform( mtx );
		paths[ 7 ] = p7;
		types[ 7 ] = 0;

		// path 8
		Path p8 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 8 ] = true;

		coord2[0] = (v1X3);
        coord2[1] = (10800.0f);

		PathPointsBuilder.moveToPoints( p8, current,coord2 );

		types[ 8 ] = -1;

		coord2[0] = (v1X1);
        coord2[1] = (10800.0f);

		PathPointsBuilder.lineToPoints( p8, current, coord2,2 );
		p8.transform( mtx );
		paths[ 8 ] = p8;
		types[ 8 ] = 0;

		// path 9
		Path p9 = new Path();
		current.set( shapex0, shapey0 );
		pathFilled[ 9 ] = true;

		coord2[0] = (v1X3);
        coord2[1] = (v3Y);

		PathPointsBuilder.moveToPoints( p9, current, coord2 );

		types[ 9 ] = -1;

		coord2[0] = (v1X1);
        coord2[1] = (v4X7);

		PathPointsBuilder.lineToPoints( p9, current, coord2,2 );
		p9.transform( mtx );
		paths[ 9 ] = p9;
		types[ 9 ] = 0;

		// These repeat the v0X and v0Y positions in pixels, and the casts truncate: with the
		// default inset and a 216-pixel square at the origin, the edges are 13 and 202.
		int left = (int) ( offsetX + adjustValues[0] * scaleX );
		int top = (int) ( offsetY + adjustValues[0] * scaleY );
		int right = (int) ( offsetX + ( 21600.0f - adjustValues[0] ) * scaleX );
		int bottom = (int) ( offsetY + ( 21600.0f - adjustValues[0] ) * scaleY );
		textRect.set( left, top, right, bottom );

	}
	@Override
	protected final boolean hasCenterPoints() {		
		return false;
	}
	@Override
	public final int getAdjustmentCount() {
		return 1;
	}
	@Override
	protected final int getDefaultAdjustment( int index ) {
		// Only index 0 is valid, matching getAdjustmentCount.
		if(index != 0 ) throw new IndexOutOfBoundsException(Integer.toString(index));
		return 1350;
	}
	@Override
	public final int getPathCount() {
		// This must equal the number of paths filled in computePaths (p0 to p9).
		return 10;
	}
}
