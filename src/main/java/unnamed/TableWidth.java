/*
 * Converts between a ColorSpec value and type pair and a width with a string type, mapping types 0
 * to 3 to nil, auto, pct and dxa.
 */
package unnamed;

import java.io.Serializable;

public final class TableWidth extends Object implements Serializable,
		Cloneable {
	public Integer width;
	public String widthType;

	public TableWidth() {
	}

	public TableWidth(ColorSpec colorspec) {
		// A null spec gives width 0 and type nil; an unknown type leaves widthType null.
		width = colorspec == null ? Integer.valueOf(0)
				: Integer.valueOf(colorspec.value);
		switch (colorspec == null ? 0 : colorspec.type) {
		case 0:
			widthType = "nil";
			break;

		case 1:
			widthType = "auto";
			break;

		case 2:
			widthType = "pct";
			break;

		case 3:
			widthType = "dxa";
			break;

		default:
			break;
		}
	}

	public final ColorSpec toRawWidth() {
		ColorSpec colorspec = new ColorSpec();
		// shortValue keeps only the low 16 bits, so 70000 becomes 4464; an unmatched widthType
		// leaves type unset here.
		colorspec.value = width.shortValue();
		if (widthType.equals("nil")) {
			colorspec.type = 0;
		} else if (widthType.equals("auto")) {
			colorspec.type = 1;
		} else if (widthType.equals("pct")) {
			colorspec.type = 2;
		} else if (widthType.equals("dxa")) {
			colorspec.type = 3;
		}
		return colorspec;
	}
}
