/*
 * A shape's rotation, offset and size, with an optional LineStyle, that can be cloned or written
 * in a compact Externalizable form. width and height start at -1. writeExternal writes only the
 * fields that differ from a per-field sentinel, 0 for the offsets and -1 for the others, and flags
 * them in a bitmask that readExternal reads back in the same order.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.xmlpull.v1.XmlPullParser;

public final class ShapeTransform extends XmlElement implements Externalizable {
    private static final long serialVersionUID = -6409744524022733987L;
    public int rotation;
    
    public int xfrmOffX;
    public int xfrmOffY;
    
    public int width;
    public int height;
    public LineStyle line;

    public ShapeTransform(XmlPullParser p) {
        super(p);
        resetDefaults();
    }

    public ShapeTransform() {
        resetDefaults();
    }

    private void resetDefaults() {
        this.width = -1;
        this.height = -1;
    }

    /**
     * Shallow copy from Object.clone, so the copy shares the same line object; null is returned
     * only if cloning is refused.
     */
    @Override
    public final ShapeTransform clone() {
        ShapeTransform clone = null;
        try {
            return (ShapeTransform) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException {
        // The stream holds the serial version, checked by StreamUtils, then the bitmask; bits 1,
        // 2, 4, 8 and 16 select xfrmOffX, xfrmOffY, width, height and rotation. A field whose bit
        // is clear keeps its current value.
        StreamUtils.verifySerialVersion(serialVersionUID, this, in);
        int exists = in.readInt();
        if (exists != 0) {
            if ((exists & 1) != 0) {
                this.xfrmOffX = in.readInt();
            }
            if ((exists & 2) != 0) {
                this.xfrmOffY = in.readInt();
            }
            if ((exists & 4) != 0) {
                this.width = in.readInt();
            }
            if ((exists & 8) != 0) {
                this.height = in.readInt();
            }
            if ((exists & 16) != 0) {
                this.rotation = in.readInt();
            }
        }
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        // Example: xfrmOffX 0, xfrmOffY 5, width 100, height -1 and rotation 0 give mask 2 | 4 |
        // 16 = 22, and the values 5, 100 and 0 follow it in that order.
        int exists = 0;
        if (this.xfrmOffX != 0) {
            exists = 1;
        }
        if (this.xfrmOffY != 0) {
            exists |= 2;
        }
        if (this.width != -1) {
            exists |= 4;
        }
        if (this.height != -1) {
            exists |= 8;
        }
        if (this.rotation != -1) {
            exists |= 16;
        }
        out.writeLong(serialVersionUID);
        out.writeInt(exists);
        if (exists != 0) {
            if ((exists & 1) != 0) {
                out.writeInt(this.xfrmOffX);
            }
            if ((exists & 2) != 0) {
                out.writeInt(this.xfrmOffY);
            }
            if ((exists & 4) != 0) {
                out.writeInt(this.width);
            }
            if ((exists & 8) != 0) {
                out.writeInt(this.height);
            }
            if ((exists & 16) != 0) {
                out.writeInt(this.rotation);
            }
        }
    }
}
