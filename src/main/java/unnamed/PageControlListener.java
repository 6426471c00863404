/*
 * On each undo change, posts an EnableStateUpdater to the undo/redo button, which updates the
 * button's enabled state when it runs.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageControlListener implements UndoListener
{
	final PageControl pageControl;

	public PageControlListener(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	@Override
	public final void onUndoChanged(WordUndoManager manager)
	{
		PageControl.undoRedoButtonOf(pageControl).post(new EnableStateUpdater(this, manager));
	}
}
