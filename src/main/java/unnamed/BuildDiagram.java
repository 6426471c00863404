/*
 * Build element for a diagram that adds a bld string attribute to the base attributes and
 * otherwise behaves as BuildBase, including its spid-based output decision and null child list.
 */
package unnamed;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public final class BuildDiagram extends BuildBase {

	// Attributes
	private String bld;

	public BuildDiagram() {
		super(PresentationMlNames.bldDgm);
	}

	public BuildDiagram(XmlPullParser parser) {
		super(parser);
	}

	protected final void processAttribute(String name,String value) {
		super.processAttribute(name,value);
		if (name.equals("bld")) {
			bld = value;
		}
	}

	public final Hashtable getAttributes() {
		Hashtable attrs = new Hashtable();
		if (bld != null) {
			attrs.put("bld", bld);
		}
		attrs.putAll(super.getAttributes());
		return attrs;
	}

}
