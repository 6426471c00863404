package unnamed;

public interface ViewLifecycle {

    /**
     * Callbacks only; no call order is enforced here.
     */
    void onCreate2();

    void onResume2();

    void onUpdate();

    void onLoadCompleted();

    void onDestroy2();

    void onTextChanged();
   

    // Told when memory runs low; an activity answers with its own onLowMemory.
    default void onLowMemory() {
    }
}
