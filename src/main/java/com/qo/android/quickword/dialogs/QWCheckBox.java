package com.qo.android.quickword.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box of the font format dialog with a third, undecided state: a selection whose runs differ
 * in a style (some bold, some not) shows it unchecked and reports null until the user taps it.
 */
public class QWCheckBox extends CheckBox {
    private Boolean state;

    public QWCheckBox(Context context) {
        super(context);
    }

    public QWCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the shown state; null is the undecided state. */
    public void setChecked(Boolean checked) {
        super.setChecked(checked != null && checked.booleanValue());
        state = checked;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        state = Boolean.valueOf(checked);
    }

    /** TRUE or FALSE as chosen, or null while the undecided state stands. */
    public Boolean getState() {
        return state;
    }
}
