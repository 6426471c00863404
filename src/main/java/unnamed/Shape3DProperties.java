/*
 * Parsed 3-D shape properties: the material preset, z, the top and bottom bevels, and the contour
 * and extrusion colors.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class Shape3DProperties extends XmlElement {
	public String presetMaterial;
	public int z;
	public BevelSpec bevelB;
	public BevelSpec bevelT;
	public ShapeColorSpec contourColor;
	public ShapeColorSpec extrusionColor;

	public Shape3DProperties(XmlPullParser xpp) {
		super(xpp);
	}
}
