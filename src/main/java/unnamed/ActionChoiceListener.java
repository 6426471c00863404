/*
 * Dialog click listener that runs the NamedAction stored at the clicked index, then dismisses the
 * dialog; an index outside the actions array throws before the dismissal.
 */
package unnamed;

import android.content.DialogInterface;

final class ActionChoiceListener
  implements DialogInterface.OnClickListener
{
  private NamedAction[] actions;
  private TextSelectionController editor;
  
  ActionChoiceListener(TextSelectionController editor, NamedAction[] actions)
  {
    this.editor = editor;
    this.actions = actions;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.actions[which].execute();
    dialog.dismiss();
  }
}
