package unnamed;

import java.util.HashMap;

/**
 * Package parts whose content is held in memory while a document is open (by part path); a part
 * registered here is read from its source rather than from its file.
 */
public final class ContentStreamRegistry
{
    public static final ContentStreamRegistry INSTANCE = new ContentStreamRegistry();

    private ContentStreamRegistry()
    {
    }

    public final boolean isRegistered(String path)
    {
        return active && registry.streams.containsKey(path);
    }

    public final InputStreamSource lookup(String path)
    {
        return (InputStreamSource)registry.streams.get(path);
    }

    /**
     * Set while a document is open.
     */
    public volatile boolean active;
    public final Streams registry = new Streams();

    /**
     * The registered sources by part path.
     */
    public static final class Streams
    {
        public final HashMap streams = new HashMap();
    }
}
