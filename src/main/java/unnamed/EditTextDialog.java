package unnamed;

import android.app.Dialog;
import android.graphics.Paint;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.dialogs.EditTextSaveListener;
import com.qo.android.quickpoint.dialogs.EditTextCancelListener;

import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;

/**
 * A Dialog for editing text.
 */
public final class EditTextDialog {
    private EditTextDialog() {}

    private Button saveButton;
    public Dialog dialog;

    private Button cancelButton;

    /**
     * @param host the Quickpoint Activity the Dialog is being created on.
     * @param slider the PageView passed on to the save button's listener.
     * @param slide the SpanTextHelper supplying the text to edit.
     * @param readonly if the document that will use this is in a readonly
     * state. will display the Dialog in readonly mode if true.
     */
    public EditTextDialog(Quickpoint host, PageView slider, SpanTextHelper slide, boolean readonly) {
        // Host input stays off while the Dialog is open. EditDialogDismissListener turns it back
        // on for every kind of dismissal.
        host.setInteractive(false);
        final View dlg = LayoutInflater.from(host).inflate(ResourceHelper.getLayoutId("dlg_qp_edit"), null);
        final EditText text = (EditText) dlg.findViewById(ResourceHelper.getViewId("edit_text"));

        text.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

        // The editor's text is shown with the cursor placed after its last character.
        final Editable source = slide.getSlideCount();
        text.setText(source);
        text.setSelection(source.length());

        saveButton = (Button) dlg.findViewById(ResourceHelper.getViewId("save_button"));
        cancelButton = (Button) dlg.findViewById(ResourceHelper.getViewId("cancel_button"));

        // Read-only mode hides the cursor, blocks focus so the text cannot be edited, and disables
        // save. Cancel stays usable.
        if (readonly) {
            text.setCursorVisible(false);
            text.setFocusable(false);
            saveButton.setEnabled(false);
        }

        // light theme on large screens when the tablet UI is enabled
        if (OfficeActivity.isLargeScreen(host.getResources())
                               && FeatureFlags.hasFMTabletUI) {
            dialog = new Dialog(host, android.R.style.Theme_Light_NoTitleBar);
        }
        else {
            dialog = new Dialog(host, android.R.style.Theme_NoTitleBar);
        }

        dialog.setContentView(dlg);

        // Host input is restored by the dismiss listener, not by the buttons, so every way of
        // closing the Dialog re-enables it.
        dialog.setOnDismissListener(new EditDialogDismissListener(this, host));
        saveButton.setOnClickListener(new EditTextSaveListener(this, slide, text, host, slider));
        cancelButton.setOnClickListener(new EditTextCancelListener(this, host));
    }

    /**
     * Converts an array of tokens to a string.
     *
     * @param book the WorkbookModel containing any needed cell references. this
     *        may be null.
     * @param tokens the tokens to convert.
     * @return the string that's equivalent to 'tokens', e.g. "A1+B2", or an
     *         empty string if there are no tokens.
     */
    public static String formulaToString(WorkbookModel book, Ptg[] tokens) {
        final String retVal;
        // A null token array and an empty one both give "".
        if (tokens != null && tokens.length != 0) {
            if (book != null) {
                retVal = FormulaRenderer.toFormulaString((FormulaRenderingWorkbook) book.getEvaluationWorkbook(), tokens);
            }
            else {
                // With no workbook, rendering is passed a null evaluation workbook.
                retVal = FormulaRenderer.toFormulaString(null, tokens);
            }
        }
        else {
            retVal = "";
        }
        return retVal;
    }

    /**
     * Parses a string into tokens.
     *
     * @param parse the String to convert to tokens, e.g. "A1+B2".
     * @param book the WorkbookModel that would contain any cell references.
     * this can be null.
     * @return the tokens that are equivalent to 'parse'.
     */
    public static Ptg[] parseFormula(String parse, WorkbookModel book) {
        // A null book passes a null evaluation workbook. 0 and -1 go to FormulaParser.parse as its
        // formula type and sheet index.
        return FormulaParser.parse(parse, (book == null) ? null : (FormulaParsingWorkbook) book.getEvaluationWorkbook(), 0, -1);
    }
}
