/*
 * Plain holder of srgbClr, w and cmpd, with cmpd starting as "sng".
 */
package unnamed;

public final class LineStyle extends XmlElement {
    public int srgbClr;
    public int w;
    public String cmpd = "sng";
}
