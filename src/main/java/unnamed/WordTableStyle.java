/*
 * Reads a style definition. The type attribute sets the style type, and each child of a known kind
 * is stored in the matching inherited field. These kinds are paragraph, character, table, table
 * cell and table row properties.
 */
package unnamed;

import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class WordTableStyle extends StyleProperties {
    public WordTableStyle(XmlPullParser p) {
        super(p);
    }
    public WordTableStyle() {

    }
    @Override
    public final void init() {
        // When the attribute is absent, m_type keeps whatever value it already had.
        String type = getAttribute("type");
        
        if (type != null) {
            m_type = type;
        }
        
        if (children != null) {
            // When two children of the same kind appear, the later one wins. Children of other
            // kinds are ignored.
            for (XmlElement node : (List<XmlElement>) children) {
                if (node instanceof XParagraphProperties) {
                    paragraphProperties = (XParagraphProperties) node;
                }
                else if (node instanceof XCharacterProperties) {
                    characterProperties = (XCharacterProperties) node;
                }
                else if (node instanceof TableProperties) {
                    tableProperties = (TableProperties) node;
                }
                else if (node instanceof WordTableCellProperties) {
                    tableCellProperties = (WordTableCellProperties) node;
                }
                else if (node instanceof TableRowProperties) {
                    tableRowProperties = (TableRowProperties) node;
                }
            }
        }
        
        clear();
    }

}
