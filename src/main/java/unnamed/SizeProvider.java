package unnamed;

/**
 * This interface provides basic sizing information for a UI element or layout.
 * Measurements are provided in pixels.
 */
public interface SizeProvider {
    /**
     * Returns the size for the element's primary axis.
     *
     * @param orientation The logical element orientation.
     * @return default extent along the given axis
     */
    int measureAlongAxis(int orientation);

    /**
     * Returns the size for the element's orthogonal axis.
     *
     * @param orientation The orientation to measure along
     * @return the extent along the given axis
     */
    int measureAcrossAxis(int orientation);
}
