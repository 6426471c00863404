package unnamed;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element inkTgt, identified by its spid attribute.
 * <br>
 * This element is used to specify that the given ink shape
 * is the target of the described action.<br>
 */
public final class InkTarget extends ShapeTargetBase {

    public InkTarget() {
        super(PresentationMlNames.inkTgt);
    }

    public InkTarget(XmlPullParser pullParser) {
        super(pullParser);
    }

    /**
     * Flagged only when accum contains the raw spid string as a key; the mapped value is not
     * consulted.
     */
    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        shouldBeRoundtripped = accum.containsKey(spid);
    }
}
