/*
 * Qualified name of the chart element in the DrawingML chart namespace.
 */
package unnamed;

public final class DrawingMlChartNames {

    public static final XmlFullName chart = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/chart", "chart");
}
