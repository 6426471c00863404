package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * This class does not have own storage. The holder keeps content *softly* in
 * memory and deletes links to it in case when memory is limited. Use this class
 * for objects you want to create *just in time* and reuse them until the system
 * needs memory limitaiton.
 *
 */
public abstract class LazyContent {

    /**
     * softContent lets the content be dropped under memory pressure; strongContent pins it once
     * the part is retained.
     */
    SoftReference softContent;
    Object strongContent;
    private int useCount;

    /**
     * Creates and returns object containing content-related data
     */
    protected abstract Object createContent() throws IOException;

    /**
     * Gets content object, loading it if necessary
     */
    public synchronized final Object getContent() {
        Object content = null;
        if (this.softContent != null) {
            content = this.softContent.get();
        }
        // A cleared reference triggers a fresh createContent; the new object is pinned only if
        // already retained.
        if (content == null) {
            try {
                content = createContent();
                this.softContent = new SoftReference(content);
                if (this.useCount > 0) {
                    this.strongContent = content;
                }
            } catch (final IOException ex) {
                // IOException is logged and rethrown unchecked, so callers of getContent see no
                // checked exception.
                Log.error("PPTX: Unable to load content: ", ex);
                throw new IoWrappedException("Can't save stream, sdcard might be corrupted");
            }
        }
        return content;
    }

    /**
     * Called when the object is retained for the first time
     */
    protected void onFirstRetain() {
    }

    /**
     * Returns true if content was loaded
     */
    protected final boolean isLoaded() {
        // True only while the soft reference still holds the content.
        return this.softContent != null && this.softContent.get() != null;
    }

    /**
     * Marks object as used so it will not be released automatically while it is
     * in use
     */
    public synchronized final void retain() {
        // onFirstRetain runs only on the first retain, when the count goes from 0 to 1.
        if (this.useCount == 0) {
            onFirstRetain();
        }
        this.useCount++;
        // Pins whatever is loaded now; if nothing is, the next getContent pins it instead.
        if (this.softContent != null) {
            this.strongContent = this.softContent.get();
        }
    }

    /** Ends one retain: when no user is left, only the soft reference keeps the content. */
    public synchronized final void release() {
        if (this.useCount > 0) {
            this.useCount--;
        }
        if (this.useCount == 0) {
            this.strongContent = null;
        }
    }

}
