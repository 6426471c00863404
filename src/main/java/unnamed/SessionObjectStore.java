/*
 * Adds no members; it behaves just like the ObjectStore it extends.
 */
package unnamed;

public final class SessionObjectStore extends ObjectStore
{
}
