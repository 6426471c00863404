/*
 * Rename-sheet dialog whose OK button is enabled only while the typed name is acceptable, with the
 * name capped at 30 characters. The constructor inflates the layout, wires the OK and Cancel
 * listeners, registers this object as the text watcher and builds the AlertDialog. Setting the
 * current name comes last, so afterTextChanged sets the OK state before the dialog is shown.
 * afterTextChanged does all the checking; the other two watcher methods change no state.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.dialogs.RenameSheetOkClickListener;
import com.qo.android.quicksheet.dialogs.RenameSheetCancelClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RenameSheetDialog implements TextWatcher {
    public EditText nameEdit;
    public Dialog dialog;
    public String sheetName;
    public int sheetIndex;
    public ArrayList sheetNames;
    
    private Context context;
    /**
     * Names the typed text is checked against, ignoring case.
     */
    private List existingNames;
    private View dialogView;
    private Button okButton;
    private Button cancelButton;
    private Context resourceContext;

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        if (sequence.length() > 0) {
            sequence.charAt(0);
        }
    }
    
    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    
    // OK is enabled only for a non-empty name that is not taken and contains no '*'
    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.nameEdit.getText().length() != 0) {
            final String text = this.nameEdit.getText().toString();
            boolean b;
            search: {
                if (text == null || text.length() == 0) {
                    b = false;
                }
                else {
                    // A name matching an existing one ignoring case blocks OK, e.g. "sheet1" when
                    // "Sheet1" exists; if this list holds the current name, OK also starts
                    // disabled.
                    final Iterator<String> iterator = this.existingNames.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            b = false;
                            break search;
                        }
                        if (iterator.next().equalsIgnoreCase(text)) {
                            b = true;
                            break;
                        }
                    }
                }
            }
            if (!b) {
                // A '*' at any position disables OK, e.g. "Q1*2".
                int n = 0;
                for (int i = 0; i < this.nameEdit.getText().length(); ++i) {
                    if (this.nameEdit.getText().charAt(i) == '*') {
                        n = 1;
                        break;
                    }
                }
                if (n == 0) {
                    this.okButton.setEnabled(true);
                }
                else {
                    this.okButton.setEnabled(false);
                }
            }
            else {
                this.okButton.setEnabled(false);
            }
        }
        else {
            this.okButton.setEnabled(false);
        }
        // Names longer than 30 characters are cut to their first 30, e.g. 31 typed gives 30 kept.
        // setText fires this watcher again; the second pass sees 30 characters and does not cut
        // again.
        if (this.nameEdit.getText().length() > 30) {
            this.nameEdit.setText(this.nameEdit.getText().subSequence(0, 30));
            // Moves the cursor to the end of the cut text, since setText would otherwise leave it
            // at the start.
            Selection.setSelection(this.nameEdit.getText(), this.nameEdit.getText().length());
        }
    }
    
    public RenameSheetDialog(final Context context, final String sheetName, final int sheetIndex, final ArrayList sheetNames, final List existingNames) {
        super();
        this.context = context;
        this.sheetName = sheetName;
        this.sheetIndex = sheetIndex;
        this.sheetNames = sheetNames;
        this.existingNames = existingNames;
        this.resourceContext = context;
        this.dialogView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dlg_qs_rename_sheet"), null);
        this.nameEdit = (EditText) this.dialogView.findViewById(ResourceHelper.getViewId("new_sheet_name_edit_text"));
        // The buttons are looked up before the watcher is added and the name is set, because
        // afterTextChanged calls okButton.setEnabled.
        this.okButton = (Button) this.dialogView.findViewById(ResourceHelper.getViewId("button_ok"));
        this.cancelButton = (Button) this.dialogView.findViewById(ResourceHelper.getViewId("button_cancel"));
        this.okButton.setOnClickListener(new RenameSheetOkClickListener(this));
        this.cancelButton.setOnClickListener(new RenameSheetCancelClickListener(this));
        this.nameEdit.addTextChangedListener(this);
        this.resourceContext = context;
        final String title = context.getResources().getString(ResourceHelper.getStringId("menu_dlg_rename_sheet"));
        this.dialog = AlertDialogBuilder.from(context).setView(this.dialogView)
                .setTitle(title).create();
        if (this.nameEdit != null) {
            // This setText fires afterTextChanged, which sets OK's enabled state and cuts any name
            // longer than 30 characters.
            this.nameEdit.setText(this.sheetName);
        }
    }
}
