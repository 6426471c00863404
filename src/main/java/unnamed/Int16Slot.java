/*
 * Keeps a short value tied to a fixed offset in a byte array: constructors either read the value
 * from the array or write a given one, and write updates both the field and the array.
 */
package unnamed;

/**
 * short data wrapper
 */
public final class Int16Slot {

    private final int offSet;
    public short value;

    public Int16Slot(final int offSet) {
        // Only negative offsets are rejected here; offset zero is valid.
        if (offSet < 0) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset: " + offSet);
        }

        this.offSet = offSet;
    }

    public Int16Slot(final int offSet, final short newVal, final byte[] data)
    {
        this(offSet);
        this.write(newVal, data);
    }

    public Int16Slot(final int offSet, final byte data[])
    {
        this(offSet);
        this.value = ByteUtils.readShort(data, this.offSet);
    }

    public final void write(final short newVal, final byte data[])
    {
        this.value = newVal;
        ByteUtils.writeShort(data, this.offSet, this.value);
    }

    @Override
    public final String toString()
    {
        return String.valueOf(this.value);
    }
}
