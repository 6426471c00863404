/*
 * Holds VML-namespace names for the shape and imagedata elements as shared XmlFullName constants.
 */
package unnamed;

public final class VmlNames {
    public static final XmlFullName imagedata = new XmlFullName("urn:schemas-microsoft-com:vml", "imagedata");
    public static final XmlFullName shape = new XmlFullName("urn:schemas-microsoft-com:vml", "shape");
}
