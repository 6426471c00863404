package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Parts that stand in for package parts by path: while active, a part found here is read from the
 * registered part's stream instead of its own file (OpcPart.openStream).
 */
public final class ContentStreamRegistry
{
    public static final ContentStreamRegistry INSTANCE = new ContentStreamRegistry();

    /** The table of standing-in parts (OpcPart) by part path. */
    public static final class Streams
    {
        public final Map streams = Collections.synchronizedMap( new HashMap() );
    }

    public volatile boolean active;
    public final Streams registry = new Streams();

    private ContentStreamRegistry()
    {
    }

    public boolean isRegistered( String path )
    {
        return active && path != null && registry.streams.containsKey( path );
    }

    public OpcPart lookup( String path )
    {
        return ( OpcPart )registry.streams.get( path );
    }
}
