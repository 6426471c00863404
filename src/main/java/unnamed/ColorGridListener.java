package unnamed;

import android.widget.GridView;

import com.qo.android.quickcommon.toolbox.QOColorControl;

public final class ColorGridListener implements SelectionListener2{

	private QOColorControl colorControl;

	private GridView gridView;


	private ColorGridListener(){
	}

	public ColorGridListener(QOColorControl che, GridView gridView){
		this.colorControl = che;
		this.gridView = gridView;
	}

	/**
	 * Converts EMU to twips at 12700 EMU and 20 twips per point, truncated toward zero. For
	 * example, 25400 EMU gives 40.
	 */
	public static int emuToTwips(float paramFloat){
		return (int) (20.0F * (paramFloat / 12700.0F));
	}

	/**
	 * Indexes 1 to 16 map to fixed color values; any other index returns paramInt2 unchanged.
	 */
	public static int colorFromIndex(int paramInt1, int paramInt2){
		switch(paramInt1){
			case 1:
				paramInt2 = -16777216;
				break;

			case 2:
				paramInt2 = -16776961;
				break;

			case 3:
				paramInt2 = -16711681;
				break;

			case 4:
				paramInt2 = -16711936;
				break;

			case 5:
				paramInt2 = -65281;
				break;

			case 6:
				paramInt2 = -65536;
				break;

			case 7:
				paramInt2 = -256;
				break;

			case 8:
				paramInt2 = -1;
				break;

			case 9:
				paramInt2 = -16777088;
				break;

			case 10:
				paramInt2 = -16744320;
				break;

			case 11:
				paramInt2 = -16744448;
				break;

			case 12:
				paramInt2 = -8388480;
				break;

			case 13:
				paramInt2 = -8388608;
				break;

			case 14:
				paramInt2 = -8355840;
				break;

			case 15:
				paramInt2 = -8355712;
				break;

			case 16:
				paramInt2 = -4144960;
				break;

			default:
				break;
		}

		return paramInt2;
	}

	/**
	 * Applies the color at the given grid position to the color control and notifies its listener.
	 */
	@Override
	public final void onItemSelected(int colorIndex){

		// The grid's adapter must be an ImageAdapter, or this cast throws ClassCastException.
		QOColorControl.ImageAdapter imageAdapter = (QOColorControl.ImageAdapter) this.gridView.getAdapter();
		imageAdapter.selectedColor = imageAdapter.getColor(colorIndex);
		imageAdapter.notifyDataSetChanged();
		// The old color data is captured before either field changes, so the listener receives
		// both the old and the new state.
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

		if(QOColorControl.getListener(this.colorControl) != null){
			QOColorControl.getListener(this.colorControl).onBoundsChanged(QOColorControl.getColorState(this.colorControl),
			                                                QOColorControl.getCurrentColorData(this.colorControl));

		}
	}
}
