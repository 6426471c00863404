/*
 * Scrolls the Quickpoint slide list to the sheet of the action about to run; UndoRedoHandler runs
 * it on the UI thread in wide layouts.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.tablet.SlideListView;

final class UndoApplyTask implements Runnable
{
    private UndoRedoHandler holder;
    private UndoAction action;

	UndoApplyTask(UndoRedoHandler undoRedoHandler, UndoAction aboutToExecute)
	{
		holder = undoRedoHandler;
		action = aboutToExecute;
	}

	@Override
	public final void run()
    {
        SlideListView slideList = Quickpoint.slideListViewOf(holder.quickpoint);
        slideList.scrollToSlide(action.getSheet());
    }
}
