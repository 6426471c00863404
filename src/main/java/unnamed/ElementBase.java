package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * An element kept in the document's object store under an id of its own (m_sharedID), so large
 * documents can swap it out of memory and look it up again by id.
 */
public class ElementBase extends XmlElement
{
    private static final long serialVersionUID = 1L;

    /** Where the element is stored; null after deserialization until set again. */
    protected transient PropertyBinding propertyBinding;
    /** The element's id in the store, -1 until one is assigned. */
    protected int m_sharedID = -1;

    public ElementBase()
    {
    }

    public ElementBase( PropertyBinding binding )
    {
        this.propertyBinding = binding;
    }

    public ElementBase( XmlPullParser parser, PropertyBinding binding )
    {
        super( parser );
        this.propertyBinding = binding;
    }

    public int getId()
    {
        return m_sharedID;
    }

    public int getSharedId()
    {
        return m_sharedID;
    }

    public void setId( int id )
    {
        m_sharedID = id;
    }

    /** Takes a new id from the store (a slot reserved for this element). */
    public void assignId()
    {
        m_sharedID = propertyBinding.store.size();
    }

    /** Stores the element under its id, assigning one first if it has none. */
    public void syncIds()
    {
        if ( m_sharedID == -1 )
        {
            assignId();
        }
        propertyBinding.put( this, Integer.valueOf( m_sharedID ) );
    }
}
