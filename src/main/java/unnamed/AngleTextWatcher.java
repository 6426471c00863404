/*
 * Parses the angle field on every edit into the dialog's shared ResizeParams and asks the preview
 * to redraw with them. Clearing the field resets the angle to 0. Text that is not an integer is
 * ignored and leaves the last angle in place.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class AngleTextWatcher implements TextWatcher {
    private ResizeImageDlg resizeImageDlg;

    AngleTextWatcher(ResizeImageDlg resizeImageDlg) {
        this.resizeImageDlg = resizeImageDlg;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            this.resizeImageDlg.params.angle = 0;
            this.resizeImageDlg.preview.onResizeImage(this.resizeImageDlg.params);
            return;
        }
        try {
            int angle = Integer.parseInt(s.toString());
            if (angle < 0) {
                angle %= 360;
            }
            // Values of 360 or more wrap by remainder, so 370 becomes 10 and 720 becomes 0.
            if (angle >= 360) {
                angle %= 360;
            }
            this.resizeImageDlg.params.angle = angle;
            this.resizeImageDlg.preview.onResizeImage(this.resizeImageDlg.params);
        } catch (NumberFormatException e) {
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
    }
}
