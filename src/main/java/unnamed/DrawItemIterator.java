package unnamed;

import java.util.Iterator;

/**
 * Iterates the list's items directly. Unlike DrawItemList.getItem, next() does not set the item's
 * context, and it throws ClassCastException for an item that is not a LayoutBlock.
 */
final class DrawItemIterator implements Iterator
{
	private DrawItemList list;
	private Iterator iterator;

	DrawItemIterator(DrawItemList drawItemList)
	{
		this.list = drawItemList;
		this.iterator = this.list.items.iterator();
	}

	/**
	 * Returns whether the iteration has more items.
	 * 
	 * @return true if the iterator has more elements, false otherwise.
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public final boolean hasNext()
	{
		return this.iterator.hasNext();
	}

	/**
	 * Return the next item.
	 * 
	 * @return the next item in the iteration.
	 * @see java.util.Iterator#next()
	 */
	@Override
	public final Object next()
	{
		return (LayoutBlock) this.iterator.next();
	}

	/**
	 * This operation is not supported on a DrawItemIterator.
	 */
	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException("Removing drawItems via iterator is not supported.");
	}
}
