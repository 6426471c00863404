/*
 * Describes a line by colour triplet, weight, auto flag and pattern.
 */
package unnamed;

public interface LineFormat {
    int[] getLineColorTriplet();
    short getWeight();
    boolean isAuto();
    short getLinePattern();
}
