/*
 * Holds a frame's position, size, spacing, anchoring and wrap settings, filled from XML attributes
 * by init and moved through Java object streams by writeExternal and readExternal. The stream form
 * is a long version stamp, then an int bitmask with one bit per field, then only the fields whose
 * bit is set, in bit order. Both methods must keep the same bit numbers and the same order, since
 * readExternal decides from the mask alone which values follow.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class FrameProperties extends XmlElement implements Externalizable
{
	private static final long serialVersionUID = 8216302365773186363L;

	public boolean anchorLock;

	public String dropCap;

	public int height;

	public String hAnchor;

	public String hRule;

	public int hSpace;

	public int lines;

	public String vAnchor;

	public int vSpace;

	public int width;

	public String wrap;

	public int x;

	public int y;

	public String xAlign;

	public String yAlign;

	@Override
	public void init()
	{
		// Each attribute is read only when present, so an absent attribute leaves its field at its
		// current value; numeric attributes go through Integer.parseInt, which throws
		// NumberFormatException on non-numeric text.
		String s = getAttribute("anchorLock");
		if (s != null)
			anchorLock = (s == null || s.equals("true") || s.equals("on") || s.equals("1")) ? true : false;
		s = getAttribute("dropCap");
		if (s != null)
			dropCap = s;
		// The attribute names "h" and "w" feed height and width.
		s = getAttribute("h");
		if (s != null)
			height = Integer.parseInt(s);
		s = getAttribute("hAnchor");
		if (s != null)
			hAnchor = s;
		s = getAttribute("hRule");
		if (s != null)
			hRule = s;
		s = getAttribute("hSpace");
		if (s != null)
			hSpace = Integer.parseInt(s);
		s = getAttribute("lines");
		if (s != null)
			lines = Integer.parseInt(s);
		s = getAttribute("vAnchor");
		if (s != null)
			vAnchor = s;
		s = getAttribute("vSpace");
		if (s != null)
			vSpace = Integer.parseInt(s);
		s = getAttribute("w");
		if (s != null)
			width = Integer.parseInt(s);
		s = getAttribute("wrap");
		if (s != null)
			wrap = s;
		s = getAttribute("x");
		if (s != null)
			x = Integer.parseInt(s);
		s = getAttribute("y");
		if (s != null)
			y = Integer.parseInt(s);
		s = getAttribute("xAlign");
		if (s != null)
			xAlign = s;
		s = getAttribute("yAlign");
		if (s != null)
			yAlign = s;
		// clear() is called only after every attribute has been read into fields.
		clear();
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException
	{
		// Checked before the mask, matching the long that writeExternal writes ahead of it.
		StreamUtils.verifySerialVersion(serialVersionUID, this, in);
		int fsets = in.readInt();
		// A zero mask means nothing follows; fields that are not flagged keep whatever value the
		// object already had, which is the default for a freshly built one.
		if (fsets != 0)
		{
			if ((fsets & (1 << 0)) != 0)
				anchorLock = in.readBoolean();
			if ((fsets & (1 << 1)) != 0)
				dropCap = in.readUTF();
			if ((fsets & (1 << 2)) != 0)
				height = in.readInt();
			if ((fsets & (1 << 3)) != 0)
				hAnchor = in.readUTF();
			if ((fsets & (1 << 4)) != 0)
				hRule = in.readUTF();
			if ((fsets & (1 << 5)) != 0)
				hSpace = in.readInt();
			if ((fsets & (1 << 6)) != 0)
				lines = in.readInt();
			if ((fsets & (1 << 7)) != 0)
				vAnchor = in.readUTF();
			if ((fsets & (1 << 8)) != 0)
				vSpace = in.readInt();
			if ((fsets & (1 << 9)) != 0)
				width = in.readInt();
			if ((fsets & (1 << 10)) != 0)
				wrap = in.readUTF();
			if ((fsets & (1 << 11)) != 0)
				x = in.readInt();
			if ((fsets & (1 << 12)) != 0)
				y = in.readInt();
			if ((fsets & (1 << 13)) != 0)
				xAlign = in.readUTF();
			if ((fsets & (1 << 14)) != 0)
				yAlign = in.readUTF();
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// A field gets its bit only when it differs from the Java default (false, null or 0), so
		// such values cost no bytes and read back as the default. For example, dropCap set and
		// width 300 with everything else at default gives 2 | 512 = 514, followed by one UTF
		// string and one int.
		int fsets = 0;
		if (anchorLock)
			fsets |= (1 << 0);
		if (dropCap != null)
			fsets |= (1 << 1);
		if (height != 0)
			fsets |= (1 << 2);
		if (hAnchor != null)
			fsets |= (1 << 3);
		if (hRule != null)
			fsets |= (1 << 4);
		if (hSpace != 0)
			fsets |= (1 << 5);
		if (lines != 0)
			fsets |= (1 << 6);
		if (vAnchor != null)
			fsets |= (1 << 7);
		if (vSpace != 0)
			fsets |= (1 << 8);
		if (width != 0)
			fsets |= (1 << 9);
		if (wrap != null)
			fsets |= (1 << 10);
		if (x != 0)
			fsets |= (1 << 11);
		if (y != 0)
			fsets |= (1 << 12);
		if (xAlign != null)
			fsets |= (1 << 13);
		if (yAlign != null)
			fsets |= (1 << 14);

		out.writeLong(serialVersionUID);
		out.writeInt(fsets);
		if (fsets != 0)
		{
			if ((fsets & (1 << 0)) != 0)
				out.writeBoolean(anchorLock);
			if ((fsets & (1 << 1)) != 0)
				out.writeUTF(dropCap);
			if ((fsets & (1 << 2)) != 0)
				out.writeInt(height);
			if ((fsets & (1 << 3)) != 0)
				out.writeUTF(hAnchor);
			if ((fsets & (1 << 4)) != 0)
				out.writeUTF(hRule);
			if ((fsets & (1 << 5)) != 0)
				out.writeInt(hSpace);
			if ((fsets & (1 << 6)) != 0)
				out.writeInt(lines);
			if ((fsets & (1 << 7)) != 0)
				out.writeUTF(vAnchor);
			if ((fsets & (1 << 8)) != 0)
				out.writeInt(vSpace);
			if ((fsets & (1 << 9)) != 0)
				out.writeInt(width);
			if ((fsets & (1 << 10)) != 0)
				out.writeUTF(wrap);
			if ((fsets & (1 << 11)) != 0)
				out.writeInt(x);
			if ((fsets & (1 << 12)) != 0)
				out.writeInt(y);
			if ((fsets & (1 << 13)) != 0)
				out.writeUTF(xAlign);
			if ((fsets & (1 << 14)) != 0)
				out.writeUTF(yAlign);
		}
	}

}
