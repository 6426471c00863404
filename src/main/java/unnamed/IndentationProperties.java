/*
 * Holds paragraph indent values read from XML attributes, using Integer so that a missing
 * attribute stays null and can be told apart from an explicit zero; toString prints them compactly
 * for logging.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

public class IndentationProperties extends XmlElement
{
	private static final long serialVersionUID = 1838350625243605006L;

	public Integer firstLine;

	public Integer firstLineChars;

	public Integer hanging;

	public Integer hangingChars;

	public Integer left;

	public Integer leftChars;

	public Integer right;

	public Integer rightChars;

	public IndentationProperties()
	{
	}

	public IndentationProperties(XmlPullParser parser)
	{
		super(parser);
	}

	private static final String formatIndent(Integer v)
	{
		// Null prints as two spaces so absent values still fill their slot.
		return (v == null) ? "  " : String.valueOf(v);
	}

	@Override
	public Object clone()
	{
		try
		{
			// super.clone() copies the field references, and the Integer values behind them are
			// immutable. On CloneNotSupportedException the error is logged and null is returned,
			// so callers must handle null.
			return super.clone();
		} catch (CloneNotSupportedException e)
		{
			Log.error("clone() Whoops. IndentationProperties are no more cloneable. ", e);
			return null;
		}
	}

	@Override
	public void init()
	{
		// Any attribute that is not a valid integer makes Integer.parseInt throw
		// NumberFormatException.
		String s = getAttribute("firstLine");
		if (s != null)
			firstLine = Integer.parseInt(s);
		s = getAttribute("firstLineChars");
		if (s != null)
			firstLineChars = Integer.parseInt(s);
		s = getAttribute("hanging");
		if (s != null)
			hanging = Integer.parseInt(s);
		s = getAttribute("hangingChars");
		if (s != null)
			hangingChars = Integer.parseInt(s);
		s = getAttribute("left");
		if (s != null)
			left = Integer.parseInt(s);
		s = getAttribute("leftChars");
		if (s != null)
			leftChars = Integer.parseInt(s);
		s = getAttribute("right");
		if (s != null)
			right = Integer.parseInt(s);
		s = getAttribute("rightChars");
		if (s != null)
			rightChars = Integer.parseInt(s);
		clear();
	}

	@Override
	public String toString()
	{
		String ls = ", l: " + formatIndent(left);
		String fls = ", fl: " + formatIndent(firstLine);
		String hs = ", h: " + formatIndent(hanging);
		String rs = ", r: " + formatIndent(right);
		String lcs = ", lc: " + formatIndent(leftChars);
		String flcs = ", flc: " + formatIndent(firstLineChars);
		String hcs = ", hc: " + formatIndent(hangingChars);
		String rcs = ", rc: " + formatIndent(rightChars);
		// The result starts with ", "; with left 720 and everything else null it begins ", l: 720,
		// fl:   , h:   ".
		return ls + fls + hs + rs + lcs + flcs + hcs + rcs;
	}

}
