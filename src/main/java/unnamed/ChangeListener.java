package unnamed;

/**
 * Interface for receiving model change messages.
 */
public interface ChangeListener {

    /**
     * Carries no details, so an implementation must re-read the model itself.
     */
    void onChange();
}
