/*
 * On execute, sets SpeechManager's context from the page control's Quickword instance first, then
 * hands the page control to SpeechManager.speak.
 */
package unnamed;

final class ResetViewAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  ResetViewAction(TextSelectionController editor, String title)
  {
    super(title);
    this.editor = editor;
  }
  
  @Override
  public final void execute()
  {
    SpeechManager.setContext(this.editor.pageControl.getQuickword());
    SpeechManager.speak(this.editor.pageControl);
  }
}
