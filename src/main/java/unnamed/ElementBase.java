package unnamed;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * An XML element that lives in the shared object store. An element built with a property binding
 * reserves a slot (its shared id) in the binding's store; the document later stores the element
 * there and refers to it by that id.
 */
public abstract class ElementBase extends XmlElement implements Serializable
{
    /**
     * Transient: null after deserialization until set again.
     */
    protected transient PropertyBinding propertyBinding;
    protected int m_sharedID = -1;

    public ElementBase()
    {
        super();
    }

    public ElementBase(PropertyBinding binding)
    {
        super();
        propertyBinding = binding;
        m_sharedID = binding.store.size();
    }

    public ElementBase(XmlPullParser parser, PropertyBinding binding)
    {
        super(parser);
        propertyBinding = binding;
        m_sharedID = binding.store.size();
    }

    public int getSharedId()
    {
        return m_sharedID;
    }

    /**
     * The shared id, or -1 when none is assigned (an element made without a binding).
     */
    public int getId()
    {
        return m_sharedID;
    }

    public void setId(int id)
    {
        m_sharedID = id;
    }

    /**
     * Reserves a shared id in the object store and stores this element under it.
     */
    public void assignId()
    {
        m_sharedID = ObjectStore.reserveSlot();
        ObjectStore.putObject(m_sharedID, this);
    }

    /**
     * Reserves a new shared id and stores this element under it.
     */
    public void syncIds()
    {
        m_sharedID = propertyBinding.store.size();
        propertyBinding.put(this, Integer.valueOf(m_sharedID));
    }

    public Object getObjectById(Integer id)
    {
        return propertyBinding.get(id);
    }
}
