/*
 * Holds the six paragraph border sides as BorderData objects. init fills them from the parsed
 * child elements, and the Externalizable methods save and restore only the sides that are set.
 * writeExternal emits the serial version, then a bitmask, then the present sides in bit order, and
 * readExternal expects exactly that layout.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

public class ParagraphBorders extends XmlElement implements Externalizable {
	private static final long serialVersionUID = 1939498825282729113L;
	public BorderData bar;
	public BorderData between;
	public BorderData bottom;
	public BorderData left;
	public BorderData right;
	public BorderData top;

	@Override
	public void init() {
		// Children are matched by namespace and local name together, so an element with one of
		// these names in another namespace is ignored.
		XmlFullName xmlfullname = XmlFullName.of(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"bar");
		XmlFullName xmlfullname1 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"between");
		XmlFullName xmlfullname2 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"bottom");
		XmlFullName xmlfullname3 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"left");
		XmlFullName xmlfullname4 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"right");
		XmlFullName xmlfullname5 = XmlFullName
				.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"top");
		if (children != null) {
			// Each child is tested against the six names in turn; a child matching none is
			// skipped, and a repeated side overwrites the earlier one, so the last occurrence
			// wins.
			for (XmlElement xmlelement : (List<XmlElement>) children) {
				if (xmlfullname.equals(xmlelement.getFullName())) {
					bar = new BorderData(xmlelement);
					continue;
				}
				if (xmlfullname1.equals(xmlelement.getFullName())) {
					between = new BorderData(xmlelement);
					continue;
				}
				if (xmlfullname2.equals(xmlelement.getFullName())) {
					bottom = new BorderData(xmlelement);
					continue;
				}
				if (xmlfullname3.equals(xmlelement.getFullName())) {
					left = new BorderData(xmlelement);
					continue;
				}
				if (xmlfullname4.equals(xmlelement.getFullName())) {
					right = new BorderData(xmlelement);
					continue;
				}
				if (xmlfullname5.equals(xmlelement.getFullName())) {
					top = new BorderData(xmlelement);
				}
			}

		}
		// clear() runs only after every matching child has been turned into a BorderData field.
		clear();
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException {
		// The version is checked before the mask is read, matching the long that writeExternal
		// writes first.
		StreamUtils.verifySerialVersion(serialVersionUID, this, input);
		int i;
		// A zero mask means no side was saved, so every field keeps its current value.
		if ((i = input.readInt()) != 0) {
			if ((i & 1) != 0) {
				bar = (BorderData) StreamUtils.readObjectOrThrow(input);
			}
			if ((i & 2) != 0) {
				between = (BorderData) StreamUtils.readObjectOrThrow(input);
			}
			if ((i & 4) != 0) {
				bottom = (BorderData) StreamUtils.readObjectOrThrow(input);
			}
			if ((i & 8) != 0) {
				left = (BorderData) StreamUtils.readObjectOrThrow(input);
			}
			if ((i & 0x10) != 0) {
				right = (BorderData) StreamUtils.readObjectOrThrow(input);
			}
			if ((i & 0x20) != 0) {
				top = (BorderData) StreamUtils.readObjectOrThrow(input);
			}
		}
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Bits are 1 bar, 2 between, 4 bottom, 8 left, 0x10 right, 0x20 top; e.g. only bottom and
		// top set gives 0x24 (36), followed by bottom then top.
		int i = 0;
		if (bar != null) {
			i = 1;
		}
		if (between != null) {
			i |= 2;
		}
		if (bottom != null) {
			i |= 4;
		}
		if (left != null) {
			i |= 8;
		}
		if (right != null) {
			i |= 0x10;
		}
		if (top != null) {
			i |= 0x20;
		}
		output.writeLong(serialVersionUID);
		output.writeInt(i);
		// Objects are written in the same bit order readExternal reads them; changing one order
		// without the other assigns sides to the wrong fields.
		if (i != 0) {
			if ((i & 1) != 0) {
				output.writeObject(bar);
			}
			if ((i & 2) != 0) {
				output.writeObject(between);
			}
			if ((i & 4) != 0) {
				output.writeObject(bottom);
			}
			if ((i & 8) != 0) {
				output.writeObject(left);
			}
			if ((i & 0x10) != 0) {
				output.writeObject(right);
			}
			if ((i & 0x20) != 0) {
				output.writeObject(top);
			}
		}
	}
}
