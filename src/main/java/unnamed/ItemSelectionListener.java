package unnamed;

/**
 * Told which item of a list or palette was picked (its position). Implementations override one
 * of the two methods (the same call under two names); the first hands on to the second.
 */
public interface ItemSelectionListener
{
    default void onItemSelected( int position )
    {
        onColorSelected( position );
    }

    default void onColorSelected( int position )
    {
    }
}
