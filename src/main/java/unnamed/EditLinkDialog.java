/*
 * Builds the edit-hyperlink alert from a layout with a display-text field and a link field. The
 * fields are filled from the cell's hyperlink and its rendered text, and both starting values are
 * remembered. EditLinkOkListener later compares the edited fields against originalDisplayText and
 * originalLink to decide whether an undoable edit is needed. EditLinkCancelListener only
 * dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;

public final class EditLinkDialog
{
    public Dialog dialog;
    /**
     * Optional; when set, the OK handler calls updateLinkItems on it after a valid link is
     * accepted.
     */
    public QuickSheetActionBarController listener;
    Context context;
    private View dialogView;
    Hyperlink hyperlink;
    Refreshable2 sheetContext;
    Cell cell;
    EditText linkField, displayTextField;
    String originalDisplayText, originalLink;

    public EditLinkDialog(Context context_, Refreshable2 ctx, Cell cell)
    {
        context = context_;
        this.cell = cell;
        // With a null cell, hyperlink stays null and no rendering is done, so both fields start
        // empty.
        if (cell != null)
            this.hyperlink = cell.getHyperlink();
        sheetContext = ctx;

        dialogView = LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId("dlg_qs_edit_link"), null);
        displayTextField = (EditText)dialogView.findViewById(ResourceHelper.getViewId("display_text"));
        linkField = (EditText)dialogView.findViewById(ResourceHelper.getViewId("actual_link"));

        String title = context.getResources().getString(ResourceHelper.getStringId("menu_dlg_edit_link"));

        dialog = AlertDialogBuilder.newBuilder(context)
                .setView(dialogView)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new EditLinkOkListener(this))

                .setNegativeButton(android.R.string.cancel, new EditLinkCancelListener(this))
                .create();

        String linkText = "";
        String displayText = "";

        if (hyperlink != null) {
            // The display text comes from getLabel and the link from getAddress.
            displayText = hyperlink.getLabel();
            linkText = hyperlink.getAddress();
        }
        // check if any CellRenderer info is available
        if (this.cell != null) {
            // SheetCell is read through ExtendedCellView with its indices shifted by one
            if (this.cell instanceof SheetCell)
                displayText = new ExtendedCellView(this.cell.getCellType() - 1, this.cell.getColumnNumber() - 1, 0.0F, this.cell.getSheet(), this.cell.getSheet().getDocument(), false).getDisplayText();
            else
                displayText = new CellRenderer(this.cell.getCellType(), this.cell.getColumnNumber(), this.cell.getSheet(), this.cell.getSheet().getDocument()).getDisplayText();
        }
        // now use whatever is available for the display text
        if (displayText == null || displayText.equals("")) {
            // Rendered cell text replaces the hyperlink label whenever a cell is given. Only when
            // the result is null or empty does the link address fill the display field.
            displayText = linkText;
        }

        if (displayTextField != null) {
            displayTextField.setText(displayText);
        }
        if (linkField != null) {
            linkField.setText(linkText);
        }

        // Read back from the fields, so the originals match exactly what the user first sees; the
        // OK handler compares its values against these.
        originalDisplayText = displayTextField.getText().toString();
        originalLink = linkField.getText().toString();

    }
}
