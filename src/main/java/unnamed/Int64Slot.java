/*
 * Holds a long at offset zero of a byte array, either writing a fixed constant there or reading
 * eight little-endian bytes from it.
 */
package unnamed;

/**
 * long data wrapper
 */
public final class Int64Slot {

    private final int offSet;
    public long value;

    public Int64Slot(byte dataStore[])
    {
        this(0);
        this.value = -2226271756974174256L;
        ByteUtils.writeLong(dataStore, this.offSet, this.value);
    }

    public Int64Slot(byte dataStore[], byte shortsOnly)
    {
        this(0);
        // Reads bytes 0 to 7 as one little-endian value.
        this.value = ByteUtils.readLittleEndianValue(dataStore, this.offSet, 8);
    }

    private Int64Slot(final int offset)
    {
        super();
        this.offSet = 0;
    }

    @Override
    public final String toString()
    {
        return String.valueOf(this.value);
    }
}
