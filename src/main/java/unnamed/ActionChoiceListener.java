package unnamed;

import android.content.DialogInterface;

final class ActionChoiceListener
  implements DialogInterface.OnClickListener
{
  private NamedAction[] actions;
  private TextSelectionController editor;
  
  ActionChoiceListener(TextSelectionController paramTextSelectionController, NamedAction[] paramArrayOfNamedAction)
  {
    this.editor = paramTextSelectionController;
    this.actions = paramArrayOfNamedAction;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The clicked item's index selects the action. The actions array must match the dialog's item
    // order.
    this.actions[paramInt].execute();
    paramDialogInterface.dismiss();
  }
}
