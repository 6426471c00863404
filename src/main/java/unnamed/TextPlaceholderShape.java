/*
 * A placeholder shape that carries text. It reports whether it has text, excluding date and
 * slide-number placeholders. It adds its fill's references to the slide's id set and tells whether
 * a slide placeholder is still empty.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public final class TextPlaceholderShape extends SlideShape { 

	public TextPlaceholderShape(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final void collectShapes( final List sc ) {
		// Adds nothing to sc; the only work done is the getFill call.
		if ( getFill() != null ) {
			getFill();
		}
	}

	@Override
	public final boolean hasText() {
		// dt - 日期
		if ( "dt".equals( phType ) ) return false;
		// sldNum - 编号
		if ( "sldNum".equals( phType ) ) return false;
		return textBody != null;
	}


	@Override
	public final void collectIds( final Set ids ) {
		if ( getFill() != null ) {
			getFill().collectReferences( ids );
		}
	}
	/**
	 * True only on a slide (not a layout or master), for a typed placeholder whose runs all have
	 * null or empty text. For example, one paragraph whose single run has text "" gives true. The
	 * loops stop at the first run with text.
	 */
	public final boolean isEmptyPlaceholder() {
		boolean hasText = false;
		if ( abstractSlide instanceof SlideElement ) {
			if ( textBody != null ) {
				for ( final Iterator itP = textBody.paragraphs.iterator(); itP.hasNext(); ) {
					final DrawingMlParagraph paragraph = (DrawingMlParagraph) itP.next();
					for ( final Iterator itR = paragraph.runs.iterator(); itR.hasNext(); ) {
						TextRun run = (TextRun) itR.next();
						if ( run != null && run.getText() != null && run.getText().length() > 0 ) {
							hasText = true;
							break;
						}
					}
					if ( hasText ) {
						break;
					}
				}
			}
			if ( !hasText && phType != null ) {
				return true;
			}
		}
		return false;
	}
	@Override
	public final void init() {
		super.init();
		clear();
	}
}
