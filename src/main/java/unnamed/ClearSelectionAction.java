package unnamed;

/**
 * This class provides an implementation of the {@link NamedAction} abstract class whose
 * {@link #execute() execute} method calls {@link SpeechManager#stop()}.
 */
final class ClearSelectionAction
    extends NamedAction
{
  /**
   * The text selection controller instance with which this class is associated.
   */
  private TextSelectionController controller;

  /**
   * Constructor for the {@code ClearSelectionAction} class.
   *
   * @param controller associated text selection controller instance
   * @param title      menu item title
   */
  ClearSelectionAction(TextSelectionController controller,
                       String title)
  {
    super(title);
    this.controller = controller;
  }
  
  /**
   * {@inheritDoc}
   *
   * <p>This method calls {@link SpeechManager#stop()}.</p>
   *
   * @see NamedAction#execute
   */
  public final void execute()
  {
    // Only stops speech output. The selection is not touched by this action.
    SpeechManager.stop();
  }
}
