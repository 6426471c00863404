package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * The base of an .xlsx row: a collection of objects (its cells) by column, each held either
 * itself or by its id in the document's store.
 */
public abstract class RowBase extends ObjectIdCollection implements Row
{
    public RowBase(final PropertyBinding binding)
    {
        super(binding);
    }

    public RowBase(final XmlPullParser parser, final PropertyBinding binding)
    {
        super(parser, binding);
    }

    // The object under the key: a stored id is looked up in the store.
    public final Object getObjectById(final Integer key)
    {
        final Object value = m_objIds.get(key);
        if (value instanceof Integer && propertyBinding != null)
        {
            return propertyBinding.get((Integer) value);
        }
        return value;
    }

    // A row taken back from the store gets the document's binding again.
    public final void setSheet(final PropertyBinding binding)
    {
        this.propertyBinding = binding;
    }
}
