/*
 * Handles a pick in a color grid. It marks the chosen color in the grid's adapter and records the
 * prior state on the color control. It then writes the color into the text or highlight slot,
 * depending on the control's mode, and notifies the control's listener.
 */
package unnamed;

import android.widget.GridView;

import com.qo.android.quickcommon.toolbox.QOColorControl;

public final class ColorGridListener implements ItemSelectionListener{

	private QOColorControl colorControl;

	private GridView gridView;


	/**
	 * The no-argument constructor leaves both fields null, so onItemSelected needs an instance
	 * built by the two-argument constructor.
	 */
	private ColorGridListener(){
	}

	public ColorGridListener(QOColorControl che, GridView gridView){
		this.colorControl = che;
		this.gridView = gridView;
	}

	/**
	 * Divides by 12700, multiplies by 20 and truncates toward zero: 25400 gives 2.0 times 20 = 40,
	 * and 12000 gives 18.9, truncated to 18.
	 */
	public static int emuToTwips(float emu){
		return (int) (20.0F * (emu / 12700.0F));
	}

	/**
	 * Indexes 1 to 16 map to fixed color values; any other index returns color unchanged.
	 */
	public static int colorFromIndex(int colorIndex, int color){
		switch(colorIndex){
			case 1:
				color = -16777216;
				break;

			case 2:
				color = -16776961;
				break;

			case 3:
				color = -16711681;
				break;

			case 4:
				color = -16711936;
				break;

			case 5:
				color = -65281;
				break;

			case 6:
				color = -65536;
				break;

			case 7:
				color = -256;
				break;

			case 8:
				color = -1;
				break;

			case 9:
				color = -16777088;
				break;

			case 10:
				color = -16744320;
				break;

			case 11:
				color = -16744448;
				break;

			case 12:
				color = -8388480;
				break;

			case 13:
				color = -8388608;
				break;

			case 14:
				color = -8355840;
				break;

			case 15:
				color = -8355712;
				break;

			case 16:
				color = -4144960;
				break;

			default:
				break;
		}

		return color;
	}

	/**
	 * Applies the color at the given grid position to the color control and notifies its listener.
	 */
	@Override
	public final void onItemSelected(int colorIndex){

		// The grid's adapter must be a QOColorControl.ImageAdapter or this cast throws; setting
		// selectedColor and then calling notifyDataSetChanged makes the grid redraw with the new
		// selection.
		QOColorControl.ImageAdapter imageAdapter = (QOColorControl.ImageAdapter) this.gridView.getAdapter();
		imageAdapter.selectedColor = imageAdapter.getColor(colorIndex);
		imageAdapter.notifyDataSetChanged();
		// This state is built from the current color data before top or bottom is changed, so the
		// listener later receives it beside the updated data.
		QOColorControl.setColorState(this.colorControl, new GridBounds(QOColorControl.getCurrentColorData(this.colorControl)));
		// In default text mode the pick goes to top (textColor); otherwise it goes
		// to bottom (highlightColor).
		if(this.colorControl.defaultTextMode){
			QOColorControl.getCurrentColorData(this.colorControl).top = imageAdapter.getColor(colorIndex);
			this.colorControl.textColor = imageAdapter.getColor(colorIndex);
		} else{
			QOColorControl.getCurrentColorData(this.colorControl).bottom = imageAdapter.getColor(colorIndex);
			this.colorControl.highlightColor = imageAdapter.getColor(colorIndex);
		}

		// The listener is optional; with none set, the color is still stored.
		if(QOColorControl.getListener(this.colorControl) != null){
			QOColorControl.getListener(this.colorControl).onBoundsChanged(QOColorControl.getColorState(this.colorControl),
			                                                QOColorControl.getCurrentColorData(this.colorControl));

		}
	}
}
