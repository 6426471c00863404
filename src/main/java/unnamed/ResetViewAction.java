package unnamed;

final class ResetViewAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  ResetViewAction(TextSelectionController paramTextSelectionController, String paramString)
  {
    super(paramString);
    this.editor = paramTextSelectionController;
  }
  
  @Override
  public final void execute()
  {
    // The speech context must be set from the activity results before speak is called.
    SpeechManager.setContext(this.editor.pageControl.getQuickword());
    SpeechManager.speak(this.editor.pageControl);
  }
}
