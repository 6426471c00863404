package unnamed;

/**
 * Subclasses map a span to a result code, with 0 meaning OK.
 */
public abstract class SpanCondition
{
    /*
     * Returns a result code for the given span; 0 means OK.
     */
    public abstract int check(SpanReference entry);

    /**
     * One shared instance serves all callers because it holds no state.
     */
    public static final SpanCondition OK_CONDITION = new OkSpanCondition();
}
