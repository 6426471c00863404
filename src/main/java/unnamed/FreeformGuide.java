package unnamed;

/**
 * One formula (shape guide) of a freeform shape: an operation and three parameters, each a value,
 * an adjust value, a geometry value or the result of another formula.
 */
public final class FreeformGuide
{
    /** Calculated parameter values. */
    private static final int GEOMETRY_FIRST = 0x140;
    private static final int GEOMETRY_LAST = 0x146;
    private static final int ADJUST_FIRST = 0x147;
    private static final int ADJUST_LAST = 0x150;
    private static final int FORMULA_FIRST = 0x400;

    private final int flags;
    private final short[] params = new short[3];

    /**
     * @param data the 8 bytes of the formula: flags and operation, then the three parameters
     */
    public FreeformGuide(byte[] data)
    {
        this.flags = ByteUtils.readUnsignedShort(data, 0);
        for (int i = 0; i < 3; i++)
            this.params[i] = ByteUtils.readShort(data, 2 + i * 2);
    }

    /**
     * @return the operation: 0 sum, 1 product, 2 mid, 3 abs, 4 min, 5 max, 6 if, 7 mod, 8 atan2,
     *         9 sin, 10 cos, 11 cosatan2, 12 sinatan2, 13 sqrt, 14 sumangle, 15 ellipse, 16 tan
     */
    public final int getOperation()
    {
        return this.flags & 0x1FFF;
    }

    private boolean isCalculated(int n)
    {
        return (this.flags & (0x2000 << n)) != 0;
    }

    private int raw(int n)
    {
        return this.params[n] & 0xFFFF;
    }

    private boolean isAdjustment(int n)
    {
        return isCalculated(n) && raw(n) >= ADJUST_FIRST && raw(n) <= ADJUST_LAST;
    }

    private boolean isGeometry(int n)
    {
        return isCalculated(n) && raw(n) >= GEOMETRY_FIRST && raw(n) <= GEOMETRY_LAST;
    }

    private boolean isFormula(int n)
    {
        return isCalculated(n) && raw(n) >= FORMULA_FIRST;
    }

    /**
     * @return the parameter: the adjust value index or the formula index when it is one, else the
     *         value itself
     */
    private short param(int n)
    {
        if (isAdjustment(n))
            return (short) (raw(n) - ADJUST_FIRST);
        if (isFormula(n))
            return (short) (raw(n) - FORMULA_FIRST);
        return this.params[n];
    }

    public final short getParam1()
    {
        return param(0);
    }

    public final short getParam2()
    {
        return param(1);
    }

    public final short getParam3()
    {
        return param(2);
    }

    public final boolean isParam1Adjustment()
    {
        return isAdjustment(0);
    }

    public final boolean isParam2Adjustment()
    {
        return isAdjustment(1);
    }

    public final boolean isParam3Adjustment()
    {
        return isAdjustment(2);
    }

    public final boolean isParam1Geometry()
    {
        return isGeometry(0);
    }

    public final boolean isParam1Formula()
    {
        return isFormula(0);
    }

    public final boolean isParam2Formula()
    {
        return isFormula(1);
    }

    public final boolean isParam3Formula()
    {
        return isFormula(2);
    }
}
