/*
 * A relationship set whose target parts are created as RelatedPart objects sharing this store, so
 * they resolve files and relationships through it.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

public final class CachedRelsPart extends RelationshipSet
{
    private PartStore store;

    public CachedRelsPart( PartStore store, File input, boolean isExist ) throws FileNotFoundException
    {
        super( input, isExist );
        this.store = store;
    }

    protected final OpcPart createPart( String partName )
    {
        return new RelatedPart( partName, store );
    }
}
