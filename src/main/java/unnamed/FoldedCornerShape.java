/*
 * Builds the single closed outline of a shape from two adjustment values in a 21600 by 21600 unit
 * space, then scales and shifts that outline onto bounds. computePaths reads both adjustments and
 * derives three more coordinates from them. It traces the outline through PathPointsBuilder and
 * stores it in paths[0]. It also sets drawBounds to an inner rectangle, mapped by the same formula
 * as the path.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class FoldedCornerShape extends ShapeBase {

	@Override
	public final int getAdjustmentCount() 
	{
		return 2;
	}

	@Override
	protected final int getDefaultAdjustment(int adjustmentNo) 
	{
		// Valid numbers are 0 and 1, matching getAdjustmentCount(); any other index throws with
		// the index as its message.
		switch(adjustmentNo){
			case 0: return 16200;
			case 1: return 2700;
			default:
			throw new IndexOutOfBoundsException(Integer.toString(adjustmentNo));
		}
	}

	@Override
	protected final void computePaths() 
	{
			PointF $from = new PointF(); 
			
			float $points[] = new float[6];
			
			Matrix $matrix = new Matrix();
			// path coordinates are in a 21600 x 21600 unit space, mapped onto bounds by the matrix
			float $_Scale_x = bounds.width() / 21600.0f;
			float $_Scale_y = bounds.height() / 21600.0f;
			float $_stroke_ofs_x = bounds.left;
			float $_stroke_ofs_y = bounds.top;
			// Scaling first and translating after maps a unit point p to p*scale + bounds corner;
			// the other order would scale the offset as well.
			$matrix.preScale($_Scale_x, $_Scale_y);
			$matrix.postTranslate($_stroke_ofs_x, $_stroke_ofs_y);
			float $ad0 = adjustments[0];
			float $ad1 = adjustments[1];
			float $shaftBottom = 12158f - $ad1;
			// With the defaults (16200, 2700), shaftBottom = 9458 and stemWidth = 6758*32768/32059
			// ≈ 6907.5.
			float $stemWidth = (0f + $shaftBottom - $ad1) * 32768f / 32059f;
			// With the defaults, textRight = 5400*2700/6079 + 16200 ≈ 18598.4.
			float $textRight = (21600f - $ad0) * $ad1 / 6079f + $ad0 - 0f;
			Path $pa = new Path();
			$from.set(0,0);
			$fillFlags[0] = true ;
			$points[0]=21600f;
			$points[1]=6079f;
			// $from and $points are reused by every builder call, and each count argument equals
			// the number of entries just filled.
			PathPointsBuilder.moveToPoints($pa, $from, $points);
			$points[0]=$ad0;
			$points[1]=0f;
			$points[2]=$ad0;
			$points[3]=$ad1;
			$points[4]=12427f;
			$points[5]=$ad1;
			PathPointsBuilder.lineToPoints($pa, $from, $points, 6);
			$points[0]=0f;
			$points[1]=12158f;
			PathPointsBuilder.cornerArcsCw($pa, $from, $points, 2);
			$points[0]=0f;
			$points[1]=21600f;
			$points[2]=$stemWidth;
			$points[3]=21600f;
			$points[4]=$stemWidth;
			$points[5]=12158f;
			PathPointsBuilder.lineToPoints($pa, $from, $points, 6);
			$points[0]=12427f;
			$points[1]=$shaftBottom;
			PathPointsBuilder.cornerArcsCcw($pa, $from, $points, 2);
			$points[0]=$ad0;
			$points[1]=$shaftBottom;
			$points[2]=$ad0;
			$points[3]=12158f;
			PathPointsBuilder.lineToPoints($pa, $from, $points, 4);
			$pa.close();
			$pa.transform($matrix);
			
			paths[0] = $pa;
			// Uses the same scale-then-offset mapping as $matrix, truncated to int; with the
			// defaults the unit rectangle runs 12427..18598 across and 2700..9458 down.
			drawBounds.set((int)(12427*$_Scale_x+$_stroke_ofs_x),(int)($ad1*$_Scale_y+$_stroke_ofs_y),(int)($_Scale_x*$textRight+$_stroke_ofs_x),(int)($_Scale_y*$shaftBottom+$_stroke_ofs_y));
	}

	@Override
	public final int getPathCount() {
		return 1;
	}

	@Override
	protected final boolean hasCenterPoints() {
		return false;
	}
}
