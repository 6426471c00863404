/*
 * Menu action that gives SpeechManager the Quickword instance from the editor's page control, then
 * passes that page control to SpeechManager.speak.
 */
package unnamed;

final class ResetDocumentAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  ResetDocumentAction(TextSelectionController editor, String title)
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
