/*
 * Collects the build elements of a slide's build list and outputs only those whose own spid check
 * passed. resolveRoundtrip asks every child first, then getRoundtrips filters by each child's
 * flag, so calling it before resolving returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the list of build elements inside a slide
*/
public final class BuildList
		extends RoundtripNode {

	// Containers
	private ArrayList builds = new ArrayList();

	public BuildList() {
		super(PresentationMlNames.bldLst);
	}

	public BuildList(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		if (child instanceof BuildBase) {
			builds.add((BuildBase) child);
		}
	}

	protected final void processAttribute(String name,String value) {
	}

	public final void resolveRoundtrip(HashMap usedParentShapeIdSet) {
		shouldBeRoundtripped = false;
		// Every child is resolved even after the list is already marked, because getRoundtrips
		// later reads each child's own flag.
		for (Iterator i = builds.iterator(); i.hasNext();) {
			BuildBase anim = (BuildBase) i.next();
			anim.resolveRoundtrip(usedParentShapeIdSet);
			if (!shouldBeRoundtripped) {
				shouldBeRoundtripped = anim.shouldBeRoundtripped;
			}
		}
	}

	public final Hashtable getAttributes() {
		// Callers must accept null here, unlike the element classes that return a table.
		return null; //No attributes used
	}

	public final List getRoundtrips() {
		List elements = null;

		if (shouldBeRoundtripped) {
			elements = new ArrayList();
			for (Iterator i = builds.iterator(); i.hasNext();) {
				BuildBase build = (BuildBase) i.next();
				if (build.shouldBeRoundtripped) {
					elements.add(build);
				}
			}
		}
		return elements;
	}

}
