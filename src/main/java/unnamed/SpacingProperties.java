/*
 * Holds paragraph spacing: space before and after, their line-based and auto-spacing variants, and
 * line spacing with its rule. init parses these from element attributes, and -1 marks before,
 * after and line as not given. Serialization writes a bitmask of the fields that differ from their
 * defaults, then those values in bit order, and readExternal restores only the flagged ones.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class SpacingProperties extends XmlElement implements
		Externalizable {
	private static final long serialVersionUID = 7764015315267715008L;
	public int after;
	public boolean afterAutoSpacing;
	private int afterLines;
	public int before;
	public boolean beforeAutoSpacing;
	private int beforeLines;
	public int line;
	private boolean lineAttributePresent;
	public String lineRule;

	/**
	 * afterLines and beforeLines default to 0 here. Deserialization through Externalizable calls
	 * this no-arg constructor, so unflagged fields read back as these defaults.
	 */
	public SpacingProperties() {
		after = -1;
		before = -1;
		line = -1;
	}

	/**
	 * Shallow copy through super.clone(); if cloning fails the error is logged and null is
	 * returned instead of an exception being thrown.
	 */
	@Override
	public final Object clone() {
		SpacingProperties spacingproperties = null;
		try {
			spacingproperties = (SpacingProperties) super.clone();
		} catch (CloneNotSupportedException clonenotsupportedexception) {
			Log.error("clone() Whoops. SpacingProperties are no more cloneable. ",
					clonenotsupportedexception);
		}
		return spacingproperties;
	}

	@Override
	public final void init() {
		String s = getAttribute("after");
		if (s != null) {
			// Integer.parseInt throws NumberFormatException for a non-integer value, which stops
			// init before any later attribute is read.
			after = Integer.parseInt(s);
		}
		// The attribute names are spelled with a lowercase s in Autospacing, unlike the field
		// names.
		s = getAttribute("afterAutospacing");
		if (s != null) {
			afterAutoSpacing = XParagraphProperties.isTrueValue(s);
		}
		s = getAttribute("afterLines");
		if (s != null) {
			afterLines = Integer.parseInt(s);
		}
		s = getAttribute("before");
		if (s != null) {
			before = Integer.parseInt(s);
		}
		s = getAttribute("beforeAutospacing");
		if (s != null) {
			beforeAutoSpacing = XParagraphProperties.isTrueValue(s);
		}
		s = getAttribute("beforeLines");
		if (s != null) {
			beforeLines = Integer.parseInt(s);
		}
		s = getAttribute("line");
		if (s != null) {
			lineAttributePresent = true;
			line = Integer.parseInt(s);
		}
		s = getAttribute("lineRule");
		if (s != null) {
			// An empty lineRule becomes "auto" only when a line attribute was already seen, which
			// is why line is parsed first; otherwise the empty string is kept.
			lineRule = s.equals("") && lineAttributePresent ? "auto" : s;
		}
		clear();
	}

	@Override
	public final void readExternal(ObjectInput input) throws IOException {
		StreamUtils.verifySerialVersion(serialVersionUID, this, input);
		int i;
		// Flagged values are read in the order writeExternal wrote them, and fields with clear
		// bits keep the constructor defaults.
		if ((i = input.readInt()) != 0) {
			if ((i & 1) != 0) {
				after = input.readInt();
			}
			if ((i & 2) != 0) {
				afterAutoSpacing = input.readBoolean();
			}
			if ((i & 4) != 0) {
				afterLines = input.readInt();
			}
			if ((i & 8) != 0) {
				before = input.readInt();
			}
			if ((i & 0x10) != 0) {
				beforeAutoSpacing = input.readBoolean();
			}
			if ((i & 0x20) != 0) {
				beforeLines = input.readInt();
			}
			if ((i & 0x40) != 0) {
				line = input.readInt();
			}
			if ((i & 0x80) != 0) {
				lineRule = input.readUTF();
			}
			if ((i & 0x100) != 0) {
				lineAttributePresent = input.readBoolean();
			}
		}
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		int i = 0;
		if (after != -1) {
			i = 1;
		}
		if (afterAutoSpacing) {
			i |= 2;
		}
		if (afterLines != 0) {
			i |= 4;
		}
		if (before != -1) {
			i |= 8;
		}
		if (beforeAutoSpacing) {
			i |= 0x10;
		}
		if (beforeLines != 0) {
			i |= 0x20;
		}
		if (line != -1) {
			i |= 0x40;
		}
		if (lineRule != null) {
			i |= 0x80;
		}
		if (lineAttributePresent) {
			i |= 0x100;
		}
		output.writeLong(serialVersionUID);
		output.writeInt(i);
		if (i != 0) {
			if ((i & 1) != 0) {
				output.writeInt(after);
			}
			if ((i & 2) != 0) {
				output.writeBoolean(afterAutoSpacing);
			}
			if ((i & 4) != 0) {
				output.writeInt(afterLines);
			}
			if ((i & 8) != 0) {
				output.writeInt(before);
			}
			if ((i & 0x10) != 0) {
				output.writeBoolean(beforeAutoSpacing);
			}
			if ((i & 0x20) != 0) {
				output.writeInt(beforeLines);
			}
			if ((i & 0x40) != 0) {
				output.writeInt(line);
			}
			if ((i & 0x80) != 0) {
				output.writeUTF(lineRule);
			}
			if ((i & 0x100) != 0) {
				output.writeBoolean(lineAttributePresent);
			}
		}
	}
}
