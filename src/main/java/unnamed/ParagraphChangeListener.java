/*
 * Turns an alignment box change into two formats that differ only in their language field, each
 * set from the old or the new box. They go to the selection manager, or to the undo manager
 * followed by a refresh.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class ParagraphChangeListener implements IntBoxChangeListener
{
	private PageControl pageControl;

	public ParagraphChangeListener(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	@Override
	public final void onValueChanged(IntBox oldValue, IntBox newValue)
	{
		CharacterFormat current, next;
		if (pageControl.selectedAreaManager.isSelectionActive())
		{
			current = pageControl.selectedAreaManager.getSelectionRange();
		}
		else
		// no selection
		{
			current = PageControl.undoManagerOf(pageControl).getActiveStyle();
		}
		// The clone is taken before current's language is overwritten, so both formats start out
		// equal.
		next = current.clone();
		current.setLanguage(new CharacterFormat(oldValue).getLanguage());
		next.setLanguage(new CharacterFormat(newValue).getLanguage());

		if (pageControl.selectedAreaManager.isSelectionActive())
		{
			pageControl.selectedAreaManager.onPairChanged(next, current);
		}
		else
		// no selection
		{
			PageControl.undoManagerOf(pageControl).onPairChanged(next, current);
			pageControl.refreshPageModel();
		}
	}
}
