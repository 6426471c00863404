/*
 * Holds a command element of the timing tree: its cmd and type attributes and its common-behavior
 * child. The element is marked for output exactly when that child is, and then getRoundtrips hands
 * back only that child; without a child it is never marked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
* Represents the cmd behavior element used inside a timing tree to execute a
 * certain command on a shape in the slide
*/
public final class CmdBehavior extends RoundtripNode implements Roundtrippable {

	// Attributes
	private String cmd;
	private String type;
	// Containers
	private CommonBehavior cBhvr;

	public CmdBehavior() {
		super(PresentationMlNames.cmd);
	}

	public CmdBehavior(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		if (child instanceof CommonBehavior) {
			cBhvr = (CommonBehavior) child;
		}
	}

	protected final void processAttribute(String name,String value) {
		if (name.equals("cmd")) {
			cmd = value;
		} else if (name.equals("type")) {
			type = value;
		}
	}

	public final void resolveRoundtrip(HashMap usedParentShapeIdSet) {

		// Reset first so a repeated resolve with a different shape set does not keep an earlier
		// true.
		shouldBeRoundtripped = false;

		if (cBhvr != null) {
			cBhvr.resolveRoundtrip(usedParentShapeIdSet);
			if (!shouldBeRoundtripped) {
				shouldBeRoundtripped = cBhvr.shouldBeRoundtripped;
			}
		}
	}

	public final Hashtable getAttributes() {
		Hashtable attrs = new Hashtable();
		if (cmd != null) {
			attrs.put("cmd",cmd);
		}
		if (type != null) {
			attrs.put("type",type);
		}
		return attrs;
	}

	public final List getRoundtrips() {
		List elements = null;

		// When unmarked this returns null rather than an empty list.
		if (shouldBeRoundtripped) {
			elements = new ArrayList();
			if (cBhvr != null) {
				elements.add(cBhvr);
			}
		}

		return elements;
	}

}
