/*
 * After a paste, calls getSheetIndex for the controller's sheet in the background and logs any
 * failure. On completion it finds the first sheet grid control among the selection listeners, then
 * clears that control's selection, hides its inline editor and refreshes it.
 */
package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.logger.Log;

import java.util.Iterator;
import java.util.LinkedList;

final class PasteRefreshTask extends BackgroundTask
{
  private WorksheetController controller;
  private PasteContext context;

  PasteRefreshTask(PasteContext pasteContext, WorksheetController controller)
  {
    this(pasteContext, controller, (byte)0);
  }

  /**
   * The byte parameter is ignored; it only gives this constructor a distinct signature.
   */
  private PasteRefreshTask(PasteContext pasteContext, WorksheetController controller, byte ignored)
  {
    this.context = pasteContext;
    this.controller = controller;
  }

  private Void updateSheet()
  {
    try
    {
      // The returned index is discarded, and any Throwable is logged, so the background step
      // always returns null.
      this.controller.getSheet().getDocument().getSheetIndex(this.controller.getSheet());
    }
    catch (Throwable throwable)
    {
      Log.error(throwable);
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return updateSheet();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Void)result);
    LinkedList listeners = this.controller.getSelectionListeners();
    if ((listeners != null) && (listeners.size() > 0))
    {
      Iterator iterator = listeners.iterator();
      SelectionChangeListener listener;
      // Only the first grid control among the listeners is refreshed
      do
      {
        // When no grid control is among the listeners, nothing is refreshed.
        if (!iterator.hasNext())
          return;
        listener = (SelectionChangeListener)iterator.next();
      }
      while ((listener == null) || (!(listener instanceof QSSheetGridControl)));
      ((QSSheetGridControl)listener).clearSelection();
      ((QSSheetGridControl)listener).hideInlineEditorIfShown();
      QuicksheetActions.clearSelectionAndRefresh(this.controller, (QSSheetGridControl)listener);
    }
  }
}
