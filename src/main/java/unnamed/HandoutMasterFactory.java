/*
 * Builds HandoutMasterId for handoutMasterId and returns null for names other than the two tested.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class HandoutMasterFactory extends NamedHandler
{
	public HandoutMasterFactory(XmlFullName name)
	{
		super(name);
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement result;
		if (p.getName().equals("handoutMasterId"))
		{
			result = new HandoutMasterId(p);
		}
		else if (p.getName().equals("handoutMasterIdLst"))
		{
			// The list element handoutMasterIdLst, not a single id, is the one that becomes
			// HandoutMaster.
			result = new HandoutMaster(p);
		}
		else
		{
			result = null;
		}
		return result;
	}
}
