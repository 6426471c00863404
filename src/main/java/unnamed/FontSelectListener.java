package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickword.Quickword;

final class FontSelectListener
  implements DialogInterface.OnClickListener
{
  private TextSelectionController editor;
  private String[] fontNames;
  
  FontSelectListener(TextSelectionController editor, String[] fontNames)
  {
    this.editor = editor;
    this.fontNames = fontNames;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String str = this.fontNames[which];
    // The chosen encoding is stored on the document holder, which returns it to the caller to
    // open the file again with it.
    Quickword.getInstance().getDocumentHolder().encoding = str;
    Quickword.getInstance().getDocumentHolder().returnResult();
    dialog.dismiss();
  }
}
