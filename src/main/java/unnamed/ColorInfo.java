/*
 * Gives an automatic flag and foreground and background colour triplets as arrays.
 */
package unnamed;

public interface ColorInfo {
    boolean isAutomatic();
    int[] getForegroundColorTriplet();
    int[] getBackgroundColorTriplet();
}
