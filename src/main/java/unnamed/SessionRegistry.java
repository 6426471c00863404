package unnamed;

/**
 * Makes an activity's object store the one behind the shared key-value store, where document
 * elements are kept by their shared ids (see PropertyBinding). The first store registered stays.
 */
public final class SessionRegistry
{
    private SessionRegistry()
    {
    }

    public static void register(ObjectStore store)
    {
        KeyValueStoreImpl.getInstance(store);
    }
}
