package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * This class provides an implementation of the {@link NamedAction} abstract class that clears the
 * selection layer of the page control, unless the document is read-only.
 */
final class CheckedAction
    extends NamedAction
{
  /**
   * The text selection controller instance with which this class is associated.
   */
  private TextSelectionController controller;

  /**
   * Constructor for the {@code CheckedAction} class.
   *
   * @param controller associated text selection controller instance
   * @param title      menu item title
   *
   */
  CheckedAction(TextSelectionController controller,
                 String title)
  {
    super(title);
    this.controller = controller;
  }
  
  /**
   * {@inheritDoc}
   *
   * <p>If the document is not read-only, this method pastes the clipboard at the cursor and
   * otherwise does nothing.</p>
   *
   * @see NamedAction#execute
   */
  public final void execute()
  {
    // Editing actions must not change a read-only document, so the paste runs only when the
    // document allows edits. Otherwise execute has no effect.
    if (EditingMode.isEditingEnabled())
    {
      this.controller.paste();
    }
  }
}
