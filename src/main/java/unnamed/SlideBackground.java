/*
 * Slide background element: it keeps either a theme fill reference or inline background
 * properties, plus the bwMode attribute. A slide's init reads the reference and properties
 * directly from the package-visible fields. Children of any other kind are not kept for output.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class SlideBackground extends AbstractRoundtripContainer {
	FillStyleReference bgRef;
	BackgroundProperties bgPr;
	private String bwMode;

	@Override
	protected final void processRoundtrip(XmlElement roundtrip) {
		if ( roundtrip instanceof FillStyleReference ) {
			this.bgRef = (FillStyleReference) roundtrip;
		}
		else if ( roundtrip instanceof BackgroundProperties ) {
			this.bgPr = (BackgroundProperties) roundtrip;
		}
	}

	@Override
	protected final void processAttribute( final String key, final String value ) {
		if ( key.equals( "bwMode" ) ) {
			bwMode = value;
		}
	}

	@Override
	public final Hashtable getAttributes() {
		final Hashtable map = new Hashtable();
		if ( bwMode != null ) {
			map.put( "bwMode", bwMode );
		}
		return map;
	}

	@Override
	public final List getRoundtrips() {
		// Properties are written before the reference whichever order they were parsed in, and a
		// missing one is skipped.
		final List roundtrips = new ArrayList();
		if ( bgPr != null ) {
			roundtrips.add( bgPr );
		}
		if ( bgRef != null ) {
			roundtrips.add( bgRef );
		}
		return roundtrips;
	}


	public SlideBackground( XmlPullParser parser ) {
		super( parser );
	}

	public SlideBackground() {
		super( PresentationMlNames.bg );
	}
}
