package unnamed;

import com.qo.android.quickcommon.toolbox.QOColorControl;

/**
 * Gets notifications if new color is selected
 */
public final class ColorControlListener implements ColorListener{

	private QOColorControl colorControl;

	public ColorControlListener(QOColorControl che){
		this.colorControl = che;
	}

	/**
	 * Stores the chosen color in the color control and notifies its listener.
	 *
	 * @param color chosen color
	 */
	@Override
	public final void onColorChanged(int color){

		// Captures the old color data before changing it, so the listener receives both states.
		QOColorControl.setColorState(this.colorControl, new GridBounds(QOColorControl.getCurrentColorData(this.colorControl)));
		if(this.colorControl.defaultTextMode){
			QOColorControl.getCurrentColorData(this.colorControl).top = color;
			this.colorControl.textColor = color;
		} else{
			QOColorControl.getCurrentColorData(this.colorControl).bottom = color;
			this.colorControl.highlightColor = color;

		}
		if(QOColorControl.getListener(this.colorControl) != null){
			QOColorControl.getListener(this.colorControl).onBoundsChanged(QOColorControl.getColorState(this.colorControl),
					QOColorControl.getCurrentColorData(this.colorControl));

		}
	}
}
