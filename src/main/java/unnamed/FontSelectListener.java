package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickword.Quickword;

final class FontSelectListener
  implements DialogInterface.OnClickListener
{
  private TextSelectionController editor;
  private String[] fontNames;
  
  FontSelectListener(TextSelectionController paramTextSelectionController, String[] paramArrayOfString)
  {
    this.editor = paramTextSelectionController;
    this.fontNames = paramArrayOfString;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = this.fontNames[paramInt];
    // The chosen encoding is stored on the document holder, which returns it to the caller to
    // open the file again with it.
    Quickword.getInstance().getDocumentHolder().encoding = str;
    Quickword.getInstance().getDocumentHolder().returnResult();
    paramDialogInterface.dismiss();
  }
}
