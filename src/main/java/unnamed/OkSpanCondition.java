package unnamed;

/**
 * Condition that always returns OK (0).
 */
final class OkSpanCondition extends SpanCondition
{
    @Override
    public final int check(SpanReference entry) {
        return 0;
    }
}
