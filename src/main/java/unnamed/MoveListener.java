package unnamed;

/**
 * A simple callback interface for items changing their positions.
 */
public interface MoveListener
{
	/**
	 * Notify the client that <code>firstIndex</code> and <code>secondIndex</code>
	 * have swapped places.
	 * 
	 * @param firstIndex index of the first item
	 * @param secondIndex index of the second item
	 */
	void onItemSwapped(int firstIndex, int secondIndex);
	
	/**
	 * Notify the client that the item at <code>fromPosition</code> has been
	 * moved to <code>toPosition</code>.
	 * 
	 * @param fromPosition
	 * @param toPosition
	 */
	void onItemMoved(int fromPosition, int toPosition);
}
