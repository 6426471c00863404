/*
 * Reads two byte ranges from a forward-only stream and joins them into one array, and builds an
 * Android Matrix that maps a rectangle's corners onto their 3D-rotated positions. The constructor
 * skips ahead to each offset in turn and reads its count of bytes, so the second range must not
 * start before the end of the first. Offsets are counted from 8 bytes before the reader's zero
 * position. The static buildMatrix rotates the four corners with a combined X/Y/Z rotation,
 * optionally projects them through a perspective angle, and fits a four-point matrix between the
 * flat and the moved corners.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.IOException;

public final class ChunkPair {

    /**
     * Holds the first range followed by the second range. It is null when built by the no-argument
     * constructor or when any offset or count was zero.
     */
    private byte[] data;

    public ChunkPair() {
    }

    public ChunkPair(LittleEndianReader reader, int offset1, int count1, int offset2, int count2)
            throws IOException {
        // A zero in any of the four values means there is no data to read: the stream is not
        // touched and data is left null.
        if (offset1 != 0 && offset2 != 0 && count1 != 0 && count2 != 0) {
            if (count1 < 0 || count2 < 0) {
                throw new IOException("ChunkPair wrong count=" + count1 + "," + count2);
            }
            // The 8L makes this subtraction long, and a negative result means the offset lies
            // behind the current position, which a forward skip cannot reach. For example, offset1
            // = 100 with position 40 skips 52 bytes.
            if (offset1 - 8L - reader.position < 0) {
                throw new IOException("ChunkPair wrong offset=" + offset1);
            }
            reader.skipBytes(offset1 - 8 - reader.position);
            final byte[] bytes1 = reader.readBytes(count1);
            // The position has moved past the first range by now. For example, offset1 = 100 and
            // count1 = 20 leave position at 112, so offset2 must be at least 120 or this throws.
            if (offset2 - 8L - reader.position < 0) {
                throw new IOException("ChunkPair wrong offset=" + offset2);
            }
            reader.skipBytes(offset2 - 8 - reader.position);
            final byte[] bytes2 = reader.readBytes(count2);

            // The first range is copied to index 0 and the second starts at bytes1.length.
            data = new byte[bytes1.length + bytes2.length];
            System.arraycopy(bytes1, 0, data, 0, bytes1.length);
            System.arraycopy(bytes2, 0, data, bytes1.length, bytes2.length);
        } else {
            data = null;
        }
    }

    // Maps the rect onto its rotated (and, with a positive perspective angle, projected) corners.
    public static Matrix buildMatrix(Rect rect, PropertyEncoder rotation) {
        // The rotation fields are reused as parameters: left, top and right are angles in degrees
        // about X, Y and Z, bottom is a perspective angle, and index is the focal distance.
        final float AngleX = rotation.left;
        final float AngleY = rotation.top;
        final float AngleZ = rotation.right;
        final float Perspective = rotation.bottom;
        final float Focal = rotation.index;

        // Each corner gets z = -Focal, so it sits that far from the origin on Z when the rotation
        // about the origin is applied.
        final FloatVector localTopLeft = new FloatVector(new float[] {rect.left, rect.top, -Focal});
        final FloatVector localBottomLeft = new FloatVector(new float[] {rect.left, rect.bottom, -Focal});
        final FloatVector localBottomRight = new FloatVector(new float[] {rect.right, rect.bottom, -Focal});
        final FloatVector localTopRight = new FloatVector(new float[] {rect.right, rect.top, -Focal});

        final float rx = (float) Math.toRadians(AngleX);
        final FloatMatrix matX = new FloatMatrix(new float[] {
                1, 0, 0,
                0, (float) Math.cos(rx), (float) -Math.sin(rx),
                0, (float) Math.sin(rx), (float) Math.cos(rx)
        });
        final float ry = (float) Math.toRadians(AngleY);
        final FloatMatrix matY = new FloatMatrix(new float[] {
                (float) Math.cos(ry), 0, (float) Math.sin(ry),
                0, 1, 0,
                (float) -Math.sin(ry), 0, (float) Math.cos(ry)
        });
        // The Z angle is negated before conversion, which turns the rotation the other way from
        // the X and Y angles.
        final float rz = (float) Math.toRadians(-AngleZ);
        final FloatMatrix matZ = new FloatMatrix(new float[] {
                (float) Math.cos(rz), (float) -Math.sin(rz), 0,
                (float) Math.sin(rz), (float) Math.cos(rz), 0,
                0, 0, 1
        });
        // With column vectors this applies the Y rotation first, then X, then Z. Swapping the
        // multiply order gives a different result whenever two or more angles are non-zero.
        final FloatMatrix xyzTransform = matZ.multiply(matX.multiply(matY));
        final FloatVector projectedTopLeft = xyzTransform.multiplyVector(localTopLeft);
        final FloatVector projectedBottomLeft = xyzTransform.multiplyVector(localBottomLeft);
        final FloatVector projectedBottomRight = xyzTransform.multiplyVector(localBottomRight);
        final FloatVector projectedTopRight = xyzTransform.multiplyVector(localTopRight);

        final Matrix matrix = new Matrix();
        // Only a positive perspective angle projects the corners. Zero or a negative value uses
        // the rotated x and y as they are and drops z.
        if (Perspective > 0f) {
            final float Projection = (float) Math.toRadians(Perspective);
            // maxZ is the largest depth among the four rotated corners. It is passed with the
            // angle in radians so each corner can be scaled against the same reference.
            final float maxZ = Math.max(Math.max(projectedTopLeft.values[2], projectedBottomLeft.values[2]),
                    Math.max(projectedBottomRight.values[2], projectedTopRight.values[2]));

            final FloatVector finalTopLeft =
                    projectedTopLeft.scaleToRect(Projection, maxZ, rect);
            final FloatVector finalBottomLeft =
                    projectedBottomLeft.scaleToRect(Projection, maxZ, rect);
            final FloatVector finalBottomRight =
                    projectedBottomRight.scaleToRect(Projection, maxZ, rect);
            final FloatVector finalTopRight =
                    projectedTopRight.scaleToRect(Projection, maxZ, rect);

            // The four source points are the unrotated corners in the same order as the targets,
            // so the matrix carries the plain rectangle onto the projected quadrilateral.
            matrix.setPolyToPoly(new float[] {
                            localTopLeft.values[0], localTopLeft.values[1],
                            localBottomLeft.values[0], localBottomLeft.values[1],
                            localBottomRight.values[0], localBottomRight.values[1],
                            localTopRight.values[0], localTopRight.values[1]
                    }, 0, new float[] {
                            finalTopLeft.values[0], finalTopLeft.values[1],
                            finalBottomLeft.values[0], finalBottomLeft.values[1],
                            finalBottomRight.values[0], finalBottomRight.values[1],
                            finalTopRight.values[0], finalTopRight.values[1]
                    }, 0, 4);
        } else {
            matrix.setPolyToPoly(new float[] {
                    localTopLeft.values[0], localTopLeft.values[1],
                    localBottomLeft.values[0], localBottomLeft.values[1],
                    localBottomRight.values[0], localBottomRight.values[1],
                    localTopRight.values[0], localTopRight.values[1]
            }, 0, new float[] {
                    projectedTopLeft.values[0], projectedTopLeft.values[1],
                    projectedBottomLeft.values[0], projectedBottomLeft.values[1],
                    projectedBottomRight.values[0], projectedBottomRight.values[1],
                    projectedTopRight.values[0], projectedTopRight.values[1]
            }, 0, 4);
        }

        return matrix;
    }

    /**
     * Returns the stored array itself, not a copy, or null when no data was read.
     */
    public final byte[] getData() {
        return data;
    }

}
