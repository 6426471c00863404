/*
 * Menu action whose execute calls SpeechManager.stop; its title goes to NamedAction.
 */
package unnamed;

final class SimpleCommandAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  SimpleCommandAction(TextSelectionController editor, String title)
  {
    super(title);
    this.editor = editor;
  }
  
  @Override
  public final void execute()
  {
    SpeechManager.stop();
  }
}
