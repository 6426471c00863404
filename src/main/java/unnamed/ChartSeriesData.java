/*
 * Contract for one chart data series: its name, formula, colours, line style, values, labels and
 * flags, several indexed by an int argument.
 */
package unnamed;

import java.util.Map;

public interface ChartSeriesData
 {

	String getName();

	String getFormula();

	ColorInfo getDefaultColors();

	ColorInfo getColorsAt(int j);
	
	Map getAttributes2();

	Map getProperties();

	LineFormat getLineStyle();

	boolean isStacked();

	int[] getSeriesValues(int j);

	boolean isDirty();

	DataLabelOptions getLabelOptions();

	int getPointExplosion(int j);

	int getSeriesCount();

	
	short getFlags();
}
