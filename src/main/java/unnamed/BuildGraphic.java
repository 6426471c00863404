/*
 * Build element for a graphic that keeps its bldAsOne or bldSub child group and outputs whichever
 * were present, once BuildBase.resolveRoundtrip has marked it through its spid.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class BuildGraphic extends BuildBase {

	// Containers
	private NamespaceGroup bldAsOne;
	private NamespaceGroup bldSub;

	public BuildGraphic() {
		super(PresentationMlNames.bldGraphic);
	}

	public BuildGraphic(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		// Children are matched by element name, not by type, and cast to NamespaceGroup; other
		// children are dropped.
		if (child.getFullName().equals(PresentationMlNames.bldAsOne)) {
			bldAsOne = (NamespaceGroup) child;
		} else if (child.getFullName().equals(PresentationMlNames.bldSub)) {
			bldSub = (NamespaceGroup) child;
		}
	}

	public final List getRoundtrips() {
		List elements = null;
		if (shouldBeRoundtripped) {
			elements = new ArrayList();
			if (bldAsOne != null) {
				elements.add(bldAsOne);
			}
			if (bldSub != null) {
				elements.add(bldSub);
			}
		}
		return elements;
	}

}
