/*
 * Four flags choosing whether data labels show percentage, series, category or value.
 */
package unnamed;

public interface DataLabelOptions 
{
	boolean isShowPercentage();
	
	boolean isShowSeriesName();
	
	boolean isShowCategoryName();
	
	boolean isShowValue();
}
