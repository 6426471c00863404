/*
 * Offers two page-level actions: committing pending toolbox format changes as one undo update, and
 * checking whether the document can be sent.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public final class PageActions
{
	private PageControl pageControl;

	public PageActions(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	public final void applyChanges()
	{
		// apply toolbox format changes
		Quickword.getUndoManager().addUpdate(
		        PageControl.undoManagerOf(pageControl).createUndoUpdate());
		PageControl.undoManagerOf(pageControl).flushChanges();
	}

	public final boolean isReadyToSend()
	{
		boolean ready;

		pageControl.isPageLayoutActive();

		if (!WordFormatUtils.isFeatureEnabled())
		{
			ready = false;
		}
		else
		{
			ClipboardController doc = Quickword.getDocument();
			// Ready only when the feature is enabled and a document exists and is not empty; a
			// null document yields false.
			ready = doc != null && !doc.isEmpty();
		}

		return ready;
	}
}
