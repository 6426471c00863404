/*
 * Base for build elements: parses grpId, spid and uiExpand, writes back the ones present, and
 * marks the element for output only when its spid is a key of the map given to resolveRoundtrip.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base build element
*/
public abstract class BuildBase
		extends RoundtripNode {

	// Attributes
	private Integer grpId;
	private Integer spid;
	private Boolean uiExpand;

	public BuildBase(XmlFullName fullName) {
		super(fullName);
	}

	public BuildBase(XmlPullParser parser) {
		super(parser);
	}

	protected void processRoundtrip(XmlElement child) {
	}

	protected void processAttribute(String name,String value) {
		if (name.equals("grpId")) {
			grpId = Integer.parseInt(value);
		} else if (name.equals("spid")) {
			spid = Integer.parseInt(value);
		} else if (name.equals("uiExpand")) {
			uiExpand = value.equals("true") || value.equals("1");
		}
	}

	public final void resolveRoundtrip(HashMap usedParentShapeIdSet) {
		// With no spid attribute this looks up a null key, which HashMap allows; the result is
		// false unless null was stored as a key.
		shouldBeRoundtripped = usedParentShapeIdSet.containsKey(spid);
	}

	public Hashtable getAttributes() {
		Hashtable attrs = new Hashtable();
		if (grpId != null) {
			attrs.put("grpId", grpId.toString());
		}
		if (spid != null) {
			attrs.put("spid", spid.toString());
		}
		if (uiExpand != null) {
			attrs.put("uiExpand", uiExpand.toString());
		}
		return attrs;
	}

	public List getRoundtrips() {
		return null;
	}

}
