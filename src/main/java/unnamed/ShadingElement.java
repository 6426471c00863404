/*
 * Holds the attributes of a shading element: a pattern value, colour, fill and five theme
 * settings, all as strings. init copies them from the parsed attributes, and the getters expose
 * them through ShadingAttributes. The Externalizable methods write the serial version, then a
 * bitmask of non-null fields, then each present string, and read them back in the same order.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.xmlpull.v1.XmlPullParser;

public final class ShadingElement extends XmlElement implements ShadingAttributes,
		Externalizable {
	private static final long serialVersionUID = 3110644317582179806L;
	public String fill;
	public String val;
	public String color;
	private String themeColor;
	private String themeFill;
	private String themeFillShade;
	private String themeFillTint;
	private String themeShade;

	public ShadingElement() {
	}

	public ShadingElement(XmlPullParser xmlpullparser) {
		super(xmlpullparser);
	}

	@Override
	public final String getVal() {
		return val;
	}

	@Override
	public final String getColor() {
		return color;
	}

	@Override
	public final String getFill() {
		return fill;
	}

	@Override
	public final String getThemeColor() {
		return themeColor;
	}

	@Override
	public final String getThemeFill() {
		return themeFill;
	}

	@Override
	public final String getThemeFillShade() {
		return themeFillShade;
	}

	@Override
	public final String getThemeFillTint() {
		return themeFillTint;
	}

	@Override
	public final String getThemeShade() {
		return themeShade;
	}

	@Override
	public final void init() {
		// super.init() runs first, each attribute is copied next, and clear() runs only after all
		// eight have been read.
		super.init();
		val = getAttribute("val");
		color = getAttribute("color");
		fill = getAttribute("fill");
		themeColor = getAttribute("themeColor");
		themeFill = getAttribute("themeFill");
		themeFillShade = getAttribute("themeFillShade");
		themeFillTint = getAttribute("themeFillTint");
		themeShade = getAttribute("themeShade");
		clear();
	}

	@Override
	public final void readExternal(ObjectInput input) throws IOException {
		StreamUtils.verifySerialVersion(serialVersionUID, this, input);
		int i;
		// Fields whose bit is clear are left untouched, so on a fresh instance they remain null.
		if ((i = input.readInt()) != 0) {
			if ((i & 1) != 0) {
				val = input.readUTF();
			}
			if ((i & 2) != 0) {
				color = input.readUTF();
			}
			if ((i & 4) != 0) {
				fill = input.readUTF();
			}
			if ((i & 8) != 0) {
				themeColor = input.readUTF();
			}
			if ((i & 0x10) != 0) {
				themeFill = input.readUTF();
			}
			if ((i & 0x20) != 0) {
				themeFillShade = input.readUTF();
			}
			if ((i & 0x40) != 0) {
				themeFillTint = input.readUTF();
			}
			if ((i & 0x80) != 0) {
				themeShade = input.readUTF();
			}
		}
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		// Bits follow the field order: 1 val, 2 color, 4 fill, 8 themeColor, 0x10 themeFill, 0x20
		// themeFillShade, 0x40 themeFillTint, 0x80 themeShade; e.g. only val and fill set gives
		// mask 5.
		int i = 0;
		if (val != null) {
			i = 1;
		}
		if (color != null) {
			i |= 2;
		}
		if (fill != null) {
			i |= 4;
		}
		if (themeColor != null) {
			i |= 8;
		}
		if (themeFill != null) {
			i |= 0x10;
		}
		if (themeFillShade != null) {
			i |= 0x20;
		}
		if (themeFillTint != null) {
			i |= 0x40;
		}
		if (themeShade != null) {
			i |= 0x80;
		}
		output.writeLong(serialVersionUID);
		output.writeInt(i);
		if (i != 0) {
			if ((i & 1) != 0) {
				// writeUTF uses modified UTF-8 and throws UTFDataFormatException for a string
				// whose encoding exceeds 65535 bytes.
				output.writeUTF(val);
			}
			if ((i & 2) != 0) {
				output.writeUTF(color);
			}
			if ((i & 4) != 0) {
				output.writeUTF(fill);
			}
			if ((i & 8) != 0) {
				output.writeUTF(themeColor);
			}
			if ((i & 0x10) != 0) {
				output.writeUTF(themeFill);
			}
			if ((i & 0x20) != 0) {
				output.writeUTF(themeFillShade);
			}
			if ((i & 0x40) != 0) {
				output.writeUTF(themeFillTint);
			}
			if ((i & 0x80) != 0) {
				output.writeUTF(themeShade);
			}
		}
	}
}
