package unnamed;

import com.qo.android.quickword.PageControl;

import java.util.ArrayList;

/**
 * Marks the clicked link as visited and opens it.
 */
public final class SelectedItemUpdater implements Runnable
{
	private PageControl pageControl;
	private int index;
	private ArrayList items;

	/**
	 * SelectedItemUpdater constructor
	 * 
	 * @param index
	 *            of clicked links
	 */
	public SelectedItemUpdater(PageControl pageControl, ArrayList clickedLinks, int index)
	{
		this.pageControl = pageControl;
		this.items = clickedLinks;
		this.index = index;
	}

	/**
	 * Runs the updater
	 */
	@Override
	public final void run()
	{
		((LinkSpec) items.get(index)).visited = true;
		((LinkSpec) items.get(index)).open(pageControl);
		// Reached only after the link is marked visited and opened. The index must be within
		// items, otherwise run() throws before the highlighted link is cleared.
		pageControl.highlightRange = null;
		pageControl.refreshPageModel();
	}
}
