/*
 * Holds a single shared EventDispatcher in INSTANCE.
 */
package unnamed;

public final class EventDispatcherHolder {
    public static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcherHolder() {
    }
}
