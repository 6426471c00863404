package unnamed;

import android.widget.AbsoluteLayout;

import com.qo.android.quicksheet.QSSheetGridControl;

/**
 * Runnable to update layout from UI thread
 *
 */
public final class LayoutUpdateRunnable implements Runnable {
	/**
	 * The parent {@link QSSheetGridControl} object
	 */
	private QSSheetGridControl gridControl;
	/**
	 * X position
	 */
	private int x;
	/**
	 * Y Position
	 */
	private int y;
	/**
	 * Width
	 */
	private int width;
	/**
	 * Height
	 */
	private int height;
	/**
	 * Width specification
	 */
	private boolean useGivenWidth;


	/**
	 * Constructor
	 *
	 * @param control
	 *            QSSheetGridControl object link
	 * @param flag
	 *            boolean
	 * @param layoutWidth
	 *            int width
	 * @param layoutHeight
	 *            int height
	 * @param layoutX
	 *            int x position
	 * @param layoutY
	 *            int y position
	 */
	public LayoutUpdateRunnable(QSSheetGridControl control, boolean flag,
		int layoutWidth, int layoutHeight, int layoutX, int layoutY) {
		// Arguments are width, height, x, y, the same order as AbsoluteLayout.LayoutParams.
		gridControl = control;
		useGivenWidth = flag;
		width = layoutWidth;
		height = layoutHeight;
		x = layoutX;
		y = layoutY;
	}


	/**
	 * Run runnable task
	 */
	@Override
	public final void run() {
		// Check the override state of the width setting
		if (useGivenWidth) {
			gridControl.inlineControl.inlineLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				width, height, x, y));
		}
		else {
			// Keeps the editor frame's current width; before its first layout a View reports width 0.
			gridControl.inlineControl.inlineLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				gridControl.inlineControl.inlineLayout.getWidth(), height, x, y));
		}
	}

}
