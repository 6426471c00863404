/*
 * Reports the limit as reached when total plus external memory exceeds 80% of the maximum heap,
 * except during unit tests.
 */
package unnamed;

final class MemoryLimiter
    implements MemoryLimitCheck
{

    MemoryLimiter()
    {
    }

    @Override
    public final boolean isLimitReached()
    {
        if (WorkbookLoader.JUNIT)
            return false;
        double d = Runtime.getRuntime().totalMemory() + UnboundedLayoutSizer.getExternalAllocatedBytes();
        double d1 = 0.80000000000000004D * Runtime.getRuntime().maxMemory();
        return d > d1;
    }
}
