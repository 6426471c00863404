/*
 * Stores the val attribute of its element, has no child elements and always asks to be written
 * back.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TimingValue extends RoundtripNode {

	public TimingValue()
	{
		super(PresentationMlNames.tn);
	}

	public TimingValue(XmlPullParser p)
	{
		super(p);
	}

	private String val;

	@Override
	protected final void processRoundtrip(XmlElement el)
	{

	}

	@Override
	protected final void processAttribute(String name, String val)
	{
		if (name.equals("val"))
			this.val = val;
	}

	@Override
	public final void resolveRoundtrip(HashMap context)
	{
		shouldBeRoundtripped = true;
	}

	@Override
	public final Hashtable getAttributes()
	{
		// An absent val yields an empty table, not null.
		Hashtable table = new Hashtable();
		if (val != null)
		{
			table.put("val", val);
		}

		return table;
	}

	@Override
	public final List getRoundtrips()
	{
		return null;
	}
}
