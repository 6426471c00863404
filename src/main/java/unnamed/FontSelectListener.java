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
    // The chosen name is stored on the editor, and refresh applies it before the dialog closes.
    Quickword.getInstance().getEditor().fontName = str;
    Quickword.getInstance().getEditor().refresh();
    paramDialogInterface.dismiss();
  }
}
