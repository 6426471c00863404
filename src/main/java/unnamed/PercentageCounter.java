/*
 * Property binding that, after storing a value keyed by an AbstractShape, records a count on its
 * FontContext and flushes it; errors other than AppRuntimeException are logged and swallowed.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.Serializable;

public final class PercentageCounter extends PropertyBinding {
    public boolean enabled;
    private FontContext counter;
    private int count;
    private int reserved;

    public PercentageCounter(FontContext counter, String path) {
        super(path);
        this.enabled = false;
        this.count = 0;
        this.reserved = 0;
        this.counter = counter;
        this.enabled = true;
    }

    public final void addCount(int from, int total) {
        this.counter.record(from, total);
    }

    @Override
    public final void put(Serializable key, Integer value) {
        // Stored first, so the value is kept even if the counting below fails.
        super.put(key, value);
        if (this.enabled && key instanceof AbstractShape) {
            try {
                DocumentProperties properties = this.counter.getDocumentProperties();
                if (properties != null && this.counter.count != 2) {
                    // count and reserved stay 0 in this class, so with 40 paragraphs this records
                    // (0, 40).
                    this.addCount(this.count, this.reserved + properties.getParagraphTotal());
                }
                // Flush runs even when properties are null or count is 2.
                this.counter.flush();
            } catch (AppRuntimeException ex) {
                throw ex;
            } catch (Throwable e) {
                Log.error("PercentageCounter.getCountNext: ", e);
            }
        }
    }
}
