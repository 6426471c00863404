/*
 * Memory-limit check created per slide part; isLimitReached always returns false.
 */
package unnamed;

final class ChartLoaderCallback implements MemoryLimitCheck {
    private SlidePart slidePart;

    ChartLoaderCallback(SlidePart slidePart) {
        this.slidePart = slidePart;
    }

    @Override
    public final boolean isLimitReached() {
        return false;
    }
}
