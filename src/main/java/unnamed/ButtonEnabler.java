/*
 * Enables the given button only while the watched text is non-empty, checking after every edit.
 * The other two watcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class ButtonEnabler implements TextWatcher
{
    private Button button;
    private SaveAsDialog owner;
    
    public ButtonEnabler(SaveAsDialog saveAsDialog, Button button)
    {
        this.owner = saveAsDialog;
        this.button = button;
    }
    
    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Deleting the last character disables the button again, and typing any character
        // re-enables it.
        this.button.setEnabled(editable.length() != 0);
    }
    
    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {}
    
    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {}
}
