/*
 * Switches the page control between page layout and reflow while holding the layout lock, so other
 * code synchronized on that lock cannot run in the middle of a switch. In page layout mode it
 * flushes pending changes and installs a paged document view that starts at the saved scroll
 * offsets. Otherwise it saves the paged view's current position into the scroll offsets, installs
 * a page scroller and a reflow draw delegate, and rebuilds the draw list from the document's
 * sections. Both paths then update after layout, send message 39, refresh the toolbar and clear
 * the redrawing flag.
 */
package unnamed;

import android.os.Message;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

public final class PageLayoutSwitchTask extends AsyncTask
{
	private PageControl pageControl;

	public PageLayoutSwitchTask(PageControl pageControl, String message)
	{
		super(message);
		this.pageControl = pageControl;
	}

	@Override
	public final void execute()
	{
		synchronized (pageControl.layoutLock)
		{
			if (pageControl.pageLayoutMode)
			{
				PageControl.undoManagerOf(pageControl).flushChanges();
				PagedDocumentView pagedView = new PagedDocumentView(pageControl.uiViewInterface,
				        pageControl);
				// A zoom of exactly 500 skips setting the view's scale and instead sets the page
				// render state to half the page number; for example, page 7 gives 3 by integer
				// division.
				if (PageControl.pageLayoutZoomOf(pageControl) == 500.0F)
				{
					pageControl.setPageRenderState(pageControl.getPageNumber() / 2);
				}
				else
				{
					pagedView.setScale(PageControl.pageLayoutZoomOf(pageControl));
				}
				pagedView.setStartPosition(PageControl.scrollOffsetsOf(pageControl));
				PageControl.setPageModel(pageControl, pagedView);
				pageControl.drawArray.items.clear();
				pageControl.zoomManager.setPageLayoutMode(pageControl.pageLayoutMode);
				PageControl.clearLayoutState(pageControl);
				pagedView.relayout(true);
				pageControl.mScrollX = 0;
			}
			else
			{
				// The cast assumes the installed model is still a PagedDocumentView, and its
				// position is read before setPageModel replaces it.
				NavigationBlock start = ((PagedDocumentView) PageControl
				        .pageModelOf(pageControl)).getCurrentPosition2();
				PageControl.scrollOffsetsOf(pageControl).setBlockIdx(start.getBlockIdx());
				PageControl.scrollOffsetsOf(pageControl).setBlockOffset(start.getBlockOffset());
				PageControl.scrollOffsetsOf(pageControl).setDrawToBlockIdx(start.getBlockIdx());

				pageControl.m_transporter = new PageScroller(pageControl,
				        pageControl.getPageCount(), PageControl.scrollOffsetsOf(pageControl));
				ReflowDrawDelegate draw = new ReflowDrawDelegate(pageControl.uiViewInterface,
				        pageControl, pageControl.m_transporter);
				PageControl.setPageModel(pageControl, draw);
				// reflow the document
				{
					DrawItemList drawList = pageControl.drawArray;
					drawList.items.clear();

					Document document = Quickword.getInstance()
					        .getDocumentHolder().getDocument();
					document.prepare();
					WordFormatUtils.addSectionElements(drawList.items, Quickword.getInstance(), document);

					// apply zooming to the blocks list
					pageControl.zoomManager.setPageLayoutMode(pageControl.pageLayoutMode);
				}
				pageControl.m_transporter.resetPosition();
			}

			PageControl.updateAfterLayout(pageControl);

			Message ensureMessage = new Message();
			ensureMessage.what = 39;
			pageControl.ensureHandler.sendMessage(ensureMessage);

			if (pageControl.pageLayoutMode)
			{
				Quickword.getInstance().updateSectionView();
				pageControl.refreshPageModel();
			}

			// The toolbar buttons and redrawing are reset only when the switch completes. An
			// exception leaves both as they were.
			pageControl.updateToolbarState();

			Log.verbose("TESTPOINT layout has been changed to "
			        + (pageControl.pageLayoutMode ? "PL" : "RF"));

			pageControl.redrawing = false;
		}
	}

}
