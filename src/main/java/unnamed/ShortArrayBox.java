/*
 * Wraps a short array reference without copying it.
 */
package unnamed;

public final class ShortArrayBox {
    short[] data;

    ShortArrayBox (short[] data) {
        this.data = data;
    }
}
