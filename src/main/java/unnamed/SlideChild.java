/*
 * An element inside a slide that, during init, records its owning slide and its id attribute.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SlideChild extends NamespacedObject {
	public BaseSlide abstractSlide;
	public String id;

	public SlideChild( final XmlPullParser structureNode ) {
		super( structureNode );
	}
	@Override
	public final void init() {
		XmlElement roundtripBase = getParent();
		// Needs a slide somewhere above; the walk has no null check, so init must only run once
		// the element is attached under one.
		while ( !( roundtripBase instanceof BaseSlide ) ) {
			roundtripBase = roundtripBase.getParent();
		}
		abstractSlide = (BaseSlide) roundtripBase;
		id = getAttribute( "id" );
	}
}
