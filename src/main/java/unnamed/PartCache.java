package unnamed;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Cache for constructed package parts to avoid unnecessary recreation.
 * Basically this class just maps relation path to the constructed PackagePart.
 */
public abstract class PartCache {

    /**
     * Keyed by normalized part path, not by relation type.
     */
    private final HashMap cache = new HashMap();

    /**
     * Forgets the parts made so far.
     */
    public final void clear() {
        this.cache.clear();
    }

    /**
     * Returns the cached part for the given target, creating and caching it
     * if it is not cached yet.
     *
     * @return created and cached part
     */
    private PackagePart resolvePart(final OpcPart opcTarget, final String relType) throws IOException, XmlPullParserException {
        PackagePart part = null;

        // A missing target yields null and caches nothing.
        if (opcTarget != null) {
            // Drops "dir/.." segments so different relative paths to one target share a part:
            // "/ppt/slides/../media/image1.png" becomes "/ppt/media/image1.png".
            final String key = opcTarget.getPath().replaceAll("/.[^/]*/\\.\\.", "");
            part = (PackagePart) this.cache.get(key);
            if (part == null) {
                // Only the first request creates the part; later requests with another relation
                // type get the same instance.
                part = createPart(opcTarget, relType);
                this.cache.put(key, part);
            }
        }
        return part;
    }

    /**
     * Creates package part instance defined by target logic implementation.
     *
     * @param part part to create
     * @param relationType logical relation name
     * @return created instance of package part
     */
    protected abstract PackagePart createPart(OpcPart part, String relationType) throws IOException, XmlPullParserException;

    /**
     * Obtains part from given source satisfying defined relation name.
     */
    public final PackagePart getRelatedPart(final PackagePart srcPart, final String relType) throws IOException, XmlPullParserException {
        // Resolves the first target of relType from the source part.
        final OpcPart opcTarget = srcPart.packagePart.findPartByType(relType);
        return resolvePart(opcTarget, relType);
    }

    /**
     * Obtains part from given source satisfying relation id.
     */
    public final PackagePart getRelatedPartByRelId(final PackagePart srcPart, final String relType, final String relId) throws IOException, XmlPullParserException {
        final OpcPart opcTarget = srcPart.packagePart.findChildPart(relId);
        return resolvePart(opcTarget, relType);
    }
}
