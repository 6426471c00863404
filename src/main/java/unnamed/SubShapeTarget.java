/*
 * Sub-shape target whose roundtrip flag is just whether accum holds its spid string as a key.
 */
package unnamed;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element subSp, identified by its spid attribute.
 */
public final class SubShapeTarget extends ShapeTargetBase {

    public SubShapeTarget() {
        super(PresentationMlNames.subSp);
    }

    public SubShapeTarget(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        // A missing spid looks up a null key, which a HashMap finds only if null was stored.
        shouldBeRoundtripped = accum.containsKey(spid);
    }
}
