/*
 * Dialog click handler that opens the document named by styleNames at the clicked index i, then
 * dismisses picker's dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class StyleNameChoiceListener implements DialogInterface.OnClickListener
{
	
	private NewDocumentDialog picker;
	private String[] styleNames;
	
    StyleNameChoiceListener(NewDocumentDialog p, String[] s) {
        super();
        picker = p;
        styleNames = s;
    }

		@Override
		public final void onClick(DialogInterface d, int i) 
		{
        	picker.openDocument(styleNames[i]);
        	picker.dialog.dismiss();
		}
}
