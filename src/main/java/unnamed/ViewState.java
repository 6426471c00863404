/*
 * Cloneable view state holding one index, which starts at 0; clone copies the fields.
 */
package unnamed;

public final class ViewState
    implements Cloneable
{

    public int index;

    public ViewState()
    {
        index = 0;
    }

    public final Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }
}
