/*
 * Stores night mode choices in the "QOPrefs" preferences and shows a single-choice dialog preset
 * to the stored mode. It also positions a floating toolbar near a target rectangle.
 * computePopupPosition reads the toolbar's measured sizes, so the toolbar must already be
 * measured, and as a side effect it lays out the arrow view and shows or hides it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.FloatingToolbar;

public final class NightModeHelper {

	private FloatingToolbar toolbar;

	public NightModeHelper() {
	}

	public NightModeHelper(FloatingToolbar toolbar) {
		// The byte argument is ignored by the private constructor.
		this(toolbar, (byte) 0);
	}

	private NightModeHelper(FloatingToolbar toolbar, byte b) {
		this.toolbar = toolbar;
	}

	/**
	 * Will save night mode option in preferences
	 */
	public static Bundle saveNightMode(Context context, int mode) {
		SharedPreferences preferences = GridSizeProvider.getPreferences(context, "QOPrefs");
		SharedPreferences.Editor editor = preferences.edit();
		// mode indexes both color arrays, so it must be a valid index in each; the same parsed
		// colors go to preferences and to the returned Bundle.
		String[] colorArray = context.getResources().getStringArray(ResourceHelper.getArrayId("night_mode_bg_colors"));
		String[] colorsArray = context.getResources().getStringArray(ResourceHelper.getArrayId("night_mode_text_colors"));
		editor.putInt("NightMode", mode);
		editor.putInt("BG", Color.parseColor(colorArray[mode]));
		editor.putInt("FG", Color.parseColor(colorsArray[mode]));
		// commit writes synchronously, before the Bundle is built.
		editor.commit();

		Bundle options = new Bundle();
		options.putInt("BG", Color.parseColor(colorArray[mode]));
		options.putInt("FG", Color.parseColor(colorsArray[mode]));
		return options;
	}

	public static void saveNightModeIfSupported(Context context, int mode) {
		SharedPreferences preferences = GridSizeProvider.getPreferences(context, "QOPrefs");
		SharedPreferences.Editor editor = preferences.edit();
		if (FeatureFlags.hasNightMode)
			editor.putInt("NightMode", mode);
		// Without the night mode flag nothing is put, so committing the empty edit leaves
		// preferences unchanged.
		editor.commit();
	}

	/**
	 * Shows dialog to select Night mode from options.
	 */
	public static void showNightModeDialog(Context context, ResultReceiver receiver) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.getDialog();
		String[] options = context.getResources().getStringArray(ResourceHelper.getArrayId("night_modes"));
		SharedPreferences preferences = GridSizeProvider.getPreferences(context, "QOPrefs");
		// Preselects the stored mode, or the first option when none has been saved.
		int mode = preferences.getInt("NightMode", 0);
		builder.setSingleChoiceItems(options, mode, new DialogResultListener(
				context, receiver));
		builder.show();
	}

	/**
	 * Computes the toolbar position for the given rectangle and lays out its arrow
	 *
	 * @param rect Rectangle
	 * @return toolbar position rectangle
	 */
	public final Rect computePopupPosition(Rect rect){
        int newX = 0;
        int newY = 0;
        int maxY = this.toolbar.getMeasuredHeight();
        int maxX = this.toolbar.getMeasuredWidth();
        int toolbarHeight = this.toolbar.floatingLayout.getMeasuredHeight();
        int toolbarWidth = this.toolbar.floatingLayout.getMeasuredWidth();
        int paddingShift = 0;
        // Centers the toolbar over the rectangle: left 100, right 300 and width 120 give newX =
        // 200 - 60 = 140.
        newX = ((rect.left+rect.right)/2) - (toolbarWidth/2);
        // Vertical placement tries above the rectangle, then below it, then inside it using the
        // toolbar's paddings; if none fits, newY stays 0. Above, for example: top 500, height 100
        // and a 30 px down arrow give 400 - 21 = 379.
        if (rect.top - toolbarHeight >= 0) {
            newY = rect.top - toolbarHeight;
            if(this.toolbar.arrowEnabled) {
                newY -= this.toolbar.arrowDownDrawable.getIntrinsicHeight()-9;
            }
        } else if (rect.bottom + toolbarHeight <= this.toolbar.getMeasuredHeight()) {
            newY = rect.bottom ;
            if(this.toolbar.arrowEnabled) {
                newY += this.toolbar.arrowUpDrawable.getIntrinsicHeight()-9 ;
            }
        } else if(this.toolbar.topPadding != 0 || this.toolbar.bottomPadding != 0) {
            if(rect.top + this.toolbar.topPadding > 0 && rect.top + this.toolbar.topPadding+toolbarHeight < this.toolbar.getMeasuredHeight()) {
                newY = rect.top + this.toolbar.topPadding;
            } else if(rect.bottom - this.toolbar.bottomPadding < this.toolbar.getMeasuredHeight() && rect.bottom - toolbarHeight - this.toolbar.bottomPadding > 0) {
                newY = rect.bottom - toolbarHeight - this.toolbar.bottomPadding;
            }
        }

        boolean arrow = this.toolbar.arrowEnabled;
        // With smartArrow, the arrow appears only when the rectangle lies wholly below or wholly
        // above the toolbar's measured area.
        if(this.toolbar.smartArrow) {
            arrow = rect.top >= this.toolbar.getMeasuredHeight() || rect.bottom <= 0;
        }

        // The horizontal clamp keeps the toolbar between 0 and the measured width.
        if (newX < 0) {
            newX = 0;
        } else if (newX + toolbarWidth  > maxX ) {
            newX = this.toolbar.getMeasuredWidth() - toolbarWidth;
        }

        if(arrow) {
            int arrowY = 0;
            // A toolbar placed above the rectangle gets the down arrow under it; otherwise it gets
            // the up arrow above it.
            if(newY < rect.top) {
                // spareDrawable remembers the arrow last set, so the background is replaced only
                // when the direction changes.
                if(this.toolbar.arrowDownDrawable != this.toolbar.spareDrawable){
                    this.toolbar.arrowView.setBackgroundDrawable(this.toolbar.arrowDownDrawable);
                }
                this.toolbar.spareDrawable = this.toolbar.arrowDownDrawable;
                arrowY = newY + toolbarHeight - 12;
                // If the arrow would end below maxY, the toolbar and the arrow both move up by the
                // overflow.
                if(arrowY + this.toolbar.spareDrawable.getIntrinsicHeight() > maxY) {
                    paddingShift = -(arrowY + this.toolbar.spareDrawable.getIntrinsicHeight() - maxY);
                } else {
                    paddingShift = 0;
                }
                newY += paddingShift;
            } else {
                if(this.toolbar.arrowUpDrawable != this.toolbar.spareDrawable){
                    this.toolbar.arrowView.setBackgroundDrawable(this.toolbar.arrowUpDrawable);
                }
                this.toolbar.spareDrawable = this.toolbar.arrowUpDrawable;
                arrowY = newY - this.toolbar.spareDrawable.getIntrinsicHeight() + 9;
                // An arrow starting above 0 pushes the toolbar and the arrow down by the same
                // amount.
                if(arrowY < 0) {
                    paddingShift = -arrowY;
                } else {
                    paddingShift = 0;
                }
                newY += paddingShift ;
            }
            int arrowX = ((rect.left+rect.right)/2) - (this.toolbar.spareDrawable.getIntrinsicWidth()/2);
            // The arrow's x is clamped to at least one arrow width inside each toolbar edge.
            if(arrowX < newX + this.toolbar.spareDrawable.getIntrinsicWidth()) {
                arrowX = newX + this.toolbar.spareDrawable.getIntrinsicWidth();
            } else if(arrowX > newX + toolbarWidth - this.toolbar.spareDrawable.getIntrinsicWidth()) {
                arrowX = newX + toolbarWidth - this.toolbar.spareDrawable.getIntrinsicWidth();
            }
            arrowY += paddingShift;
            this.toolbar.arrowView.layout(arrowX, arrowY
                , arrowX + this.toolbar.spareDrawable.getIntrinsicWidth()
                , arrowY + this.toolbar.spareDrawable.getIntrinsicHeight());
            this.toolbar.arrowView.setVisibility(View.VISIBLE);
        } else {
            this.toolbar.arrowView.setVisibility(View.INVISIBLE);
        }
        // Measured in the toolbar's own coordinates and sized to the floating layout.
        return new Rect(newX,newY , newX+ toolbarWidth, newY + toolbarHeight);
    }
}
