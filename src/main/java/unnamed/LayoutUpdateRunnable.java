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
	 * @param paramInt1
	 *            int width
	 * @param paramInt2
	 *            int height
	 * @param paramInt3
	 *            int x position
	 * @param paramInt4
	 *            int y position
	 */
	public LayoutUpdateRunnable(QSSheetGridControl control, boolean flag,
		int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		// Arguments are width, height, x, y, the same order as AbsoluteLayout.LayoutParams.
		gridControl = control;
		useGivenWidth = flag;
		width = paramInt1;
		height = paramInt2;
		x = paramInt3;
		y = paramInt4;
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
