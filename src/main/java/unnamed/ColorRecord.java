/*
 * Reads a 16-byte record from the stream: two 32-bit ints for x and y, then four 16-bit red,
 * green, blue and alpha channels.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;

public final class ColorRecord {

    public int x;
    public int y;
    private short red;
    private short green;
    private short blue;
    private short alpha;

    public ColorRecord() {
    }

    public ColorRecord(LittleEndianReader reader) throws IOException {
        x = reader.readInt();
        y = reader.readInt();
        red = reader.readShort();
        green = reader.readShort();
        blue = reader.readShort();
        alpha = reader.readShort();
    }
    
    /**
     * Builds an opaque colour from red, green and blue only; the alpha that was read is not used.
     */
    public final int toColor() {
        return Color.rgb(red, green, blue);
    }

}
