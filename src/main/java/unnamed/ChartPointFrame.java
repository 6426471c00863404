/*
 * Joins the chart frame and DrawableChart contracts with an axis value, logarithmic flag and six
 * counts.
 */
package unnamed;

public interface ChartPointFrame extends ChartFrame, DrawableChart {
    double getAxisValue();
    boolean isLogarithmic();

    int getCategoryCount();
    int getSeriesCount();
    int getDataPointCount();
    int getValueCount();
    int getBubbleCount();
    int getErrorCount();
}
