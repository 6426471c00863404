/*
 * Holds a hyperlink's attributes as raw strings plus a field id, and returns six of them through
 * the HyperlinkProperties getters. writeExternal writes the version long, then an int mask with
 * bits 0 to 6 for the non-null strings in declaration order and bit 7 for a set field id, then
 * only the flagged values. readExternal checks the version and reads the values back in that
 * order, so unflagged fields keep their defaults.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.xmlpull.v1.XmlPullParser;

public final class HyperlinkElement extends XmlElement implements HyperlinkProperties, Externalizable
{
	/**
	 * This value is written as the first long of each record and passed to the check on read, so
	 * changing it changes the stream format.
	 */
	private static final long serialVersionUID = 1698698183269286198L;

	public String anchor;

	public String history;

	public String docLocation;

	public String url;

	public String tgtFrame;

	public String toolTip;

	public String id;

	/**
	 * A value of -1 means unset; it clears mask bit 7, so the value is not written.
	 */
	public int fieldId = -1;

	/**
	 * This field is never written, so readExternal leaves it null.
	 */
	public transient WordParagraph frameRef;

	public HyperlinkElement()
	{
	}
	public HyperlinkElement(XmlPullParser parser)
	{
		super(parser);
	}

	@Override
	public final String getAnchor()
	{
		return anchor;
	}

	@Override
	public final String getHistory()
	{
		return history;
	}

	@Override
	public final String getDocLocation()
	{
		return docLocation;
	}

	@Override
	public final String getTgtFrame()
	{
		return tgtFrame;
	}

	@Override
	public final String getToolTip()
	{
		return toolTip;
	}

	@Override
	public final String getId()
	{
		return id;
	}

	@Override
	public final void readExternal(ObjectInput in) throws IOException
	{
		StreamUtils.verifySerialVersion(serialVersionUID, this, in);
		int fsets = in.readInt();
		if (fsets != 0)
		{
			if ((fsets & (1 << 0)) != 0)
				anchor = in.readUTF();
			if ((fsets & (1 << 1)) != 0)
				history = in.readUTF();
			if ((fsets & (1 << 2)) != 0)
				docLocation = in.readUTF();
			if ((fsets & (1 << 3)) != 0)
				url = in.readUTF();
			if ((fsets & (1 << 4)) != 0)
				tgtFrame = in.readUTF();
			if ((fsets & (1 << 5)) != 0)
				toolTip = in.readUTF();
			if ((fsets & (1 << 6)) != 0)
				id = in.readUTF();
			if ((fsets & (1 << 7)) != 0)
				fieldId = in.readInt();
		}
	}

	@Override
	public final void writeExternal(ObjectOutput out) throws IOException
	{
		// Example: anchor and id set and fieldId -1 give mask 1 | 64 = 65, so the record is the
		// version, 65, anchor and then id. writeUTF throws on a string whose encoding exceeds
		// 65535 bytes.
		int fsets = 0;
		if (anchor != null)
			fsets |= (1 << 0);
		if (history != null)
			fsets |= (1 << 1);
		if (docLocation != null)
			fsets |= (1 << 2);
		if (url != null)
			fsets |= (1 << 3);
		if (tgtFrame != null)
			fsets |= (1 << 4);
		if (toolTip != null)
			fsets |= (1 << 5);
		if (id != null)
			fsets |= (1 << 6);
		if (fieldId != -1)
			fsets |= (1 << 7);

		out.writeLong(serialVersionUID);
		out.writeInt(fsets);
		if (fsets != 0)
		{
			if ((fsets & (1 << 0)) != 0)
				out.writeUTF(anchor);
			if ((fsets & (1 << 1)) != 0)
				out.writeUTF(history);
			if ((fsets & (1 << 2)) != 0)
				out.writeUTF(docLocation);
			if ((fsets & (1 << 3)) != 0)
				out.writeUTF(url);
			if ((fsets & (1 << 4)) != 0)
				out.writeUTF(tgtFrame);
			if ((fsets & (1 << 5)) != 0)
				out.writeUTF(toolTip);
			if ((fsets & (1 << 6)) != 0)
				out.writeUTF(id);
			if ((fsets & (1 << 7)) != 0)
				out.writeInt(fieldId);
		}
	}

}
