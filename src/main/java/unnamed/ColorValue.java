package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * The base class for elements that contain a color value.
 */
public abstract class ColorValue extends XmlElement {

	protected ColorValue() {
		super();
	}

	/**
	 * The constructors mirror XmlElement's: empty, read from a parser, or built for a given
	 * element name.
	 */
	public ColorValue(XmlPullParser xpp) {
		super(xpp);
	}

	public ColorValue(XmlFullName elementName) {
		super(elementName);
	}

	/**
	 * Returns the color.
	 * @return the color.
	 */
	public abstract Integer getValue();

	/**
	 * Resolves this color with the given resolver.
	 */
	public abstract ColorValue resolve(ColorResolver resolver);
}
