/*
 * Gives each thread its own 16 KB byte array, created on its first get.
 */
package unnamed;

public final class ThreadLocalBuffer extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new byte[16384];
    }
}
