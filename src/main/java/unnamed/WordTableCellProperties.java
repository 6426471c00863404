/*
 * Holds the properties of one table cell: grid span, vertical merge, vertical alignment, width,
 * shading and six border slots. The constructors set the defaults (span 1, alignment "top", six
 * empty border slots). init then fills the border slots from the cell's tcBorders child, and
 * getShadingColor turns the shading fill into an RGB int.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class WordTableCellProperties extends XmlElement {
	public int gridspan;
	public String vmerge = null;
	public String valign;
	private String cnfStyle;
	public ShadingElement shading;
	public BorderData tblCellBorders[];
	private boolean autowidth;
	public int width;
	public String widthType;

    /**
     * Reads the fill as hexadecimal, so "FF0000" gives 0xFF0000 = 16711680. It gives -1 when there
     * is no shading or the fill is "auto".
     */
    public int getShadingColor(){
        int color = -1;
        try {
            color = (shading != null) ? ("auto".equals(shading.fill) ? -1 : Integer.decode("0x" + shading.fill).intValue()) : -1;
        } catch(Exception e) {
            // an unparsable fill keeps the default of -1
        }
        return color;
    }

	public WordTableCellProperties() {
		autowidth = false;
		gridspan = 1;
		valign = "top";
		// The slots stay null until init finds a matching border. The order is top, bottom, left,
		// right, insideH, insideV at indexes 0 to 5.
		tblCellBorders = new BorderData[6];
	}

	public WordTableCellProperties(XmlPullParser xmlpullparser) {
		super(xmlpullparser);
		autowidth = false;
		gridspan = 1;
		valign = "top";
		tblCellBorders = new BorderData[6];
	}

	@Override
	public final void init() {
		super.init();
		XmlFullName xmlfullname = XmlFullName.of(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"top");
		XmlFullName xmlfullname1 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"bottom");
		XmlFullName xmlfullname2 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"left");
		XmlFullName xmlfullname3 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"right");
		XmlFullName xmlfullname4 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"insideH");
		XmlFullName xmlfullname5 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"insideV");
		XmlFullName xmlfullname6 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"tcBorders");
		// Each tcBorders child is scanned, and a later one overwrites any slot that an earlier one
		// filled. Child names that match none of the six names are ignored.
		if (children != null) {
			for (XmlElement xmlelement : (List<XmlElement>) children)
				if (xmlfullname6.equals(xmlelement.getFullName())
						&& xmlelement.getChildren() != null) {
					for (XmlElement xmlelement1 : (List<XmlElement>) xmlelement.getChildren()) {
						// If a BorderData cannot be built, its trace is printed and that slot
						// keeps its previous value. The loop goes on with the next border child.
						try {
							if (xmlfullname.equals(xmlelement1.getFullName())) {
								tblCellBorders[0] = new BorderData(
										xmlelement1);
							} else if (xmlfullname1.equals(xmlelement1
									.getFullName())) {
								tblCellBorders[1] = new BorderData(
										xmlelement1);
							} else if (xmlfullname2.equals(xmlelement1
									.getFullName())) {
								tblCellBorders[2] = new BorderData(
										xmlelement1);
							} else if (xmlfullname3.equals(xmlelement1
									.getFullName())) {
								tblCellBorders[3] = new BorderData(
										xmlelement1);
							} else if (xmlfullname4.equals(xmlelement1
									.getFullName())) {
								tblCellBorders[4] = new BorderData(
										xmlelement1);
							} else if (xmlfullname5.equals(xmlelement1
									.getFullName())) {
								tblCellBorders[5] = new BorderData(
										xmlelement1);
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				}

		}
		// Runs only after the border slots have been read from the children.
		clear();
	}

	@Override
	public final void setCnfStyle(String s) {
		cnfStyle = s;
	}
}
