/*
 * A block container that tracks nesting depth with a byte counter: setReadOnly(true) raises it,
 * setReadOnly(false) lowers it, and isFinished reports whether it is above zero.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TableAwareBlock extends BlockIdContainer {
	/**
	 * Raw counter returned by getFlags; as a byte it wraps from 127 to -128.
	 */
	private byte inTable = 0;
    public String type;
    public Integer id;
    Document m_document ;

    public TableAwareBlock(Document document) {
		super(document);
	}

	public TableAwareBlock(XmlPullParser xmlpullparser, PropertyBinding propertybinding, Document document) {
		super(xmlpullparser, propertybinding, document);
        m_document = document ;
	}

	@Override
	public final byte getFlags() {
		return inTable;
	}

	@Override
	public final BaseParagraphProperties getGeometry() {
		return null;
	}

	@Override
	public final void setReadOnly(boolean flag) {
		if (flag) {
			inTable++;
		} else {
			inTable--;
		}
	}

	@Override
	public final boolean isFinished() {
		return inTable > 0;
	}

	@Override
	public final void init() {
		if (children != null) {
			// Style lookups for shape children run before super.init(); only a child that is also
			// a WordParagraph passes its style id, and the others pass null.
			for (XmlElement xmlelement : (List<XmlElement>) children) {
                if ( xmlelement instanceof AbstractShape ) {
                    getStyles().getStyle( xmlelement instanceof WordParagraph ? ((WordParagraph)xmlelement).getStyleId() : null) ;
                }
            }
		}
        super.init() ;
        m_document.setReadOnly(false) ;
	}
}
