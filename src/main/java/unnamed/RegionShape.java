/*
 * Builds a Path made of rectangles, either from one given rectangle or from region data read off
 * the stream. The stream form checks a 32-byte header of type 1, reads the bounds, then adds one
 * rectangle for every 16 bytes of rectangle data.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;

public final class RegionShape implements MetafileObject {

    final Path path;
    private final Rect bounds;

    public RegionShape(int left, int top, int right, int bottom) {
        bounds = new Rect(left, top, right, bottom);
        path = new Path();
        // A single rectangle is added counter-clockwise, the same direction the stream constructor
        // uses for each rectangle.
        path.addRect(new RectF(left, top, right, bottom), Path.Direction.CCW);
    }

    public RegionShape(LittleEndianReader reader) throws IOException {
        final int regionSizeData = reader.readInt();
        // The size and type checks run before anything else is read, so bad data fails after at
        // most two ints are consumed.
        if (regionSizeData != 32) {
            throw new IOException("RegionData wrong size=" + regionSizeData);
        }
        final int regionTypeData = reader.readInt();
        if (regionTypeData != 1) {
            throw new IOException("RegionData wrong type=" + regionTypeData);
        }
        reader.readInt(); // number of rectangles; the byte size that follows is used instead
        final int regionCountData = reader.readInt();
        final int regionLeft = reader.readInt();
        final int regionTop = reader.readInt();
        final int regionRight = reader.readInt();
        final int regionBottom = reader.readInt();
        bounds = new Rect(regionLeft, regionTop, regionRight, regionBottom);
        // Each rectangle takes four ints, which is 16 bytes. A byte size of 48 gives 3 rectangles,
        // and any leftover bytes that do not fill a rectangle are not read.
        final int count = regionCountData / 16;
        path = new Path();
        for (int i = 0; i < count; ++i) {
            final int left = reader.readInt();
            final int top = reader.readInt();
            final int right = reader.readInt();
            final int bottom = reader.readInt();
            path.addRect(left, top, right, bottom, Path.Direction.CCW);
        }
    }

}
