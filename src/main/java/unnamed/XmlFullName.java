/*
 * Value type for a namespace plus local name, used as a hash key for handler lookup. of() keeps
 * instances in a static cache keyed by the list of both strings, so repeated lookups while parsing
 * reuse one object; equals still compares the fields, so instances made with the constructor match
 * cached ones.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class XmlFullName
{
    private static HashMap fullNameCache = new HashMap();

    private final String localName;
    private final String namespace;

    public XmlFullName( String thatNamespace, String thatLocalName )
    {
        this.localName = thatLocalName;
        this.namespace = thatNamespace;
    }

    /**
     * With hashes n for namespace and l for local name the result is 31*n + l; a null part counts
     * as 0.
     */
    private static int computeHash( String thatNamespace, String thatLocalName )
    {
        int result = ( thatNamespace != null ) ? thatNamespace.hashCode() : 0;
        result *= 31;
        result += ( thatLocalName != null ) ? thatLocalName.hashCode() : 0;
        return result;
    }

    public static XmlFullName of( String thatNamespace, String thatLocalName )
    {
        // Arrays.asList compares by elements, so equal string pairs find the same cache entry.
        Object cacheKey = Arrays.asList( thatNamespace, thatLocalName );
        XmlFullName cachedData = ( XmlFullName )fullNameCache.get( cacheKey );
        if ( cachedData == null )
        {
            cachedData = new XmlFullName( thatNamespace, thatLocalName );
            fullNameCache.put( cacheKey, cachedData );
        }
        return cachedData;
    }

    public final String getLocalName()
    {
        return localName;
    }

    public final String getNamespace()
    {
        return namespace;
    }

    public final boolean equals( Object obj )
    {
        if ( obj instanceof XmlFullName )
        {
            final XmlFullName objX = ( XmlFullName )obj;
            // Both names of the argument must be non-null, or this throws NullPointerException,
            // although hashCode accepts nulls.
            return objX.localName.equals( localName ) && objX.namespace.equals( namespace );
        }
        return false;
    }

    public final int hashCode()
    {
        return computeHash( namespace, localName );
    }

    public final String toString()
    {
        // Only the local name is printed, so names in different namespaces print alike.
        return "XPOIFullName: " + localName + "";
    }

}
