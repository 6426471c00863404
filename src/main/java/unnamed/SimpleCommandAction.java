package unnamed;

final class SimpleCommandAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  SimpleCommandAction(TextSelectionController paramTextSelectionController, String paramString)
  {
    super(paramString);
    this.editor = paramTextSelectionController;
  }
  
  @Override
  public final void execute()
  {
    // Stops any ongoing speech output.
    SpeechManager.stop();
  }
}
