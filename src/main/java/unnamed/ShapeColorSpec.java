/*
 * Pairs a color value with an optional amount; both fields start null.
 */
package unnamed;

public final class ShapeColorSpec {
	public ColorValue color;
	public Integer amount;
}
