/*
 * Keeps one byte paired with a fixed array offset; writeByte updates the held byte and stores it
 * at that offset in the given array.
 */
package unnamed;

public final class OffsetByteHolder {
    private final int offset;
    private byte value;

    private OffsetByteHolder(int offset) {
        // Both public constructors chain here, so a negative offset is always rejected.
        if (offset < 0) {
            throw new ArrayIndexOutOfBoundsException("offset cannot be negative");
        }
        this.offset = offset;
        value = 0;
    }

    public OffsetByteHolder(int offset, byte b) {
        this(offset);
        value = b;
    }

    public OffsetByteHolder(int offset, byte[] holder) {
        this(offset, (byte) 0);
        value = holder[this.offset];
    }

    public final void writeByte(byte holder, byte[] b) {
        value = holder;
        b[offset] = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
