/*
 * Wraps an optional TimeRange child and always returns a roundtrip list, which is empty when no
 * range was seen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TimingTransition extends RoundtripNode {

	public TimingTransition()
	{
		super(PresentationMlNames.txEl);
	}

	public TimingTransition(XmlPullParser p)
	{
		super(p);
	}

	TimeRange range;

	@Override
	protected final void processRoundtrip(XmlElement el)
	{
		if (el instanceof TimeRange)
			range = (TimeRange) el;
	}

	@Override
	protected final void processAttribute(String name, String val)
	{

	}

	@Override
	public final void init()
	{
		super.init();
	}

	/**
	 * Nothing is resolved here: shouldBeRoundtripped keeps whatever value it already had, and
	 * range is not resolved.
	 */
	@Override
	public final void resolveRoundtrip(HashMap context)
	{
	}

	@Override
	public final Hashtable getAttributes()
	{
		return null;
	}

	@Override
	public final List getRoundtrips()
	{
		// There is no flag check, so a new list is built on every call.
		ArrayList list = new ArrayList<Roundtrippable>();
		if (range != null)
		{
			list.add(range);
		}
		return list;
	}
}
