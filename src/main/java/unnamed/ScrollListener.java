package unnamed;

public interface ScrollListener {
    /**
     * Show and hide notifications with no arguments.
     */
    void onShow2();
    void onHide();
}
