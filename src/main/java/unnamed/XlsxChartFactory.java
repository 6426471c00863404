/*
 * Turns a parsed xlsx chart into the wrapper class for its chart type. create takes the generic
 * frame and sheet and passes them to createChart only when they are a Chart and a Worksheet; any
 * other pairing gives null. createChart switches on getChartType and hands the same chart and
 * sheet to the chosen wrapper's constructor. getInstance lazily builds one shared factory under
 * the class lock, but create and createChart are static and need no instance.
 */
package unnamed;

public final class XlsxChartFactory {

    private static XlsxChartFactory instance;

    public static ChartFrame create(ChartFrame frame, SheetData wb) {
        ChartFrame chart = null;

        // instanceof is false for null, so a null frame or sheet yields null rather than an
        // exception.
        if (frame instanceof Chart && wb instanceof Worksheet) {
            chart = createChart((Chart) frame, (Worksheet) wb);
        }
        return chart;
    }

    public static synchronized XlsxChartFactory getInstance() {
        if (instance == null) {
            instance = new XlsxChartFactory();
        }
        return instance;
    }

    /**
     * Maps type codes 0 to 11 to their wrapper classes, each built from the parsed chart and its
     * sheet; any other code gives null. Code 2 gives the pie wrapper and code 8 the bubble wrapper.
     */
    public static ChartFrame createChart(Chart chart, Worksheet sheet) {
        Chart ret;
        switch (chart.getChartType()) {
            case 6:
                ret = new XlsxStockChart(chart, sheet);
                break;
            case 9:
                ret = new XlsxRadarChart(chart, sheet);
                break;
            case 3:
                ret = new XlsxColumnChart(chart, sheet);
                break;
            case 2:
                ret = new XlsxPieChart(chart, sheet);
                break;
            case 7:
                ret = new XlsxDoughnutChart(chart, sheet);
                break;
            case 11:
                ret = new XlsxOfPieChart(chart, sheet);
                break;
            case 0:
                ret = new XlsxBarChart(chart, sheet);
                break;
            case 5:
                ret = new XlsxScatterChart(chart, sheet);
                break;
            case 10:
                ret = new XlsxRadarAreaChart(chart, sheet);
                break;
            case 4:
                ret = new XlsxAreaChart(chart, sheet);
                break;
            case 1:
                ret = new XlsxLineChart(chart, sheet);
                break;
            case 8:
                ret = new XlsxBubbleChart(chart, sheet);
                break;
            // Codes outside 0 to 11, for example -1 or 12, leave ret null, so callers must handle
            // a null wrapper.
            default:
                ret = null;
                break;
        }
        return ret;
    }
}
