/*
 * Wraps the inherited handler lookup so that, when it returns null, an optional
 * DefaultElementFactory handles the element instead.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class FallbackElementParser extends XmlPartParser {

	private final ElementHandler fallback;

	public FallbackElementParser(boolean withDefault) {
		if (withDefault)
			fallback = new DefaultElementFactory();
		else
			fallback = null;
	}

	@Override
	protected final ElementHandler findHandler(XmlPullParser parser, XmlElement element) {
		ElementHandler h = super.findHandler(parser, element);
		// When withDefault is false the fallback is null, so an unmatched element still yields
		// null.
		return (h == null) ? fallback : h;
	}

}
