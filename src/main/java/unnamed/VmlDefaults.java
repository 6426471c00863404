/*
 * Registers a generic element factory plus named handlers for the VML shape and imagedata
 * elements.
 */
package unnamed;

public final class VmlDefaults extends XmlPartParser {

	public static VmlDefaults INSTANCE;

	public VmlDefaults() {
		addHandler(new XmlElementFactory());
		addHandler(new NamedHandler(VmlNames.shape));
		addHandler(new NamedHandler(VmlNames.imagedata));
	}

}
