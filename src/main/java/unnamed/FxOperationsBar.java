/*
 * Binds the formula operator buttons on the sheet screen and inserts text at the caret of the bar
 * control's edit field. The constructor looks up the replace panel, hides it, and registers the
 * sheet as its panel listener when the sheet implements PanelListener. It then gives the plus,
 * minus, divide, multiply, comma, dollar, exclamation, colon and backspace buttons each their own
 * listener holding this bar. insertText splices a string into the bar's current text at the
 * selection start and writes the result back.
 */
package unnamed;

import android.text.Selection;
import android.view.View;
import android.widget.Button;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quicksheet.QSBarControl;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.dialogs.fxbuilder.PlusClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.MinusClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.DivideClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.MultiplyClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.CommaClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.DollarClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.ExclamClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.ColonClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.BackspaceClickListener;

import java.util.ArrayList;

public final class FxOperationsBar {
    private ArrayList items = new ArrayList();
    private Quicksheet sheet;
    public QSBarControl barControl;
    public ReplacePanel replacePanel;

    public FxOperationsBar(final Quicksheet sheet, final QSBarControl barControl) {
        this.sheet = sheet;
        this.barControl = barControl;
        Button buttonPlus;
        Button buttonMinus;
        Button buttonDivide;
        Button buttonMultiply;
        Button buttonComma;
        Button buttonDollar;
        Button buttonExclam;
        Button buttonColon;

        replacePanel = (ReplacePanel) this.sheet.findViewById(ResourceHelper.getViewId("replacePanel"));
        replacePanel.setVisibility(View.GONE);

        // setOnPanelListener is only called when the sheet implements PanelListener; otherwise the
        // panel is left without one.
        if (this.sheet instanceof PanelListener) {
            replacePanel.setOnPanelListener(this.sheet);
        }

        buttonPlus = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_plus"));
        buttonPlus.setOnClickListener(new PlusClickListener(this));

        buttonMinus = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_minus"));
        buttonMinus.setOnClickListener(new MinusClickListener(this));

        buttonDivide = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_divide"));
        buttonDivide.setOnClickListener(new DivideClickListener(this));

        buttonMultiply = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_multiply"));
        buttonMultiply.setOnClickListener(new MultiplyClickListener(this));

        buttonComma = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_comma"));
        buttonComma.setOnClickListener(new CommaClickListener(this));

        buttonDollar = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_dollar"));
        buttonDollar.setOnClickListener(new DollarClickListener(this));

        buttonExclam = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_exclam"));
        buttonExclam.setOnClickListener(new ExclamClickListener(this));

        buttonColon = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_colon"));
        buttonColon.setOnClickListener(new ColonClickListener(this));

        Button buttonBackspace = (Button) this.sheet.findViewById(ResourceHelper.getViewId("button_backspace"));
        buttonBackspace.setOnClickListener(new BackspaceClickListener(this));
    }

    /**
     * Rebuilds the bar text with the string inserted, writes the whole text back, then moves the
     * caret; nothing happens while the bar has no edit text.
     */
    public final void insertText(String text) {
        if (this.barControl.getEditText() != null) {
            int position = this.barControl.getEditText().getSelectionStart();
            StringBuilder builder = new StringBuilder(this.barControl.getText());
            // Keep the insertion point within the current text
            int clamped;
            // The selection start can exceed the text length or be -1 when there is no selection;
            // with text "=A1", a start of 5 becomes 3 and -1 becomes 0.
            if (position > builder.length()) {
                clamped = builder.length();
            } else {
                clamped = position;
            }

            position = clamped;
            if (clamped < 0) {
                position = 0;
            }

            builder.insert(position, text);
            // The caret advances by one character whatever the length of the inserted text;
            // inserting "+" into "=A1" at 3 gives "=A1+" with the caret at 4.
            int cursorPosition = position + 1;
            this.barControl.setText((CharSequence) builder.toString());
            // The selection is set after setText so it applies to the updated text.
            Selection.setSelection(this.barControl.getEditText().getEditableText(), cursorPosition);
        }

    }
}
