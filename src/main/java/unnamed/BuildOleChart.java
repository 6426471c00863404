/*
 * Build element for an embedded chart that adds the bld and animBg attributes, kept as raw
 * strings, to the base attributes; its output decision and null child list come from BuildBase.
 */
package unnamed;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public final class BuildOleChart extends BuildBase {

	// Attributes
	private String bld;
	private String animBg;

	public BuildOleChart() {
		super(PresentationMlNames.bldOleChart);
	}

	public BuildOleChart(XmlPullParser parser) {
		super(parser);
	}

	protected final void processAttribute(String name,String value) {
		super.processAttribute(name,value);
		if (name.equals("bld")) {
			bld = value;
		} else if (name.equals("animBg")) {
			animBg = value;
		}
	}

	public final Hashtable getAttributes() {
		Hashtable attrs = new Hashtable();
		if (bld != null) {
			attrs.put("bld", bld);
		}
		if (animBg != null) {
			attrs.put("animBg",animBg);
		}
		attrs.putAll(super.getAttributes());
		return attrs;
	}

}
