package unnamed;

/**
 * Told of the colour picked in a colour picker (ARGB). Implementations override one of the
 * methods (each names the same call); the defaults hand on to the next, so the picker's call
 * reaches whichever one is overridden.
 */
public interface ColorListener
{
    default void onColorPicked( int color )
    {
        onColorChanged( color );
    }

    default void onColorChanged( int color )
    {
        onColorSelected( color );
    }

    default void onColorSelected( int color )
    {
        onValueChanged( color );
    }

    default void onValueChanged( int color )
    {
        setFormatValue( color );
    }

    default void setFormatValue( int color )
    {
    }
}
