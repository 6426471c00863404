package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

/**
 * This class provides an implementation of the {@link DialogInterface.OnClickListener} interface
 * that is used to act on user selections from the context menu.
 *
 */
final class ContextMenuListener
    implements DialogInterface.OnClickListener
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  private TextSelectionManager selectionManager;

  /**
   * Descriptions of the context menu elements.
   */
  private String[] titles;

  /**
   * The application context.
   */
  private Context context;

  /**
   * Constructor for the {@code ContextMenuListener} class.
   *
   * @param selectionManager associated text selection manager instance
   * @param titles           menu item descriptions
   * @param context          application context
   */
  ContextMenuListener(TextSelectionManager selectionManager, String[] titles, Context context)
  {
    super();
    this.selectionManager = selectionManager;
    this.titles = titles;
    this.context = context;
  }

  /**
   * Called when a menu item is clicked.
   *
   * @param dialog the dialog representing this menu
   * @param which  which menu item was clicked
   * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
   */
  public final void onClick(DialogInterface dialog,
                            int which)
  {
    // Dispatch compares the clicked title with localized strings, so titles must come from the
    // same resources. A title that matches nothing just dismisses the dialog.
    String menuItem = this.titles[which];
    if (menuItem.equals(this.context.getString(ResourceHelper.getStringId("StopSelectingText"))))
    {
      this.selectionManager.endSelection();
    }
    else if (menuItem.equals(this.context.getString(ResourceHelper.getStringId("menu_dlg_cut"))))
    {
      this.selectionManager.cutSelection();
    }
    else if (menuItem.equals(this.context.getString(ResourceHelper.getStringId("menu_dlg_copy"))))
    {
      this.selectionManager.copySelection();
    }
    else if (menuItem.equals(this.context.getString(ResourceHelper.getStringId("menu_dlg_paste"))))
    {
      this.selectionManager.paste();
    }
    else if (menuItem.equals(this.context.getString(ResourceHelper.getStringId("undo"))))
    {
      // The selection is ended before undo and redo change the document.
      this.selectionManager.endSelection();
      Quickword.getUndoManager().undo();
    }
    else if (menuItem.equals(this.context.getString(ResourceHelper.getStringId("redo"))))
    {
      this.selectionManager.endSelection();
      Quickword.getUndoManager().redo();
    }

    // Dismissed for every item, including unmatched titles.
    dialog.dismiss();
  }
}
