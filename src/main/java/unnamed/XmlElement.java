/*
 * Models one parsed XML element: its full name, an attribute table, an ordered child list and a
 * link back to the parent. Both collections are created lazily and stay null until the first
 * attribute or child arrives, so each accessor treats null as empty. parse fills the name and
 * attributes from the parser, addChild links children in both directions, and clone copies the
 * whole subtree. The empty setters give handlers such as ReflectiveHandler a target that
 * subclasses override.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Elemento XML com atributos e elementos filhos.
 */
public class XmlElement 
    extends XmlNode
    implements Convertible, Marshallable, Serializable, Cloneable, Iterable 
{	
    /**
     * Maps attribute name, without prefix, to value; both are interned when filled by parse or
     * setAttribute.
     */
    protected Hashtable attributes;
    /**
     * Children in insertion order; each must be an XmlElement, since the lookups and clone cast
     * every entry.
     */
    protected List children;
    
    /**
     * Transient, so a deserialized element has a null parent until setParent or addChild runs
     * again.
     */
    protected transient XmlElement parent = null;

    public XmlElement() {
    }
    
    public XmlElement(XmlFullName fullName) {
        super(fullName);
    }
    
    /**
     * Reads only the name and attributes at the parser's current position; children are not read
     * here.
     */
    public XmlElement(XmlPullParser parser) {
        parse(parser);
    }

    /**
     * Null children are ignored. Nothing checks for duplicates or removes the child from a
     * previous parent's list, so adding the same child twice lists it twice.
     */
    public void addChild(XmlElement child) { 
        if (child != null) {
            child.setParent(this);
            if (children == null) {
                children = new ArrayList();
            }
            
            children.add(child);
        }
    }

    /**
     * Sets both collections back to null rather than empty, so the counts return 0 and the getters
     * return null; name and parent are kept.
     */
    public void clear() {
        if (attributes != null) {
            attributes.clear();
            attributes = null;
        }
        
        if (children != null) {
            children.clear();
            children = null;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Starts from the superclass copy, then replaces the shared child list with deep copies
        // whose parent is the new clone, so edits to the copy's subtree do not reach the original.
        XmlElement clone = (XmlElement) super.clone();
        
        if (children != null) {
            clone.children = new ArrayList(children.size());
            for (Iterator it=children.iterator(); it.hasNext(); ) {
                XmlElement child = (XmlElement)it.next();
                XmlElement clonedChild = (XmlElement)child.clone();
                clonedChild.parent = clone;
                clone.children.add(clonedChild);
            }
        }

        if (attributes != null) {
            // A new table with the same entries; the key and value strings themselves are shared.
            clone.attributes = new Hashtable(this.attributes);
        }
        
        return clone;
    }

    public void convert(Converter converter) throws IOException {
        converter.convert(this);
    }

    @Override
    public void convert(Object converter) throws IOException {
        // Routes to the typed overload; an argument that is not a Converter throws
        // ClassCastException, as does marshall with a non-Marshaller.
        convert((Converter)converter);
    }

    public String getAttribute(String key) {
        // Null both when no table exists and when the key is missing.
        return (attributes != null) ? (String)attributes.get(key) : null;
    }

    public int getAttributeCount() {
        return (attributes != null) ? attributes.size() : 0;
    }

    public Hashtable getAttributes() {
        // Returns the live table, not a copy, and may return null; getChildren likewise returns
        // the live list or null.
        return attributes;
    }

    public int getChildCount() {
        return (children != null) ? children.size() : 0;
    }
    
    public List getChildren() {
        return children;
    }

    public XmlElement getFirstChild(XmlFullName fname) {
        if (this.getChildren() != null) {
            Iterator it = this.getChildren().iterator();
            while (it.hasNext()) {
                XmlElement se = (XmlElement)it.next();
                // Returns the first match in insertion order by full-name equality, or null if
                // none matches.
                if (se.getFullName().equals(fname))
                    return se;
            }
        }
        return null;
    }
    
    public XmlElement getFirstChild(Class cls) {
        if (this.getChildren() != null) {
            Iterator it = this.getChildren().iterator();
            while (it.hasNext()) {
                XmlElement se = (XmlElement)it.next();
                // isInstance also matches subclasses, so asking for XmlElement.class returns the
                // first child of any type.
                if (cls.isInstance(se))
                    return se;
            }
        }
        return null;
    }
    
    public XmlElement getFirstChild(String localName) {
        if (this.getChildren() != null) {
            Iterator it = this.getChildren().iterator();
            while (it.hasNext()) {
                XmlElement se = (XmlElement)it.next();
                // Compares only the local name, so a child in any namespace can match.
                if (se.getLocalName().equals(localName))
                    return se;
            }
        }
        return null;
    }
    
    public XmlElement getParent() {
        return parent;
    }

    public boolean hasAttribute(String key) {
        // A Hashtable holds no null values, so this is true exactly when the key is present.
        return (attributes != null) ? (attributes.get(key) != null) : false;
    }

    public void init() {
    }

    @Override
    public Iterator iterator() {
        // With no child list, a ChildIterator for this element is returned in place of a list
        // iterator.
        return (this.getChildren() != null) ? this.getChildren().iterator() : new ChildIterator(this);
    }

    public void marshall(Marshaller marshaller, OutputStream os) throws IOException {
        marshaller.marshall(this, os);
    }

    @Override
    public void marshall(Object marshaller, OutputStream os) throws IOException { 
        marshall((Marshaller)marshaller, os);
    }
    
    public void parse(XmlPullParser parser) {
        m_FullName = XmlFullName.of(parser.getNamespace(), parser.getName());

        int numAttribs = parser.getAttributeCount();
        // With no attributes no table is created, so the element keeps a null table and a count of
        // 0.
        if (numAttribs != 0) {
            attributes = new Hashtable();
            for (int i = 0; i < numAttribs; i++) {
                // The prefix is read, but the key uses only the bare name, so p:val="1" and
                // q:val="2" on one tag share the key val, and the later value "2" remains.
                String attrPrefix = parser.getAttributePrefix(i);
                String attrName = parser.getAttributeName(i);
                String attrValue = parser.getAttributeValue(i);
                attributes.containsKey(attrName);
                attributes.put(attrName.intern(), attrValue.intern());
            }
        }
    }

    public String removeAttribute(String key) {
        return (attributes != null) ? (String)attributes.remove(key) : null;
    }

    /**
     * This and the other empty setters do nothing here; subclasses override the ones they need,
     * and ReflectiveHandler calls them on the parent element.
     */
    public void setAdjustRightInd(Boolean b) {
    }

    public void setAfterAutospacing(Boolean b) {
    }

    public void setAlignment(String a) {
    }

    /**
     * Creates the table on first use; both key and value are interned, so a null key or value
     * throws NullPointerException.
     */
    public void setAttribute(String key, String value) {
        if (attributes == null)
            attributes = new Hashtable();
        attributes.put(key.intern(), value.intern());
    }

    public void setAutoSpaceDE(Boolean b) {
    }

    public void setAutoSpaceDN(Boolean b) {
    }

    public void setBasedOn(String s) {
    }

    public void setBeforeAutospacing(Boolean b) {
    }

    public void setBidi(Boolean b) {
    }

    public void setBidi(String b) {
    }

    public void setBooleanBold(Boolean b) {
    }

    public void setBooleanCaps(Boolean b) {
    }

    public void setBooleanDoubleStrike(Boolean b) {
    }

    public void setBooleanEmboss(Boolean b) {
    }

    public void setBooleanEngrave(Boolean b) {
    }

    public void setBooleanItalic(Boolean b) {
    }

    public void setBooleanOutline(Boolean b) {
    }

    public void setBooleanShadow(Boolean b) {
    }

    public void setBooleanSmallCaps(Boolean b) {
    }

    public void setBooleanStrike(Boolean b) {
    }

    public void setBooleanVanish(Boolean b) {
    }
    
    public void setCnfStyle(String s) {
    }

    public void setContextualSpacing(Boolean b) {
    }

    public void setDivID(String s) {
    }

    public void setFloatFontSize(String fontSize) {
    }

    public void setFloatFontSizeBi(String fontSizeCS) {
    }

    public void setKeepLines(Boolean b) {
    }

    public void setKeepWithNext(Boolean b) {
    }

    public void setKinsoku(Boolean b) {
    }

    public void setLink(String link) {
    }

    public void setMirrorIndents(boolean b) {
    }

    public void setName(String name) {
    }

    public void setOutlineLvl(String o) {
    }

    public void setOverflowPunct(boolean b) {
    }

    public void setPageBreakBefore(Boolean b) {
    }

    /**
     * Sets only the back link; it does not add this element to el's child list, which is what
     * addChild does.
     */
    public void setParent(XmlElement el) {
        parent = el;
    }
    
    public void setQFormat(Boolean qf) {
    }

    public void setRtl(Boolean b) {
    }

    public void setStringFontColor(String s) {
    }

    public void setStringHighlightColor(String s) {
    }

    public void setStringUnderline(String s) {
    }

    public void setStringVerticalAlign(String s){
    }

    public void setStyleId(String styleId) {
    }

    public void setStyleName(String styleName) {
    }
    
    public void setUiPriority(String s){
    }

    public void setVerticalAlignment(String a) {
    }

    public void setWidow(Boolean b) {
    }

    @Override
    public String toString() {
        // Prints the full name, then attributes and children only when non-empty; children print
        // through their own toString, so the output covers the whole subtree.
        StringBuilder buf = new StringBuilder();
        buf.append("fullName: " + m_FullName);
        if (attributes != null && attributes.size() > 0)
            buf.append("\nattributes: " + attributes.toString());
        if (children != null && children.size() > 0)
            buf.append("\nchildern: " + children.toString());
        return buf.toString();
    }
}
