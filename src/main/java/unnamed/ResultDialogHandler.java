/*
 * Acts on search results: for code 1 it fetches the service's current text and bitmap and shows
 * them in a dialog; other codes do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.dialogs.QWDioDictDialog;

final class ResultDialogHandler extends ResultHandler {
    private DictWidget widget;

	ResultDialogHandler(DictWidget widget) {
	    super(widget);
	    this.widget = widget;
    }

	@Override
	public final void onResult(int result) {
		 if (result == 1) {

	         try {
	        	 widget.currentText = widget.service.getCurrentText();
	        	 // empty is true when the service has no text, or its text differs from the query
	        	 // ignoring case.
	        	 boolean empty = widget.currentText == null || !widget.currentText.equalsIgnoreCase(widget.query);

	        	 Bitmap bmp = widget.service.getBitmap();
	             // No dialog is shown without a bitmap.
	             if (bmp != null) {
	            	 QWDioDictDialog D = new QWDioDictDialog(Quickword.getInstance(), widget.query, bmp, empty);
	            	 D.show();
	             }
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	         }
	    }
	}
}
