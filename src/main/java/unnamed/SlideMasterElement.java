/*
 * Holds a slide master's content. It resolves a colour name through its own colour map and then
 * its theme. Its init gathers the ids of its layouts and its title, body and other text styles
 * keyed by paragraph level. Layouts and slides reach this master for colours and theme through
 * their own resolveIndex and getThemeData, so a name a layout does not override ends up here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class SlideMasterElement extends BaseSlide implements ColorResolver {
    /**
     * Level styles from the titleStyle, bodyStyle and otherStyle lists of txStyles, keyed by
     * paragraphLevel and filled by init.
     */
    HashMap titleLevelProperties = new HashMap();
    HashMap bodyLevelProperties = new HashMap();
    HashMap otherLevelProperties = new HashMap();
    /**
     * The id attribute of each child of sldLayoutIdLst, in document order.
     */
    public List slideLayoutIds = new ArrayList();

    public SlideMasterElement(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    /**
     * Maps the name through colorMap, falling back to the name itself, and lets the theme resolve
     * the result; if colorMap maps tx1 to dk1, the theme resolves dk1.
     */
    @Override
    public final int resolveIndex(String str) {
        String mappedName = (String) this.colorMap.get(str);
        if (mappedName == null) {
            mappedName = str;
        }
        return ((SlideMaster) this.context).getTheme().resolveIndex(mappedName);
    }

    @Override
    public final Theme getThemeData() {
        return ((SlideMaster) this.context).getTheme();
    }

    /**
     * resolveIndex reads these entries; a second call for the same name replaces the first.
     */
    public final void mapColor(String str, String value) {
        this.colorMap.put(str, value);
    }

    @Override
    public final void collectShapes(List list) {
        super.collectShapes(list);
        ((SlideMaster) this.context).getTheme();
    }

    @Override
    public final void init() {
        super.init();
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            XmlElement xmlElement = (XmlElement) it.next();
            // Every child of the list is taken as a layout entry, whatever its element name.
            if (xmlElement.getFullName().equals(PresentationMlNames.sldLayoutIdLst)) {
                Iterator it2 = xmlElement.getChildren().iterator();
                while (it2.hasNext()) {
                    this.slideLayoutIds.add(((XmlElement) it2.next()).getAttribute("id"));
                }
            }
            // Only LevelStyle children of the three named style lists are kept, and other children
            // and lists are ignored. A later level style with the same paragraphLevel replaces an
            // earlier one in its map.
            if (XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "txStyles").equals(xmlElement.getFullName())) {
                Iterator it3 = xmlElement.getChildren().iterator();
                while (it3.hasNext()) {
                    XmlElement xmlElement2 = (XmlElement) it3.next();
                    HashMap hashMap;
                    Iterator it4;
                    XmlElement xmlElement3;
                    if (XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "titleStyle").equals(xmlElement2.getFullName())) {
                        Iterator it5 = xmlElement2.getChildren().iterator();
                        while (it5.hasNext()) {
                            xmlElement3 = (XmlElement) it5.next();
                            if (xmlElement3 instanceof LevelStyle) {
                                LevelStyle levelStyle = (LevelStyle) xmlElement3;
                                hashMap = this.titleLevelProperties;
                                hashMap.put(levelStyle.paragraphLevel, levelStyle);
                            }
                        }
                    } else if (XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "bodyStyle").equals(xmlElement2.getFullName())) {
                        it4 = xmlElement2.getChildren().iterator();
                        while (it4.hasNext()) {
                            xmlElement3 = (XmlElement) it4.next();
                            if (xmlElement3 instanceof LevelStyle) {
                                LevelStyle levelStyle2 = (LevelStyle) xmlElement3;
                                hashMap = this.bodyLevelProperties;
                                hashMap.put(levelStyle2.paragraphLevel, levelStyle2);
                            }
                        }
                    } else if (XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "otherStyle").equals(xmlElement2.getFullName())) {
                        it4 = xmlElement2.getChildren().iterator();
                        while (it4.hasNext()) {
                            xmlElement3 = (XmlElement) it4.next();
                            if (xmlElement3 instanceof LevelStyle) {
                                LevelStyle levelStyle3 = (LevelStyle) xmlElement3;
                                hashMap = this.otherLevelProperties;
                                hashMap.put(levelStyle3.paragraphLevel, levelStyle3);
                            }
                        }
                    }
                }
            }
        }
    }
}
