/*
 * Marshaller subclass that adds only a public static INSTANCE field with no initializer.
 */
package unnamed;

public final class ImageMarshaller extends Marshaller {
	public static ImageMarshaller INSTANCE;
}
