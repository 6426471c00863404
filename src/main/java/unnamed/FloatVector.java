/*
 * Float vector whose public values array is the caller's own array, kept without a copy, with a
 * perspective scaling step and a debug string.
 */
package unnamed;

import android.graphics.Rect;

public final class FloatVector {
	private final int length;

	public final float[] values;

	public FloatVector(float[] data) {
		super();
		this.values = data;
		this.length = data.length;

	}

	/**
	 * x and y are each scaled by (side + f·d) / (side + f·(z + d)), where f = tan(angle / 2), side
	 * is the rect width for x and the height for y, and z is values[2]. With angle π/2, d = 100, z
	 * = 100 and width 100, x shrinks by 200/300. The result holds four values, and the last two
	 * are zero.
	 */
	public final FloatVector scaleToRect(float angleRadians, float distance,
			Rect dims) {
		float scaleWidth = dims.width();
		float scaleHeight = dims.height();

		float perspectiveFactor = (float) Math.tan((double) (angleRadians / 2));

		float a1 = scaleWidth + perspectiveFactor * distance;
		float a2 = scaleWidth + perspectiveFactor * (values[2] + distance);

		float x = ( a1/ a2) * values[0];

		float a11 = scaleHeight + perspectiveFactor * distance;
		float a21 = scaleHeight
				+ perspectiveFactor * (values[2] + distance);

		float y = ( a11 / a21) * values[1];
		return new FloatVector(new float[] { x, y, 0, 0 });
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();

		b.append("data={");
		for (int i = 0; i < values.length; ++i) {
			b.append(" [").append(i).append("]=").append(values[i])
					.append(" ");
		}
		b.append("}");

		return b.toString();
	}

}
