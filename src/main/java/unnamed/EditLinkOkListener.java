package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;

final class EditLinkOkListener implements DialogInterface.OnClickListener
{
	private EditLinkDialog owner;
	EditLinkOkListener(EditLinkDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Check the new link
        final String link = owner.linkField.getText().toString();
		// Not a link and it is also not empty then inform the user;
		if (!LinkHelper.getInstance().isLink(link) && !"".equals(link)) {
			// OK on this error dialog reopens the edit dialog through EditLinkErrorListener.
			Dialog helpDialog = AlertDialogBuilder.newBuilder(owner.context)
			.setPositiveButton(android.R.string.ok, new EditLinkErrorListener(owner)).create();
			helpDialog.setTitle(owner.context.getString(ResourceHelper.getStringId("qs_edit_link_dlg_enter_correct_link")));
			helpDialog.show();
		} else { 
            // check input values for display and link
            String displayText = owner.displayTextField.getText().toString();
            String linkText = owner.linkField.getText().toString();
            if (linkText.startsWith("www.")) {
                linkText = "http://" + linkText;
            }
            // if the display text is empty, just use the link
            if (displayText.trim().equals("")) {
                displayText = linkText;
            }
            // Only record an action if the text or the link changed
            if (!(owner.originalDisplayText.equals(displayText) && owner.originalLink.equals(linkText))) {
                SheetActionFactory.getInstance();
                SheetCommand action = SheetActionFactory.createHyperlinkEditAction(owner.cell, owner.hyperlink, owner.originalDisplayText, owner.originalLink, displayText, linkText, owner.sheetContext);
                // The action is pushed onto the undo stack before it executes.
                SheetUndoManager.getInstance().pushState(action);
                action.execute();
            }
            // Link items are refreshed whether or not an action was recorded.
            if (owner.listener != null)
                owner.listener.updateLinkItems();
            owner.dialog.dismiss();
		}
	}	
}
