package unnamed;

import java.util.ArrayList;

/**
 * Paths of the unpacked package's parts: '/'-separated, with "." and ".." steps resolved, so one
 * part has one name however a relationship reached it.
 */
public final class PathUtils
{
    private PathUtils()
    {
    }

    /** The path with '\' read as '/', doubled separators, "." and ".." steps removed. */
    public static String normalize( String path )
    {
        String p = path.replace( '\\', '/' );
        boolean absolute = p.startsWith( "/" );
        ArrayList parts = new ArrayList();
        String[] steps = p.split( "/" );
        for ( int i = 0; i < steps.length; i++ )
        {
            String step = steps[i];
            if ( step.length() == 0 || step.equals( "." ) )
            {
                continue;
            }
            if ( step.equals( ".." ) && !parts.isEmpty() && !"..".equals( parts.get( parts.size() - 1 ) ) )
            {
                parts.remove( parts.size() - 1 );
                continue;
            }
            parts.add( step );
        }
        StringBuilder out = new StringBuilder();
        for ( int i = 0; i < parts.size(); i++ )
        {
            if ( i > 0 || absolute )
            {
                out.append( '/' );
            }
            out.append( ( String )parts.get( i ) );
        }
        return out.length() == 0 && absolute ? "/" : out.toString();
    }

    /** child resolved against the folder parent (an absolute child stays as it is). */
    public static String join( String parent, String child )
    {
        if ( child.startsWith( "/" ) )
        {
            return normalize( child );
        }
        return normalize( parent + "/" + child );
    }

    /** The folder part of path (no trailing separator). */
    public static String directoryOf( String path )
    {
        String p = normalize( path );
        int slash = p.lastIndexOf( '/' );
        return slash < 0 ? "" : ( slash == 0 ? "/" : p.substring( 0, slash ) );
    }

    /** The last step of path. */
    public static String baseName( String path )
    {
        String p = normalize( path );
        return p.substring( p.lastIndexOf( '/' ) + 1 );
    }
}
