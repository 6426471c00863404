/*
 * Build element for paragraph text: it keeps six paragraph-level attributes and a tmplLst child
 * group, writes them back alongside the base attributes, and outputs the group only after
 * BuildBase.resolveRoundtrip has matched the spid.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class BuildParagraph
		extends BuildBase {

	// Attributes
	private String advAuto;
	private String animBg;
	private String autoUpdateAnimBg;
	private Integer bldLvl;
	private String build;
	private Boolean rev;

	// Containers
	private NamespaceGroup tmplLst;

	public BuildParagraph() {
		super(PresentationMlNames.bldP);
	}

	public BuildParagraph(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		if (child.getFullName().equals(PresentationMlNames.tmplLst)) {
			tmplLst = (NamespaceGroup) child;
		}
	}

	protected final void processAttribute(String name,String value) {
		// The checks are separate ifs rather than else-ifs, so each name is compared against all
		// six before the base class also sees it; none of these names are handled by the base.
		if (name.equals("advAuto")) {
			advAuto = value;
		}
		if (name.equals("animBg")) {
			animBg = value;
		}
		if (name.equals("autoUpdateAnimBg")) {
			autoUpdateAnimBg = value;
		}
		if (name.equals("bldLvl")) {
			// A non-numeric bldLvl makes parseInt throw NumberFormatException.
			bldLvl = Integer.parseInt(value);
		}
		if (name.equals("build")) {
			build = value;
		}
		if (name.equals("rev")) {
			rev = value.equals("true") || value.equals("1");
		}
		super.processAttribute(name,value);
	}

	public final Hashtable getAttributes() {
		Hashtable attrs = new Hashtable();
		if (advAuto != null) {
			attrs.put("advAuto",advAuto);
		}
		if (animBg != null) {
			attrs.put("animBg",animBg);
		}
		if (autoUpdateAnimBg != null) {
			attrs.put("autoUpdateAnimBg",autoUpdateAnimBg);
		}
		if (bldLvl != null) {
			attrs.put("bldLvl",bldLvl.toString());
		}
		if (build != null) {
			attrs.put("build",build);
		}
		if (rev != null) {
			attrs.put("rev",rev.toString());
		}
		attrs.putAll(super.getAttributes());
		return attrs;
	}

	public final List getRoundtrips() {
		List elements = null;
		// Before resolveRoundtrip runs the flag is false, so this returns null, not an empty list.
		if (shouldBeRoundtripped) {
			elements = new ArrayList();
			if (tmplLst != null) {
				elements.add(tmplLst);
			}
		}
		return elements;
	}

}
