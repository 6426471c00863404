/*
 * Holds a slide background's property element so it can be read and written back out. It keeps one
 * fill, two effect groups, an extension list and the shadeToTitle attribute. The container feeds
 * each child to processRoundtrip and each attribute to processAttribute. getRoundtrips and
 * getAttributes then return only the values that were kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class BackgroundProperties extends AbstractRoundtripContainer {
	FillStyle fill;
	private String shadeToTitle;
	private NamespaceGroup effectLst;
	private NamespaceGroup effectDag;
	private NamespaceGroup extensionList;

	@Override
	protected final void processRoundtrip( XmlElement roundtrip ) {
		// A fill is recognised by its type, while the other three are matched by element name; a
		// child that matches none of the four is not kept and is not written back.
		if ( roundtrip instanceof FillStyle ) {
			fill = (FillStyle) roundtrip;
		}
		else if ( roundtrip.getFullName().equals( DrawingMlMainNames.effectDag ) ) {
			effectDag = (NamespaceGroup) roundtrip;
		}
		else if ( roundtrip.getFullName().equals( DrawingMlMainNames.effectLst ) ) {
			effectLst = (NamespaceGroup) roundtrip;
		}
		else if ( roundtrip.getFullName().equals( DrawingMlMainNames.extLst ) ) {
			extensionList = (NamespaceGroup) roundtrip;
		}
	}

	@Override
	protected final void processAttribute( final String key, final String value ) {
		if ( key.equals( "shadeToTitle" ) ) {
			shadeToTitle = value;
		}
	}

	@Override
	public final Hashtable getAttributes() {
		final Hashtable map = new Hashtable();
		if ( shadeToTitle != null ) {
			map.put( "shadeToTitle", shadeToTitle );
		}
		return map;
	}

	@Override
	public final List getRoundtrips() {
		// Output order is fixed (fill, effectDag, effectLst, extension list) whatever order the
		// children were parsed in, and absent parts are skipped.
		final List roundtrips = new ArrayList();

		if ( fill != null ) {
			roundtrips.add( fill );
		}
		if ( effectDag != null )
			roundtrips.add( effectDag );
		if ( effectLst != null )
			roundtrips.add( effectLst );
		if ( extensionList != null ) {
			roundtrips.add( extensionList );
		}
		return roundtrips;
	}
	public BackgroundProperties( XmlPullParser parser ) {
		super( parser );
	}
	public BackgroundProperties() {
		super( PresentationMlNames.bgPr );
	}

}
