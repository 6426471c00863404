package unnamed;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Manages a collection of objects' IDs.
 *
 */
public class ObjectIdCollection extends ElementBase
{
	/**
	 * The IDs of the collection.
	 */
	protected Hashtable m_objIds = new Hashtable();
	
	/**
	 * Constructs an ObjectIdCollection.
	 * @param in_binding the binding passed to the base element
	 */
	public ObjectIdCollection(final PropertyBinding in_binding)
	{
		// m_objIds starts empty; the binding only goes to the base element.
		super(in_binding);
	}

	/**
	 * Constructs an ObjectIdCollection read from the parser.
	 */
	public ObjectIdCollection(final XmlPullParser in_parser, final PropertyBinding in_binding)
	{
		super(in_parser, in_binding);
	}
}
