/*
 * Static chart color defaults: black borders, white fills and an RGB triplet of 0xFF values. Every
 * value here can only be read or cleared; no method sets a new color.
 */
package unnamed;

import android.graphics.Color;

public final class ChartColors {
 
    private static int triplet[] = new int[] {
        0xFF,
        0xFF,
        0xFF        
    }; 
 
  //Black color.
    private static int chartAreaBorderColor = Color.BLACK;

    //White color.
    private static int chartAreaFillColor = Color.WHITE;

    //Black color.
    private static int legendAreaBorderColor =  Color.BLACK;

    //White color.
    private static int legendAreaFillColor = Color.WHITE;

    //White color.
    private static int plotAreaFillColor = Color.WHITE;

    public static int getChartAreaBorderColor() {
        return chartAreaBorderColor;
    }

    public static void clearChartAreaBorderColor() {
        // Zero is transparent black in Android's ARGB int format, unlike Color.BLACK, which has
        // full alpha.
        chartAreaBorderColor = 0;
    }

    /**
     * Returns the shared array itself, so a caller's changes to its elements are seen by every
     * later caller.
     */
    public static int[] getColorTriplet() {
        return triplet;
    }

    public static int getChartAreaFillColor() {
        return chartAreaFillColor;
    }

    public static void clearChartAreaFillColor() {
        chartAreaFillColor = 0;
    }

    public static int getLegendAreaBorderColor() {
        return legendAreaBorderColor;
    }

    public static void clearLegendAreaBorderColor() {
        legendAreaBorderColor = 0;
    }
    
    public static int getLegendAreaFillColor() {
        return legendAreaFillColor;
    }

    public static void clearLegendAreaFillColor() {
        legendAreaFillColor = 0;
    }

    /**
     * @return the plotAreaFillColor
     */
    public static int getPlotAreaFillColor() {
        return plotAreaFillColor;
    }

    /**
     * Sets plot area fill color to 0.
     */
    public static void clearPlotAreaFillColor() {
        plotAreaFillColor = 0;
    }
    
    public static void clearTriplet() {
        // After this, getColorTriplet returns null, so callers reading the triplet must handle
        // that case.
        triplet = null;
    }
}
