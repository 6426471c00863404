/*
 * Dialog that asks for a page or slide number and navigates there. The constructor takes an
 * Activity implementing INavigable and builds one of two dialogs, chosen by
 * FeatureFlags.hasHTCGoToDialog and labelled by navigation type (0 pages, 1 slides). onConfirm
 * reads the entry, clamps it and calls goTo. An activity that is not INavigable leaves dialog and
 * navigable null.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.INavigable;
import com.qo.logger.Log;

public final class GoToDialog {
    /**
     * Upper bound for onConfirm, read once when the dialog is built.
     */
    private int totalPages;
    /**
     * The constructors leave this unset; onConfirm reads it, so it must be assigned first.
     */
    public EditText pageInput;
    public INavigable navigable;
    public Dialog dialog;

    public GoToDialog() {
    }

    
    public GoToDialog(Activity activity) {
        if (activity instanceof INavigable) {
            this.navigable = (INavigable)((Object)activity);

            this.totalPages = this.navigable.getMaxNavigationNumber();

            if (FeatureFlags.hasHTCGoToDialog) {
                this.dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                this.dialog.setContentView(ResourceHelper.getLayoutId("htc_goto"));
                ((TextView)this.dialog.findViewById(ResourceHelper.getViewId("go_to_title"))).setText(ResourceHelper.getStringId("goto_title"));
                TextView textView = (TextView)this.dialog.findViewById(ResourceHelper.getViewId("total_pages"));
                switch (this.navigable.getNavigationType()) {
                    case 0: {
                        textView.setText(activity.getString(ResourceHelper.getStringId("goto_total_pages")) + "  " + this.totalPages);
                        break;
                    }
                    case 1: {
                        textView.setText(activity.getString(ResourceHelper.getStringId("goto_total_slides")) + "  " + this.totalPages);
                        break;
                    }
                }
            } else {
                View view = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("dlg_goto"), null);
                AlertDialogBuilder dialogBuilder = AlertDialogBuilder.from(activity);
                // OK and Cancel get no click listeners here; key events go to an EnterKeyListener
                // bound to this dialog.
                this.dialog = dialogBuilder.setView(view).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).setOnKeyListener(new EnterKeyListener(this)).create();

                Log.verbose("TESTPOINT GOTO dialog is shown");
                switch (this.navigable.getNavigationType()) {
                    case 0: {
                        this.dialog.setTitle(ResourceHelper.getStringId("gotopage_dlg_enter_page_number"));
                        break;
                    }
                    case 1: {
                        this.dialog.setTitle(ResourceHelper.getStringId("gotoslide_dlg_enter_slide_number"));
                        break;
                    }
                }
            }
        }
    }


    public final void onConfirm() {
        String string = this.pageInput.getText().toString();
        // The keyboard is hidden and the dialog dismissed before validation, so empty input just
        // closes it.
        AlertDialogBuilder.hideSoftKeyboard(this.dialog.getWindow());
        this.dialog.dismiss();
        if (string == null || string.length() == 0) {
            return;
        }
        // Leading zeros go first so that the length check counts only significant digits; "000"
        // becomes "0", which then clamps to 1.
        String string2 = string.replaceFirst("^0+", "");
        if (string2.length() == 0) {
            string2 = "0";
        }
        int n = 0;
        // Up to five digits are parsed and clamped to 1..totalPages, so "0042" gives 42, or 30
        // when there are 30 pages. Longer numbers go straight to the last page, which also keeps
        // parseInt from overflowing.
        if (string2.length() <= 5) {
            int n2 = Integer.parseInt(string2);
            n = n2 <= 0 ? 1 : (n2 > this.totalPages ? this.totalPages : n2);
        } else {
            n = this.totalPages;
        }
        this.navigable.goTo(n);
    }
}
