package unnamed;

public interface ViewLifecycle {

    /**
     * Callbacks only; no call order is enforced here.
     */
    void onCreate2();

    void onResume2();

    void onUpdate();

    void onStop();

    void onDestroy2();

    void onTextChanged();
   
}
