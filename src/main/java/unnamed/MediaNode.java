/*
 * Holds the common media node of an audio or video timing element: its volume, mute, slide-count
 * and show-when-stopped attributes plus a time node and a timing target. It is marked for output
 * if either child is marked, and each present child is resolved.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the common media node element of a media timing node
*/
public final class MediaNode
		extends RoundtripNode {

	// Attributes
	private Integer numSld;
	private Boolean mute;
	private Boolean showWhenStopped;
	private String vol;
	// Containers
	private CommonTimeNode cTn;
	private TimingTarget tgtEl;

	public MediaNode() {
		super(PresentationMlNames.cMediaNode);
	}

	public MediaNode(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		if (child instanceof CommonTimeNode) {
			cTn = (CommonTimeNode) child;
		} else if (child instanceof TimingTarget) {
			tgtEl = (TimingTarget) child;
		}
	}

	protected final void processAttribute(String name,String value) {
		if (name.equals("vol")) {
			vol = value;
		} else if (name.equals("mute")) {
			// Booleans accept only "true" or "1" as true and are written back through
			// Boolean.toString, so an input "1" comes out as "true".
			mute = value.equals("true") || value.equals("1");
		} else if (name.equals("numSld")) {
			// Integer.valueOf throws NumberFormatException on a non-numeric numSld; vol is kept as
			// its raw string.
			numSld = Integer.valueOf(value);
		} else if (name.equals("showWhenStopped")) {
			showWhenStopped = value.equals("true") || value.equals("1");
		}
	}

	public final void resolveRoundtrip(HashMap usedParentShapeIdSet) {
		shouldBeRoundtripped = false;

		if (cTn != null) {
			cTn.resolveRoundtrip(usedParentShapeIdSet);
			if (!shouldBeRoundtripped) {
				shouldBeRoundtripped = cTn.shouldBeRoundtripped;
			}
		}

		// The target is resolved even when cTn already marked the node, so its own flag is ready
		// when it is output.
		if (tgtEl != null) {
			tgtEl.resolveRoundtrip(usedParentShapeIdSet);
			if (!shouldBeRoundtripped) {
				shouldBeRoundtripped = tgtEl.shouldBeRoundtripped;
			}
		}
	}

	public final Hashtable getAttributes() {
		Hashtable attrs = new Hashtable();
		if (vol != null) {
			attrs.put("vol", vol);
		}
		if (mute != null) {
			attrs.put("mute", mute.toString());
		}
		if (numSld != null) {
			attrs.put("numSld", numSld.toString());
		}
		if (showWhenStopped != null) {
			attrs.put("showWhenStopped", showWhenStopped.toString());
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
		}
		return elements;
	}

}
