package unnamed;

/**
 * Told by SlideZoomController when the zoom scale changes.
 */
public interface ZoomChangeListener {
    /**
     * @param oldScale the scale before the change
     * @param newScale the scale now current
     * @param fixed the controller's forceFixedZoom flag
     */
    void setZoom(float oldScale, float newScale, boolean fixed);
}
