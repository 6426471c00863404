/*
 * Keeps a video element's media child and its fullScrn attribute, and writes the element back only
 * when the media child resolves as needing it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class VideoElement extends RoundtripNode implements Roundtrippable {

	public VideoElement()
	{
		super(PresentationMlNames.video);
	}

	public VideoElement(XmlPullParser p)
	{
		super(p);
	}

	private MediaNode cMediaNode;
	private Boolean fullScrn;

	@Override
	protected final void processRoundtrip(XmlElement el)
	{
		if (el instanceof MediaNode)
			cMediaNode = (MediaNode) el;
	}

	@Override
	protected final void processAttribute(String name, String val)
	{
		// Only "true" or "1" give true, and any other value such as "0" or "yes" gives false; on
		// output the value becomes "true" or "false", so "1" is written back as "true".
		if (name.equals("fullScrn"))
			fullScrn = new Boolean(val.equals("true") || val.equals("1"));
	}

	@Override
	public final void resolveRoundtrip(HashMap context)
	{
		shouldBeRoundtripped = false;
		// With no media child the flag stays false and getRoundtrips returns null, so the element
		// is dropped.
		if (cMediaNode != null)
		{
			cMediaNode.resolveRoundtrip(context);
			if (!shouldBeRoundtripped)
			{
				shouldBeRoundtripped = cMediaNode.shouldBeRoundtripped;
			}
		}
	}

	@Override
	public final Hashtable getAttributes()
	{
		Hashtable table = new Hashtable();
		if (fullScrn != null)
		{
			table.put("fullScrn", fullScrn.toString());
		}

		return table;
	}

	@Override
	public final List getRoundtrips()
	{
		if (!shouldBeRoundtripped)
			return null;

		ArrayList list = new ArrayList<Roundtrippable>();
		if (cMediaNode != null)
		{
			list.add(cMediaNode);
		}
		return list;
	}
}
