/*
 * Holds the common behavior part of an animation effect: eight string attributes copied through
 * verbatim, an attribute-name list group, a common time node and a timing target. Whether it is
 * output depends only on the target's decision; the time node is resolved too but its result is
 * not used here. When marked, getRoundtrips returns the time node, target and name list in that
 * order, skipping absent ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the behavioral common
 * element used in effect tree nodes
*/
public final class CommonBehavior extends RoundtripNode {

	// Attributes
	private String accumulate;
	private String additive;
	private String by;
	private String from;
	private String override;
	private String rctx;
	private String to;
	private String xfrmType;
	// Containers
	private NamespaceGroup attrNameLst;

	private CommonTimeNode cTn;
	private TimingTarget tgtEl;

	public CommonBehavior() {
		super(PresentationMlNames.cBhvr);
	}

	public CommonBehavior(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		// The name list is matched by element name before the type checks and cast to
		// NamespaceGroup; a child matching none of the three is discarded.
		if (child.getFullName().equals(PresentationMlNames.attrNameLst)) {
			attrNameLst = (NamespaceGroup) child;
		} else if (child instanceof CommonTimeNode) {
			cTn = (CommonTimeNode) child;
		} else if (child instanceof TimingTarget) {
			tgtEl = (TimingTarget) child;
		}
	}

	protected final void processAttribute(String name,String value) {
		if (name.equals("accumulate")) {
			accumulate = value;
		} else if (name.equals("additive")) {
			additive = value;
		} else if (name.equals("by")) {
			by = value;
		} else if (name.equals("from")) {
			from = value;
		} else if (name.equals("override")) {
			override = value;
		} else if (name.equals("rctx")) {
			rctx = value;
		} else if (name.equals("to")) {
			to = value;
		} else if (name.equals("xfrmType")) {
			xfrmType = value;
		}
	}

	public final void resolveRoundtrip(HashMap usedParentShapeIdSet) {

		shouldBeRoundtripped = false;

		if (tgtEl != null) {
			tgtEl.resolveRoundtrip(usedParentShapeIdSet);
			if (!shouldBeRoundtripped) {
				shouldBeRoundtripped = tgtEl.shouldBeRoundtripped;
			}
		}
		if (cTn != null) {
			// cTn is resolved after the target and its flag is left unread, so a time node alone
			// never marks this behavior.
			cTn.resolveRoundtrip(usedParentShapeIdSet);
		}
	}

	public final Hashtable getAttributes() {
		// Only attributes that appeared in the input are written, each as the original string.
		Hashtable attrs = new Hashtable();
		if (accumulate != null) {
			attrs.put("accumulate", accumulate);
		}
		if (additive != null) {
			attrs.put("additive", additive);
		}
		if (by != null) {
			attrs.put("by", by);
		}
		if (from != null) {
			attrs.put("from", from);
		}
		if (override != null) {
			attrs.put("override", override);
		}
		if (rctx != null) {
			attrs.put("rctx", rctx);
		}
		if (to != null) {
			attrs.put("to", to);
		}
		if (xfrmType != null) {
			attrs.put("xfrmType", xfrmType);
		}
		return attrs;
	}

	public final List getRoundtrips() {
		List elements = null;
		if (shouldBeRoundtripped) {
			elements = new ArrayList();
			if (cTn != null) {
				elements.add(cTn);
			}
			if (tgtEl != null) {
				elements.add(tgtEl);
			}
			if (attrNameLst != null) {
				elements.add(attrNameLst);
			}
		}
		return elements;
	}

}
