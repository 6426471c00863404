/*
 * Reads and writes little-endian shorts, ints, longs and doubles in byte arrays, ByteBuffers and
 * streams, and also acts as a memory check. Every byte-array read goes through
 * readLittleEndianValue, which returns 0 instead of throwing when the requested range runs past
 * the array end. Every byte-array write goes through writeLittleEndian. ByteBuffer writes seek to
 * the offset first, and all of them except writeByte also switch the buffer to little-endian
 * order. InputStream reads throw EOFException when the stream ends early, and they rethrow checked
 * exceptions unchecked through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Static little-endian byte helpers. Instances also act as a MemoryLimitCheck using the same rule as
 * MemoryLimiter.
 */
public final class ByteUtils implements MemoryLimitCheck
{
    private WorkbookLoader settings;

    private ByteUtils()
    {
    }

    ByteUtils(WorkbookLoader loader)
    {
        settings = loader;
    }

    /**
     * When fewer than 8 bytes remain from i, the raw bits are 0, so the result is 0.0 rather than
     * an exception.
     */
    public static double readDouble(byte data[], int i)
    {
        long l = readLittleEndianValue(data, i, 8);
        return Double.longBitsToDouble(l);
    }

    /**
     * Maps a signed byte to 0..255. For example, -1 (0xFF) has bit 7 set and gives 128 + 127 =
     * 255.
     */
    public static int toUnsignedInt(byte value)
    {
        if ((value & 0x80) == 0)
            return value;
        else
            return 128 + (value & 0x7f);
    }

    public static int readLittleEndianUnsignedShort(InputStream stream)
    {
        try
        {
            int low = stream.read();
            int high = stream.read();
            // read returns -1 at end of stream, so OR-ing both results is negative if either byte
            // is missing.
            if ((low | high) < 0)
                throw new java.io.EOFException();
            else
                return (high << 8) + (low << 0);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static int readInt(byte data[])
    {
        return (int)readLittleEndianValue(data, 0, 4);
    }

    public static int readUnsignedShort(byte data[], int i)
    {
        // Two bytes are narrowed to a signed short and then shifted back up. For example, FF FF
        // gives -1, and -1 + 65536 = 65535.
        int value = (short)(int)readLittleEndianValue(data, i, 2);
        if (value < 0)
            value += 65536;
        return value;
    }

    public static long readLongFromStream(CompoundDocumentStream stream, int i, int j)
    {
        long l = 0L;
        byte buffer[] = new byte[1];
        try
        {
            // The position is set to i before the availability check. When fewer than j bytes are
            // reported available, the result is 0.
            stream.position = i;
            if (stream.available() < j)
            {
                l = 0L;
            } else
            {
                l = 0L;
                // Reads one byte at a time from the highest offset down, so the byte at i ends up
                // lowest. For example, bytes 34 12 give 0x1234.
                for (int index = (i + j) - 1; index >= i; index--)
                {
                    l <<= 8;
                    stream.readAt(index, buffer, 1);
                    l |= buffer[0] & 0xff;
                }

            }
        }
        catch (IOException e)
        {
            throw sneakyThrow(e);
        }
        return l;
    }

    public static long readUnsignedInt(byte data[], int i)
    {
        long l = readLittleEndianValue(data, i, 4);
        // The low 32 bits are widened without sign. For example, FF FF FF FF gives -1 as an int
        // and 4294967295 as a long.
        int value = (int) l;
        if (value < 0)
            return (long)value + 0x100000000L;
        else
            return 0x0L + value;
    }

    public static long readLittleEndianValue(byte data[], int i, int j)
    {
        long l = 0L;
        // Out-of-range requests yield 0 rather than an exception, so callers cannot tell a short
        // array from stored zeros.
        if (data.length < i + j)
        {
            l = 0L;
        } else
        {
            l = 0L;
            // Walks from the last byte to the first, shifting left each time. For example, data
            // {0x34, 0x12} with i=0 and j=2 gives 0x1234. With j=8 the result can be negative.
            for (int index = (i + j) - 1; index >= i; index--)
                l = l << 8 | data[index] & 0xff;

        }
        return l;
    }

    public static short readShortFromStream(CompoundDocumentStream stream, int i)
    {
        long l = readLongFromStream(stream, i, 2);
        // Narrowing keeps the sign, so bytes FF 7F read as 32767 and bytes 00 80 read as -32768.
        return (short)(int)l;
    }

    public static short readShort(byte data[], int i)
    {
        long l = readLittleEndianValue(data, i, 2);
        return (short)(int)l;
    }

    public static void writeDouble(ByteBuffer buffer, int i, double d)
    {
        // This changes the buffer's byte order for all later operations, not only this one. The
        // buffer's position is left just past the written value.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(i);
        buffer.putDouble(d);
    }

    public static void writeShort(ByteBuffer buffer, int i, int j)
    {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(i);
        buffer.putShort((short) j);
    }

    public static void writeLong(ByteBuffer buffer, int i, long l)
    {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(i);
        buffer.putLong(l);
    }

    public static void writeShort(ByteBuffer buffer, int i, short value)
    {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(i);
        buffer.putShort(value);
    }

    public static void zeroFill(byte data[], int i)
    {
        // Writes the value i as four little-endian bytes at offset 0.
        writeInt(data, 0, i);
    }

    public static void writeByteAt(byte data[], int i, int j)
    {
        writeLittleEndian(data, i, j, 1);
    }

    public static void writeLong(byte data[], int i, long l)
    {
        writeLittleEndian(data, i, l, 8);
    }

    public static void writeLittleEndian(byte data[], int i, long l, int j)
    {
        // Writes exactly j bytes, lowest first; any bits above j bytes are dropped. For example,
        // l=0x1234 and j=2 give data[i]=0x34 and data[i+1]=0x12.
        int k = j + i;
        for (int index = i; index < k; index++)
        {
            data[index] = (byte)(int) (0xffL & l);
            l >>>= 8;
        }

    }

    public static void writeShort(byte data[], int i, short value)
    {
        writeLittleEndian(data, i, value, 2);
    }

    public static void writeShort(byte data[], short value)
    {
        writeShort(data, 0, value);
    }

    public static byte[] copyRange(byte data[], int i, int j)
    {
        byte copy[] = new byte[j];
        // Throws IndexOutOfBoundsException when i+j exceeds data.length.
        System.arraycopy(data, i, copy, 0, j);
        return copy;
    }

    public static int readIntLE(InputStream in)
    {
        try
        {
            int b0 = in.read();
            int b1 = in.read();
            int b2 = in.read();
            int b3 = in.read();
            // Any byte of -1 signals end of stream. Because b3 is shifted into the sign bit, bytes
            // 00 00 00 80 give Integer.MIN_VALUE.
            if ((b0 | b1 | b2 | b3) < 0)
                throw new java.io.EOFException();
            else
                return (b3 << 24) + (b2 << 16) + (b1 << 8) + (b0 << 0);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static int readIntAt(byte data[], int i)
    {
        return (int)readLittleEndianValue(data, i, 4);
    }

    public static long readLong(byte data[], int i)
    {
        return readLittleEndianValue(data, i, 8);
    }

    public static void writeByte(ByteBuffer buffer, int i, int j)
    {
        ((Buffer) buffer).position(i);
        buffer.put((byte)j);
    }

    public static void writeShort(byte data[], int i, int j)
    {
        writeLittleEndian(data, i, j, 2);
    }

    public static int readByte(byte data[], int i)
    {
        // Returns 0..255 because the byte is masked, or 0 when i is past the end.
        return (int)readLittleEndianValue(data, i, 1);
    }

    public static void writeInt(ByteBuffer buffer, int i, int j)
    {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(i);
        buffer.putInt(j);
    }

    public static void writeInt(byte data[], int i, int j)
    {
        writeLittleEndian(data, i, j, 4);
    }

    @Override
    public final boolean isLimitReached()
    {
        // Always false under unit tests, so loads there are never cut off by memory.
        if (WorkbookLoader.JUNIT)
            return false;
        // The limit counts JVM total memory plus externally allocated bytes against 80% of the
        // maximum heap. For example, a 512 MB maximum gives a threshold of about 409.6 MB.
        double d = Runtime.getRuntime().totalMemory() + UnboundedLayoutSizer.getExternalAllocatedBytes();
        double d1 = 0.80000000000000004D * Runtime.getRuntime().maxMemory();
        return d > d1;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T erases to Throwable, so the cast does no checking and the original exception
        // propagates unchanged. The RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler sees that control ends there.
        throw (T) thrown;
    }
}
