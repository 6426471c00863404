/*
 * Handles a choice in a slide's context-menu dialog by matching the chosen label against localized
 * strings looked up through ResourceHelper. It then runs the matching action: on the text
 * selection session, through the input method picker, or through the slide view's copy, cut and
 * paste. Whatever was chosen, the dialog is then dismissed and the slide view redrawn.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.SlideView;

public final class SlideContextMenuListener implements DialogInterface.OnClickListener
{
    private SlideView slideView;
    private String[] options;
    private Context context;
    private SelectableTextEditor session;

    public SlideContextMenuListener(SlideView slideView, String[] options, Context context, SelectableTextEditor session)
    {
        this.slideView = slideView;
        this.options = options;
        this.context = context;
        this.session = session;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which indexes the labels given at construction, so options must list the items in the
        // dialog's order.
        String command = options[which];
        if (command.equals(context.getString(ResourceHelper.getStringId("SelectingText"))))
        {
            session.refreshSelection();
        }
        else if (command.equals(context.getString(ResourceHelper.getStringId("InputMethod"))))
        {
            InputMethodManager imm = (InputMethodManager) slideView.getContext().getSystemService("input_method");
            // The picker is shown only when the system returns an input method manager.
            if (imm != null)
            {
                imm.showInputMethodPicker();
            }          
        }
        else if (command.equals(context.getString(ResourceHelper.getStringId("StopSelectingText"))))
        {
            session.clearSelection();
        }
        else if (command.equals(context.getString(ResourceHelper.getStringId("menu_dlg_copy"))))
        {
            slideView.copy();
        }
        else if (command.equals(context.getString(ResourceHelper.getStringId("menu_dlg_cut"))))
        {
            slideView.cut();
        }
        else if (command.equals(context.getString(ResourceHelper.getStringId("menu_dlg_paste"))))
        {
            slideView.paste();
        }

        // A label that matches no string still dismisses the dialog and redraws the view.
        dialog.dismiss();
        slideView.invalidate();
    }
}
