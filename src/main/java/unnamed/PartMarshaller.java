/*
 * Serializes a content part's XML element tree as UTF-8 through one shared instance. The root's
 * namespace map, prefix to URI, is inverted once so that each element name can be written with its
 * prefix. writeElement then recurses through the tree, putting xmlns declarations on the root
 * only. marshall(ContentPart) owns and closes the part's stream, while marshall(Object,
 * OutputStream) leaves the stream open.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes a content part's element tree back to its package part: each element with the prefix its
 * namespace was declared under at the root, its attributes and its children.
 */
public final class PartMarshaller extends Marshaller {
    private static final PartMarshaller instance = new PartMarshaller();

    private PartMarshaller() {
    }

    public static PartMarshaller getInstance() {
        return instance;
    }

    /**
     * Opens the part's own stream and closes it even when writing throws.
     */
    public void marshall(ContentPart part) throws IOException {
        OutputStream out = part.packagePart.openOutputStream();
        try {
            marshall(part.getContent(), out);
        } finally {
            out.close();
        }
    }

    @Override
    public void marshall(Object source, OutputStream os) throws IOException {
        NamespacedObject root = (NamespacedObject) source;
        // Maps URI to prefix so qualifiedName can look up by namespace; when two prefixes share a
        // URI, only one survives, whichever the HashMap yields last.
        Map prefixes = new HashMap();
        if (root.namespaceMap != null) {
            for (Iterator it = root.namespaceMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                prefixes.put(e.getValue(), e.getKey());
            }
        }
        Writer out = new OutputStreamWriter(os, "UTF-8");
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        writeElement(root, prefixes, root.namespaceMap, out);
        // The flush pushes the writer's buffered characters into os; the writer is left unclosed
        // so os stays open for the caller.
        out.flush();
    }

    private static void writeElement(XmlElement element, Map prefixes, Map declarations, Writer out) throws IOException {
        String name = qualifiedName(element.getFullName(), prefixes);
        out.write('<');
        out.write(name);
        if (declarations != null) {
            for (Iterator it = declarations.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                String prefix = (String) e.getKey();
                // A null or empty prefix declares the default namespace.
                out.write(prefix == null || prefix.length() == 0 ? " xmlns=\"" : " xmlns:" + prefix + "=\"");
                out.write(escape((String) e.getValue()));
                out.write('"');
            }
        }
        if (element.getAttributes() != null) {
            for (Iterator it = element.getAttributes().entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                out.write(" " + e.getKey() + "=\"" + escape((String) e.getValue()) + "\"");
            }
        }
        List children = element.getChildren();
        if (children == null || children.isEmpty()) {
            out.write("/>");
            return;
        }
        out.write('>');
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            // Children get null declarations, so xmlns attributes appear only on the root element.
            writeElement((XmlElement) it.next(), prefixes, null, out);
        }
        out.write("</" + name + ">");
    }

    private static String qualifiedName(XmlFullName fullName, Map prefixes) {
        String prefix = (String) prefixes.get(fullName.getNamespace());
        return prefix == null || prefix.length() == 0 ? fullName.getLocalName() : prefix + ":" + fullName.getLocalName();
    }

    private static String escape(String value) {
        // "&" is replaced first so the entities added afterwards are not escaped a second time.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
