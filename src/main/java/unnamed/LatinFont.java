/*
 * Holds the Latin font element's four attributes (typeface, charset, pitchFamily, panose), filled
 * by processAttribute during parsing. getAttributes hands back those that were set so they can be
 * written out again. The element keeps no children.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class LatinFont extends AbstractRoundtripContainer {

	private String panose;
	public String charset;
	public String typeface;
	public String pitchFamily;

	/**
	 * Children are ignored, so none are kept.
	 */
	@Override
	protected final void processRoundtrip( XmlElement roundtrip ) {
	}

	@Override
	protected final void processAttribute( final String key, final String value ) {
		if ( key.equals( "charset" ) ) {
			charset = value;
		}
		else if ( key.equals( "panose" ) ) {
			panose = value;
		}
		else if ( key.equals( "pitchFamily" ) ) {
			pitchFamily = value;
		}
		else if ( key.equals( "typeface" ) ) {
			typeface = value;
		}
	}

	/**
	 * Only attributes that were present when parsed, or set since, are written; the others are
	 * left out rather than written empty.
	 */
	@Override
	public final Hashtable getAttributes() {
		final Hashtable map = new Hashtable();
		if ( charset != null ) {
			map.put( "charset", charset );
		}
		if ( panose != null ) {
			map.put( "panose", panose );
		}
		if ( pitchFamily != null ) {
			map.put( "pitchFamily", pitchFamily );
		}
		if ( typeface != null ) {
			map.put( "typeface", typeface );
		}
		return map;
	}

	/**
	 * Returns null rather than an empty list; callers must allow for that.
	 */
	@Override
	public final List getRoundtrips() {
		final List roundtrips = null;		
		
		return roundtrips;
	}

	@Override
	public final void init() {
		super.init();
	}

	public LatinFont( XmlPullParser parser ) {
		super( parser );
	}
	public LatinFont() {
		super( DrawingMlMainNames.latin );
	}
}
