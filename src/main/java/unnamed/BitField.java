/*
 * Reads and writes the bits under one mask in int, short and byte holders, shifting field values
 * right or left by the mask's count of trailing zero bits.
 */
package unnamed;

import java.io.Serializable;

public final class BitField implements Serializable {
    public final int _mask;
    private final int _shift_count;

    public BitField(int mask) {
        _mask = mask;
        int count = 0;
        // A zero mask skips the loop, which would otherwise never end, and leaves the shift at
        // zero; mask 0x0C gives shift 2.
        if (mask != 0) {
            while ((mask & 1) == 0) {
                mask >>= 1;
                count++;
            }
        }
        _shift_count = count;
    }

    public final byte applyByte(byte holder, boolean flag) {
        if (flag) {
            return (byte) (holder | _mask);
        } else {
            return (byte) clear(holder);
        }
    }

    public final int getValue(int holder) {
        return (holder & _mask) >> _shift_count;
    }

    public final int setValue(int holder, int value) {
        // The shifted value is masked, so extra bits drop: with mask 0x0C, setValue(0, 5) gives
        // 0x04 and getValue(0x0F) gives 3.
        return (holder & ~_mask) | ((value << _shift_count) & _mask);
    }

    public final boolean isSet(int holder) {
        return (holder & _mask) != 0;
    }

    public final int applyBoolean(int holder, boolean flag) {
        if (flag) {
            return holder | _mask;
        } else {
            return clear(holder);
        }
    }

    public final short applyShort(short holder, boolean flag) {
        if (flag) {
            return (short) (holder | _mask);
        } else {
            return (short) clear(holder);
        }
    }

    public final int clear(int holder) {
        return (holder & ~_mask);
    }
}
