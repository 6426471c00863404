package unnamed;

/**
 * Document attributes of a .doc (DOP) that a new document sets: its creation time as a DTTM.
 */
public final class DocumentAttributes
{
    private int created;

    public int getCreated()
    {
        return created;
    }

    public void setCreated( int dttm )
    {
        created = dttm;
    }
}
