/*
 * Reverts a paste on the UI side. When a source range exists, it cuts the target range on the
 * current sheet, pastes at the source's active cell on the source sheet, and recalculates. It then
 * rewrites each saved target text with its style index and hyperlink, and each saved source text
 * on the source sheet. A LocalizedException is shown as a long toast. The layout refresh, repaint,
 * update scheduling and selection clearing run in either case.
 */
package unnamed;

import android.widget.Toast;

import java.util.Iterator;
import java.util.Set;

/**
 * Worker executes the actual task to invoke UI and model related commands.
 */
final class RestoreRangeWorker implements Runnable {
	
	private RestoreRangeTask task;
	
	RestoreRangeWorker(RestoreRangeTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		try 
		{
			if (task.owner.primaryData != null) 
			{
				CopyPasteManager.getInstance().cut(
						task.owner.sheet.getModel(), 
						task.owner.secondaryData, 
						task.owner.currentIndex);

				CopyPasteManager.getInstance().paste(
						task.owner.sheet.getModel(), 
						task.owner.primaryData.duplicate().getActiveCell(), 
						task.owner.primaryIndex);

				task.owner.sheet.getModel().recalculate();
				task.owner.sheet.getSheetGrid().refreshSelection();
			}

			// restore secondary selection
			Set set = task.owner.cellTexts.keySet();
			Iterator iterator = set.iterator();

			while (iterator.hasNext()) {
				CellCoordinate cc = (CellCoordinate) iterator.next();
				CellRenderer rendererInfo = task.owner.sheet.getModel().getCellViewOrCreateAt(cc, true,
						task.owner.currentIndex);
				// When the cell is null, its renderer is still invalidated, but it gets none of
				// the saved text, style or link.
				Cell cell = rendererInfo.getCell();

				if (cell != null) {
					rendererInfo.setText((String) task.owner.cellTexts.get(cc));
					if (task.owner.cellTypes.containsKey(cc)) {
						cell.setXfIndex(((Integer) task.owner.cellTypes.get(cc)).intValue());
					}
					Hyperlink link = (Hyperlink) task.owner.cellHyperlinks.get(cc);
					// The link flag is cleared first, so a cell saved without a link ends up
					// without one.
					cell.setHasHyperlink(false);
					if (link != null) {
						String address = link.getAddress();
						// mail links are stored without their scheme
						if (address != null && address.toLowerCase().startsWith("mailto:")) {
							// Strips the scheme, and the rest of the address is lowercased as
							// well.
							address = address.toLowerCase().substring(
									address.toLowerCase().indexOf("mailto:") + "mailto:".length());
						}
						// The link's type follows from the address (e-mail or URL).
						cell.setHyperlink(link.getLabel(), address);
					}
				}					
				task.owner.sheet.getCellGrid().invalidateCell(cc);				
			}

			// restore primary selection
			set = task.owner.secondaryTexts.keySet();
			iterator = set.iterator();

			while (iterator.hasNext()) {
				CellCoordinate cc = (CellCoordinate) iterator.next();
				CellRenderer rendererInfo = task.owner.sheet.getModel().getCellViewOrCreateAt(cc, true,
						task.owner.primaryIndex);
				rendererInfo.setText((String) task.owner.secondaryTexts.get(cc));
				task.owner.sheet.getCellGrid().invalidateCell(cc);
			}
			
		} catch (LocalizedException e) {
			String msg = task.owner.context.getString(e.messageID);
			Toast.makeText(task.owner.context, msg, Toast.LENGTH_LONG).show();
		}
		task.owner.sheet.getSheetGrid().refreshLayout();
		task.owner.sheet.getSheetGrid().repaint();
		task.owner.sheet.scheduleUpdate(task.owner.secondaryData, task.owner.currentIndex);
		QuicksheetActions.clearSelectionAndRefresh(task.owner.sheet.getModel(), task.owner.sheet.getSheetGrid());		
	}
}
