/*
 * Performs a paste on the UI side. With a source range, it cuts the source when the clipboard held
 * a cut, and otherwise pastes at the source's active cell. It then copies the target range,
 * recalculates, and selects that range if its sheet is still active. A LocalizedException becomes
 * a long toast; the layout refresh, repaint and selection clearing run regardless.
 */
package unnamed;

import android.widget.Toast;

/**
 * Worker executes the actual task to invoke UI and model related commands.
 */
final class SaveRangeWorker implements Runnable {
	
	private SaveRangeTask task;
	
	SaveRangeWorker(SaveRangeTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		try {
			if (task.owner.primaryData != null) {
				if (task.owner.overwrite)
					CopyPasteManager.getInstance().cut(
							task.owner.sheet.getModel(), 
							task.owner.primaryData, 
							task.owner.primaryIndex);
				else
					CopyPasteManager.getInstance().paste(
							task.owner.sheet.getModel(), 
							task.owner.primaryData.getActiveCell(), 
							task.owner.primaryIndex);
			}
			
			// Runs even when secondaryData is null; only the steps after it check for null.
			CopyPasteManager.getInstance().copy(
					task.owner.sheet.getModel(), 
					task.owner.secondaryData, 
					task.owner.currentIndex);

			if (task.owner.secondaryData != null) {				
				task.owner.sheet.getModel().recalculate();
				
				if (task.owner.sheet.getModel().getActiveSheetIndex() == task.owner.currentIndex)
					task.owner.sheet.getModel().setSelection(task.owner.secondaryData);

			}
			
		} catch (LocalizedException e) {
			String msg = task.owner.context.getString(e.messageID);
			Toast.makeText(task.owner.context, msg, Toast.LENGTH_LONG).show();
		}
		
		task.owner.sheet.getSheetGrid().refreshLayout();
		task.owner.sheet.getSheetGrid().repaint();
		QuicksheetActions.clearSelectionAndRefresh(task.owner.sheet.getModel(), task.owner.sheet.getSheetGrid());
	}
	
}
