/*
 * End-of-paragraph run properties: the character run property class bound to the endParaRPr
 * element name.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class EndParagraphRunProperties extends CharacterRunProperties {

	public EndParagraphRunProperties() {
		super( DrawingMlMainNames.endParaRPr );
	}
	/**
	 * Builds an endParaRPr element from the values of an existing run-properties object.
	 */
	public EndParagraphRunProperties( CharacterRunProperties br ) {
		super( DrawingMlMainNames.endParaRPr, br );
	}
	public EndParagraphRunProperties( XmlPullParser parser ) {
		super( parser );
	}

}
