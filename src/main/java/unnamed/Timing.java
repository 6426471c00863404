/*
 * Keeps the timing element's three optional children (a time node list, a build list and an
 * extension list) and decides whether the element is written back. resolveRoundtrip must run
 * before getRoundtrips, because getRoundtrips reads the flag that resolveRoundtrip sets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class Timing extends RoundtripNode {

	public Timing()
	{
		super(PresentationMlNames.timing);
	}

	public Timing(XmlPullParser p)
	{
		super(p);
	}

	private TimeNodeList tnLst;
	private BuildList bldLst;
	private NamespaceGroup extLst;

	@Override
	protected final void processRoundtrip(XmlElement el)
	{
		// A repeated child of the same kind replaces the earlier one.
		if (el instanceof TimeNodeList)
			tnLst = (TimeNodeList) el;
		else if (el.getFullName().equals(PresentationMlNames.bldLst))
			bldLst = (BuildList) el;
		else if (el.getFullName().equals(PresentationMlNames.extLst))
			extLst = (NamespaceGroup) el;
	}

	@Override
	protected final void processAttribute(String name, String val)
	{
	}

	@Override
	public final void resolveRoundtrip(HashMap context)
	{
		shouldBeRoundtripped = false;
		if (tnLst != null)
		{
			tnLst.resolveRoundtrip(context);
			if (!shouldBeRoundtripped)
			{
				shouldBeRoundtripped = tnLst.shouldBeRoundtripped;
			}
		}

		if (bldLst != null)
		{
			bldLst.resolveRoundtrip(context);
			if (!shouldBeRoundtripped)
			{
				shouldBeRoundtripped = bldLst.shouldBeRoundtripped;
			}			
		}

		// The extension list is never resolved, yet its presence alone forces the element to be
		// kept.
		if (extLst != null)
		{
			shouldBeRoundtripped = true;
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
		if (!shouldBeRoundtripped)
			return null;

		// Unlike TimeNodeList, this lists every present child whether or not its own flag is set,
		// in the order tnLst, bldLst, extLst.
		ArrayList list = new ArrayList<Roundtrippable>();
		if (tnLst != null)
		{
			list.add(tnLst);
		}
		if (bldLst != null)
		{
			list.add(bldLst);
        }
        if (extLst != null)
        {
            list.add(extLst);
        }
		return list;
	}
}
