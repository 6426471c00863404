/*
 * Collects the children that implement Roundtrippable and decides, after resolveRoundtrip, which
 * of them are written back. Attributes are ignored on read, and getAttributes reports none by
 * returning null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TimeNodeList extends RoundtripNode {

	public TimeNodeList(XmlPullParser p)
	{
		super(p);
	}

	private ArrayList animationTimeNode = new ArrayList();

	@Override
	protected final void processRoundtrip(XmlElement el)
	{
		if (el instanceof Roundtrippable)
			animationTimeNode.add(el);
	}

	@Override
	protected final void processAttribute(String name, String val)
	{
	}

	@Override
	public final void resolveRoundtrip(HashMap context)
	{
		shouldBeRoundtripped = false;
		// Every child is resolved even after the flag is set; the flag ends true if any child's
		// flag is true.
		for (Iterator it = animationTimeNode.iterator(); it.hasNext(); )
		{
			RoundtripNode node = (RoundtripNode) it.next();
			node.resolveRoundtrip(context);
			if (!shouldBeRoundtripped)
			{
				shouldBeRoundtripped = node.shouldBeRoundtripped;
			}			
		}
	}

	@Override
	public final Hashtable getAttributes()
	{
		return null;
	}

	@Override
	public final List getRoundtrips()
	{
		// Null means nothing to write; otherwise only children whose own flag is set are listed,
		// in the order they were added.
		if (!shouldBeRoundtripped)
			return null;

		ArrayList list = new ArrayList<Roundtrippable>();
				
		for (Iterator it = animationTimeNode.iterator(); it.hasNext(); )
		{
			RoundtripNode node = (RoundtripNode) it.next();
			if (node.shouldBeRoundtripped)
			{
				list.add(node);
			}
		}

		return list;
	}
}
