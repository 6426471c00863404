/*
 * Reports load progress to a Quickpoint by posting tasks to its UI thread, and also carries static
 * helpers that write fixed-width values to a stream and return the byte count. setTotal posts a
 * ProgressResetTask that zeroes progress and sets the step size; each tick posts a
 * ProgressUpdateTask that adds one step and shows it. progress and increment are shared with those
 * tasks and are changed only inside them, so ticks queued before the reset add the default
 * increment of 0.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quickpoint.Quickpoint;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.hpsf.IllegalPropertySetDataException;

public final class ProgressTracker implements LoadProgressListener
{
    /**
     * Package-private so the progress tasks can reach the Quickpoint; the no-argument constructor
     * leaves it null.
     */
    Quickpoint quickpoint;
    float progress;
    float increment;
    private Context context;

    public ProgressTracker()
    {
    }

    public ProgressTracker(Quickpoint quickpoint, Context context)
    {
        this.quickpoint = quickpoint;
        this.context = context;
    }

    public static int writeDouble(OutputStream outputStream, double doubleValue) throws IOException
    {
        byte[] buffer = new byte[8];
        if (Double.isNaN(doubleValue))
        {
            // NaN is always written with this fixed bit pattern
            ByteUtils.writeLittleEndian(buffer, 0, -276939487313920L, 8);
        }
        else
        {
            // Non-NaN values are written as their raw IEEE bits in 8 little-endian bytes.
            ByteUtils.writeLittleEndian(buffer, 0, Double.doubleToLongBits(doubleValue), 8);
        }

        outputStream.write(buffer, 0, 8);
        return 8;
    }

    public static int writeInt(OutputStream outputStream, int intValue) throws IOException
    {
        byte[] buffer = new byte[4];
        ByteUtils.writeInt(buffer, 0, intValue);
        outputStream.write(buffer, 0, 4);
        return 4;
    }

    public static int writeLong(OutputStream outputStream, long longValue) throws IOException
    {
        // Accepts only values whose upper 32 bits are all 0 or all 1: -1 and 4294967295 both write
        // the int -1, while 4294967296 throws.
        if ((longValue & -4294967296L) == 0 || (-4294967296L & longValue) == -4294967296L)
        {
            return writeInt(outputStream, (int) longValue);
        }
        throw new IllegalPropertySetDataException("Value " + longValue + " cannot be represented by 4 bytes.");
    }

    public static int writeGuid(OutputStream outputStream, ClassID guid) throws IOException
    {
        byte[] bytes = new byte[16];
        // ClassID fills the 16-byte buffer before it is written to the stream.
        guid.write(bytes, 0);
        outputStream.write(bytes, 0, bytes.length);
        return bytes.length;
    }

    public static int writeShort(OutputStream outputStream, short value) throws IOException
    {
        byte[] bytes = new byte[2];
        ByteUtils.writeShort(bytes, 0, value);
        outputStream.write(bytes, 0, 2);
        return 2;
    }

    @Override
    public final void setTotal(int maxValue)
    {
        quickpoint.runOnUiThread(new ProgressResetTask(this, maxValue));
    }

    @Override
    public final boolean tick()
    {
        quickpoint.runOnUiThread(new ProgressUpdateTask(this));
        // Always returns false after posting the update.
        return false;
    }
}
