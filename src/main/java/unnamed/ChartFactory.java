/*
 * Turns a generic XlsChartModel into the chart subclass matching its numeric chartType, each
 * subclass copying the model's state through its constructor and reading the type record in its
 * own way; getInstance lazily builds a shared factory, though create is static and needs no
 * instance.
 */
package unnamed;

public final class ChartFactory {
    private static ChartFactory instance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized ChartFactory getInstance() {
        if (null == instance) {
            instance = new ChartFactory();
        }

        return instance;
    }

    /**
     * Returns null for anything that is not an XlsChartModel, so callers must check the result.
     */
    public static ChartFrame create(final ChartFrame chartFrame,
            SheetData poiModel) {
        // Stays null for input that is not an XlsChartModel, including a null chartFrame, since
        // instanceof is false for null.
        ChartFrame result = null;

        if (chartFrame instanceof XlsChartModel) {
            XlsChartModel model = (XlsChartModel) chartFrame;

            // For example, chartType 12 yields a BopPopChart, whose getters cast the model's type
            // record to BopPopRecord; types 11 and 12 both read that record kind.
            switch (model.chartType) {
            case 0:
                result = new BarChart(model, poiModel);
                break;
            case 1:
                result = new LineChart(model, poiModel);
                break;
            case 2:
                result = new PieChart(model, poiModel);
                break;
            case 3:
                result = new XlsColumnChart(model, poiModel);
                break;
            case 4:
                result = new XlsAreaChart(model, poiModel);
                break;
            case 5:
                result = new XlsScatterChart(model, poiModel);
                break;
            case 6:
                result = new XlsStockChart(model, poiModel);
                break;
            case 7:
                result = new DoughnutChart(model, poiModel);
                break;
            case 8:
                result = new XlsBubbleChart(model, poiModel);
                break;
            case 9:
                result = new XlsRadarChart(model, poiModel);
                break;
            case 10:
                result = new XlsRadarAreaChart(model, poiModel);
                break;
            case 11:
                result = new OfPieChart(model, poiModel);
                break;
            case 12:
                result = new BopPopChart(model, poiModel);
                break;
            case 13:
                result = new SurfaceChart(model, poiModel);
                break;
            default:
                // Unlike non-model input, a chartType outside 0 to 13 throws instead of returning
                // null.
                throw new IllegalArgumentException(
                        "wrong type of chart passed in chart factory!: "
                                + model.chartType);

            }
        }
        return result;
    }
}
