/*
 * Keeps an int tied to a fixed byte-array offset, read as four little-endian bytes and written
 * back through ByteUtils.writeInt together with the public field.
 */
package unnamed;

/**
 * Int valued slot
 */
public final class Int32Slot {

    private final int offSet;
    public int value;

    public Int32Slot(final int offSet) {
        // Only negative offsets are rejected here; zero is valid.
        if (offSet < 0) {
            throw new ArrayIndexOutOfBoundsException("negative offset");
        }

        this.offSet = offSet;
    }

    public Int32Slot(final int offSet, final int newVal, final byte[] data) {
        this(offSet);
        this.write(newVal, data);
    }

    public Int32Slot(final int offset, final byte dataStore[])
    {
        this(offset);
        this.value = (int)ByteUtils.readLittleEndianValue(dataStore, this.offSet, 4);
    }

    /**
     * The field is set before the array write, so it already holds newVal if writing fails.
     */
    public final void write(final int newVal, final byte data[])
    {
        this.value = newVal;
        ByteUtils.writeInt(data, this.offSet, this.value);
    }

    @Override
    public final String toString()
    {
        return String.valueOf(this.value);
    }
}
