package unnamed;

/**
 * Read access to a shading (w:shd): pattern value, pattern colour, fill and their theme variants,
 * each as the attribute's raw string or null. ShadingElement is the implementation.
 */
public interface ShadingAttributes
{
	public abstract String getVal();

	public abstract String getColor();

	public abstract String getFill();

	public abstract String getThemeColor();

	public abstract String getThemeFill();

	public abstract String getThemeFillShade();

	public abstract String getThemeFillTint();

	public abstract String getThemeShade();
}
