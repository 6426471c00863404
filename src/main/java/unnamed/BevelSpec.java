/*
 * Holds a bevel's width, height and preset name, each nullable and set only through the
 * constructor.
 */
package unnamed;

public final class BevelSpec {
	private Integer width;
	private Integer height;
	private String preset;

	public BevelSpec(Integer width, Integer height, String preset) {
		this.width = width;
		this.height = height;
		this.preset = preset;
	}
}
