/*
 * Reads a text body's autofit settings during init: the vert attribute, the shrink values from a
 * normAutofit child and the flatTx flag. The values are left public for text layout.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TextBodyAutofit extends RoundtripObject {
	public boolean flatTx;
	/**
	 * Stays at this value when there is no normAutofit child or it has no fontScale attribute.
	 */
	public int fontScale = 100000;
	public int lnSpcReduction;
	String orientation;
	
	@Override
	public final void init() {
		if ( hasAttribute( "vert" ) ) {
			orientation = getAttribute( "vert" );
		}
		if ( getChildCount() > 0 ) {
			for ( final Iterator it = getChildren().iterator(); it.hasNext(); ) {
				XmlElement roundtrip = (XmlElement) it.next();
				if ( roundtrip.getFullName().equals( DrawingMlMainNames.normAutofit ) ) {
					if ( roundtrip.hasAttribute( "fontScale" ) ) {
						// Integer.parseInt throws NumberFormatException if the attribute is not a
						// plain integer.
						fontScale = Integer.parseInt( roundtrip.getAttribute( "fontScale" ) );
						
					}
					if ( roundtrip.hasAttribute( "lnSpcReduction" ) ) {
						lnSpcReduction = Integer.parseInt( roundtrip.getAttribute( "lnSpcReduction" ) );
					}

				}
				if ( roundtrip.getFullName().equals( DrawingMlMainNames.flatTx ) ) {
					flatTx = true;
				}
			}			
		}
		// The base init runs last, after the fields are set from the children.
		super.init();
	}

	public TextBodyAutofit( XmlPullParser parser ) {
		super( parser );
	}

}
