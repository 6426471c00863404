/*
 * Holds an audio timing element parsed from XML, keeping its isNarration flag and its media child,
 * and decides whether the element is copied to output. The parser hands children to
 * processRoundtrip and attributes to processAttribute. resolveRoundtrip must run before
 * getRoundtrips, since getRoundtrips reads the flag it sets and the flag simply mirrors the media
 * child's decision.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
* Represents the audio effect node used in animations to make sounds/narration
 * play during an animation effect
*/
public final class AudioNode extends RoundtripNode implements Roundtrippable {

	// Attributes
	private Boolean isNarration;
	// Containers
	private MediaNode cMediaNode;

	public AudioNode() {
		super(PresentationMlNames.audio);
	}

	public AudioNode(XmlPullParser parser) {
		super(parser);
	}

	protected final void processRoundtrip(XmlElement child) {
		if (child instanceof MediaNode) {
			cMediaNode = (MediaNode) child;
		}
	}

	protected final void processAttribute(String name,String value) {
		if (name.equals("isNarration")) {
			// Only "true" or "1" give true; any other value that is present, such as "0", stores
			// false rather than leaving the field null.
			isNarration = value.equals("true") || value.equals("1");
		}
	}

	public final void resolveRoundtrip(HashMap usedParentShapeIdSet) {
		shouldBeRoundtripped = false;

		if (cMediaNode != null) {
			cMediaNode.resolveRoundtrip(usedParentShapeIdSet);
			if (!shouldBeRoundtripped) {
				shouldBeRoundtripped = cMediaNode.shouldBeRoundtripped;
			}
		}
	}

	public final Hashtable getAttributes() {
		Hashtable attrs = new Hashtable();
		if (isNarration != null) {
			attrs.put("isNarration", isNarration.toString());
		}
		return attrs;
	}

	public final List getRoundtrips() {
		List elements = null;

		if (shouldBeRoundtripped) {
			elements = new ArrayList();
			if (cMediaNode != null) {
				elements.add(cMediaNode);
			}
		}

		return elements;
	}

}
