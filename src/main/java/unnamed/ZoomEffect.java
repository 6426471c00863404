/*
 * Holds a scale animation element: its zoomContents flag, a common behavior and optional by, from
 * and to groups. Only the common behavior decides whether the element is output; when it is,
 * getRoundtrips returns the behavior followed by whichever of by, from and to are present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ZoomEffect extends RoundtripNode implements Roundtrippable {

	// Attributes
	private Boolean zoomContents;
	// Containers
	private CommonBehavior cBhvr;
	private NamespaceGroup by;
	private NamespaceGroup from;
	private NamespaceGroup to;


	public ZoomEffect() {
		super(PresentationMlNames.animScale);
	}

	public ZoomEffect(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		// The type check comes first, so a CommonBehavior child is never compared by name; other
		// children are matched by element name and cast to NamespaceGroup.
		if (child instanceof CommonBehavior) {
			cBhvr = (CommonBehavior) child;
		} else if (child.getFullName().equals(PresentationMlNames.by)) {
			by = (NamespaceGroup) child;
		} else if (child.getFullName().equals(PresentationMlNames.from)) {
			from = (NamespaceGroup) child;
		} else if (child.getFullName().equals(PresentationMlNames.to)) {
			to = (NamespaceGroup) child;
		}
	}

	protected final void processAttribute(String name,String value) {
		if (name.equals("zoomContents")) {
			zoomContents = value.equals("true") || value.equals("1");
		}
	}

	public final void resolveRoundtrip(HashMap usedParentShapeIdSet) {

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
		if (zoomContents != null) {
			attrs.put("zoomContents", zoomContents.toString());
		}
		return attrs;
	}

	public final List getRoundtrips() {
		// Returns null when unmarked, including when no common behavior was parsed, so the by,
		// from and to groups are then dropped too.
		List elements = null;

		if (shouldBeRoundtripped) {
			elements = new ArrayList();
			if (cBhvr != null) {
				elements.add(cBhvr);
			}
			if (by != null) {
				elements.add(by);
			}
			if (from != null) {
				elements.add(from);
			}
			if (to != null) {
				elements.add(to);
			}
		}

		return elements;
	}

}
