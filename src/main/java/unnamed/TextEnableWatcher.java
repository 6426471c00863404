package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the button while text is being entered and disables it when the text becomes empty.
 */
public final class TextEnableWatcher implements TextWatcher {

    private GoToDialog dialog;

    private Button button;

    public TextEnableWatcher(GoToDialog goToDialog, Button button) {
        this.dialog = goToDialog;
        this.button = button;
    }

    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            button.setEnabled(false);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        button.setEnabled(true);
    }
}
