/*
 * XML element carrying a camera and a light rig, both null until assigned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class Scene3D extends XmlElement {
    public Camera camera;
    public LightRig lightRig;

    public Scene3D(XmlPullParser xmlparser) {
        super(xmlparser);
    }
}
