package org.apache.poi.hssf.record;

/** BIFF8 Pos: the position of a chart element (mdTopLt, mdBotRt, x1, y1, x2, y2). */
public final class PosRecord extends ChartExtraRecord {
    public static final short sid = 0x104F;

    public PosRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public short getMdTopLt() {
        return shortAt(0);
    }

    public short getMdBotRt() {
        return shortAt(2);
    }

    public short getX1() {
        return shortAt(4);
    }

    public short getY1() {
        return shortAt(8);
    }

    public short getX2() {
        return shortAt(12);
    }

    public short getY2() {
        return shortAt(16);
    }
}
