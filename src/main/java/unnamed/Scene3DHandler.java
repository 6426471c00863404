/*
 * Builds a Scene3D for DrawingML scene3d and, in attach after its children are parsed, turns its
 * camera and lightRig children into Camera and LightRig values. The camera reads prst and fov, the
 * light rig reads rig and dir, and both read lat, lon and rev from their rot children. Absent
 * attributes stay null. Numeric attributes go through Integer.valueOf, so a non-integer value
 * throws NumberFormatException.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class Scene3DHandler extends ElementHandler {
    public Scene3DHandler() {
        this.m_FullName = DrawingMlMainNames.scene3d;
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new Scene3D(xmlPullParser);
    }

    @Override
    public final void attach(XmlPullParser xmlPullParser, XmlElement parent, XmlElement element) {
        Scene3D scene3D = (Scene3D) element;
        List<XmlElement> children = scene3D.getChildren();
        if (children != null) {
            for (XmlElement child : children) {
                if (child.getFullName().equals(DrawingMlMainNames.camera)) {
                    // Each camera starts with all values null, so nothing carries over from an
                    // earlier camera child.
                    Integer lat = null;
                    Integer lon = null;
                    Integer rev = null;
                    Integer fov = null;
                    String prst = child.hasAttribute("prst") ? child.getAttribute("prst") : null;
                    if (child.hasAttribute("fov")) {
                        fov = Integer.valueOf(child.getAttribute("fov"));
                    }
                    List<XmlElement> cameraChildren = child.getChildren();
                    if (cameraChildren != null) {
                        lat = null;
                        rev = null;
                        // If more than one rot child sets the same attribute, the last one wins.
                        for (XmlElement rotation : cameraChildren) {
                            if (rotation.getFullName().equals(DrawingMlMainNames.rot)) {
                                if (rotation.hasAttribute("lat")) {
                                    lat = Integer.valueOf(rotation.getAttribute("lat"));
                                }
                                if (rotation.hasAttribute("lon")) {
                                    lon = Integer.valueOf(rotation.getAttribute("lon"));
                                }
                                if (rotation.hasAttribute("rev")) {
                                    rev = Integer.valueOf(rotation.getAttribute("rev"));
                                }
                            }
                        }
                    }
                    // fov is read first but passed last. For example, prst=perspectiveFront and
                    // fov=5400000 with a rot of lat=0 lon=0 rev=0 give Camera(perspectiveFront, 0,
                    // 0, 0, 5400000). A later camera child replaces this one.
                    scene3D.camera = new Camera(prst, lat, lon, rev, fov);
                }
                if (child.getFullName().equals(DrawingMlMainNames.lightRig)) {
                    String dir = null;
                    Integer lat = null;
                    Integer lon = null;
                    Integer rev = null;
                    String rig = child.hasAttribute("rig") ? child.getAttribute("rig") : null;
                    if (child.hasAttribute("dir")) {
                        dir = child.getAttribute("dir");
                    }
                    List<XmlElement> lightRigChildren = child.getChildren();
                    if (lightRigChildren != null) {
                        lat = null;
                        rev = null;
                        // Rotation is handled the same way as for the camera: for each attribute,
                        // the last matching rot wins.
                        for (XmlElement rotation : lightRigChildren) {
                            if (rotation.getFullName().equals(DrawingMlMainNames.rot)) {
                                if (rotation.hasAttribute("lat")) {
                                    lat = Integer.valueOf(rotation.getAttribute("lat"));
                                }
                                if (rotation.hasAttribute("lon")) {
                                    lon = Integer.valueOf(rotation.getAttribute("lon"));
                                }
                                if (rotation.hasAttribute("rev")) {
                                    rev = Integer.valueOf(rotation.getAttribute("rev"));
                                }
                            }
                        }
                    }
                    // For example, rig=threePt and dir=t with a rot that has only rev=1200000 give
                    // LightRig(threePt, t, null, null, 1200000). A later lightRig replaces this
                    // one.
                    scene3D.lightRig = new LightRig(rig, dir, lat, lon, rev);
                }
            }
        }
    }
}
