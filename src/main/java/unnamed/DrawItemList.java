package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the layout items drawn for a page.
 */
public final class DrawItemList implements Iterable
{
	private ArrayList pending = new ArrayList();

	/**
	 * Holds the layout items for this page layout.
	 */
	public ArrayList items = new ArrayList();

	private ZoomablePage owner;

	public DrawItemList(ZoomablePage owner)
	{
		this.owner = owner;
	}

	/**
	 * Return the item in the list at the specified location.
	 * 
	 * @param i
	 *            index of element to return.
	 * 
	 * @return The element.
	 */
	public final LayoutBlock getItem(int i)
	{
		// The owner context is set on every access through getItem. Reading items directly or
		// iterating does not set it.
		final LayoutBlock item = (LayoutBlock) this.items.get(i);
		if (item != null)
		{
			// Layout items' context must be set here
			item.setContext(this.owner);
		}
		return item;
	}

	/**
	 * An index of -1 means no item. The shift never goes above 0. A move to the right is always
	 * applied. A move to the left is applied only while width plus shift stays at or above
	 * owner.getViewWidth(). For example, width 300, shift -50 and scroll -20 give -70, which is
	 * kept if 230 is at or above the page count.
	 */
	public final void adjustItemOffset(int itemIdx, float scrollAmount)
	{
		if (itemIdx != -1)
		{
			final LayoutBlock drawable = getItem(itemIdx);
			if (drawable instanceof TableLayoutItem)
			{
				final TableLayoutItem tableItem = (TableLayoutItem) drawable;

				float newShift = tableItem.getShift() + scrollAmount;
				if (newShift > 0f)
				{
					newShift = 0f;
				}
				if (tableItem.getWidth() + newShift >= owner.getViewWidth() || scrollAmount > 0f)
				{
					tableItem.setShift(newShift);
				}
			}
		}
	}

	/**
	 * Returns an iterator over the items in this collection.
	 * 
	 * @return An iterator over the items.
	 * 
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public final Iterator iterator()
	{
		return new DrawItemIterator(this);
	}
}
