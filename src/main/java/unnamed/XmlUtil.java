package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a part's relationships (.rels) back to the package.
 */
public final class XmlUtil {
    private static XmlPullParserFactory factory;

    public XmlUtil() {
    }

    /** Makes the serializer factory the writers use; done once. */
    public static void initialize() {
        if (factory == null) {
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch (XmlPullParserException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Writes the set after relationships were removed from it. */
    public static void clear(RelationshipSet relationships) throws IOException {
        write(relationships);
    }

    /** Writes the set to its own .rels part. */
    public static void write(RelationshipSet relationships) throws IOException {
        relationships.flush();
    }

    public static void writeRelationships(RelationshipSet relationships, OutputStream out)
            throws IOException, XmlPullParserException {
        initialize();
        XmlSerializer serializer = factory.newSerializer();
        Writer writer = new OutputStreamWriter(out, "UTF-8");
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.setPrefix("", RelationshipSet.NAMESPACE);
            serializer.startTag(RelationshipSet.NAMESPACE, "Relationships");
            for (Iterator it = relationships.items.iterator(); it.hasNext(); ) {
                RelationshipBase rel = (RelationshipBase) it.next();
                serializer.startTag(RelationshipSet.NAMESPACE, "Relationship");
                serializer.attribute(null, "Id", rel.getId());
                serializer.attribute(null, "Type", rel.getType());
                serializer.attribute(null, "Target", rel.getTarget());
                if (rel.isExternal()) {
                    serializer.attribute(null, "TargetMode", "External");
                }
                serializer.endTag(RelationshipSet.NAMESPACE, "Relationship");
            }
            serializer.endTag(RelationshipSet.NAMESPACE, "Relationships");
            serializer.endDocument();
        } finally {
            writer.close();
        }
    }
}
