package unnamed;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element sldTgt.
 * <br>
 * This element is used to specify that the given slide
 * is the target of the described action; it is always roundtripped.
 */
public final class SlideTarget extends ShapeTargetBase {

    public SlideTarget() {
        super(PresentationMlNames.sldTgt);
    }

    public SlideTarget(XmlPullParser pullParser) {
        super(pullParser);
    }

    /**
     * Always flagged, whatever accum holds; no spid lookup is made.
     */
    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        shouldBeRoundtripped = true;
    }

}
