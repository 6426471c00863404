/*
 * One text run: its string plus its character properties. The string lives in a child element with
 * a text attribute; init reads it, and getRoundtrips rebuilds that child from the current text
 * each time it writes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.xmlpull.v1.XmlPullParser;

public class TextRun extends RoundtripObject {
	protected CharacterRunProperties props;
	private String text;

	public TextRun( XmlPullParser structureNode ) {
		super( structureNode );
	}

	/**
	 * A new run starts with its own empty property element, added as a child so it is written out.
	 */
	public TextRun() {
		super( DrawingMlMainNames.r );
		props = new CharacterRunProperties();
		addChild(props);
	}

	public void setText( String value ) {
		this.text = value;
	}

	public String getText() {
		return this.text;
	}
	public CharacterRunProperties getProps() {
		return this.props;
	}
	/**
	 * With no properties yet, the given object is adopted as is; otherwise its values are merged
	 * into the existing ones.
	 */
	public final void mergeProperties( final CharacterRunProperties props ) {
		if (this.props == null) {
			this.props = props;
		} else {
			this.props.mergeProps(props);
		}
	}
	@Override
	public List getRoundtrips() {
		// Removes any existing text element first so repeated calls never add a second one; it
		// works on a copy to avoid changing the list while looping over it.
		for (XmlElement xml : new ArrayList<XmlElement>(roundtrips)) {
			if (xml.getFullName().equals(DrawingMlMainNames.t))
				roundtrips.remove(xml);
		}
		XmlElement textXML = new XmlElement( DrawingMlMainNames.t );
		// A null text is written as an empty string.
		textXML.setAttribute( "text", getText() == null ? "" : getText() );
		roundtrips.add( textXML );
		return roundtrips;
	}

	@Override
	public void init() {
		super.init();
		if (children == null) return;		
		// If several text elements or property elements are present, the last of each wins.
		for (XmlElement tXml : (List<XmlElement>)children ){
			if (tXml.getFullName().equals(DrawingMlMainNames.t)){ 
				text = tXml.getAttribute("text");
			}
			else if (tXml instanceof CharacterRunProperties){ 
				props = (CharacterRunProperties)tXml;
			} 
		}		
	}
}
