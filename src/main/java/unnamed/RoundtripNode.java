package unnamed;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Signifies a container which may shallow-roundtrip its children if necessary.
*/
public abstract class RoundtripNode
		extends AbstractRoundtripContainer {

	/**
	 * Specifies whether the current element shall be roundtripped to output.
	 */
	public boolean shouldBeRoundtripped;

	/**
	 * shouldBeRoundtripped starts false. Until resolveRoundtrip runs, the shown subclasses return
	 * null from getRoundtrips.
	 */
	public RoundtripNode(XmlFullName fullName) {
		super(fullName);
	}

	public RoundtripNode(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * This method is responsible for recursively resolving what sub-elements this
	 * node should shallow-roundtrip to the output, in addition to itself.
	 *
	 * @param usedParentShapeIdSet shape ids whose animation elements shall be roundtripped
	 */
	public abstract void resolveRoundtrip(HashMap usedParentShapeIdSet);
}
