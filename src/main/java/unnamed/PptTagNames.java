/*
 * Holds shared XmlFullName constants, each pairing a namespace URI with a local element name, so
 * parsing code can compare element names against one ready-made instance. As interface fields they
 * are implicitly public, static and final, and a class that implements this interface can use them
 * unqualified.
 */
package unnamed;

// tag names that we use in code

public interface PptTagNames {
	/**
	 * Each constant is built once, when the interface is initialized, with the namespace URI first
	 * and the local name second.
	 */
	public static final XmlFullName PPT_ALPHA_MOD_FIX_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaModFix");
	public static final XmlFullName PPT_FILL_RECT_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRect");
	public static final XmlFullName PPT_SHADE_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "shade");
	public static final XmlFullName PPT_TINT_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tint");
	public static final XmlFullName PPT_BLIP_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blip");
	/**
	 * This is the only constant in the PresentationML namespace; every other one uses the
	 * DrawingML main namespace.
	 */
	public static final XmlFullName PPT_STYLE_NAME = new XmlFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "style");
	/**
	 * lnRef, fillRef, fontRef and effectRef carry a TAG_NAME suffix in their constant names, where
	 * most of the others end in NAME alone.
	 */
	public static final XmlFullName PPT_LN_REF_TAG_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnRef");
	public static final XmlFullName PPT_FILL_REF_TAG_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRef");
	public static final XmlFullName PPT_FONT_REF_TAG_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fontRef");
	public static final XmlFullName PPT_EFFECT_REF_TAG_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectRef");
	/**
	 * headEnd and tailEnd are the two DrawingML line end elements; their constants share the LN
	 * prefix with PPT_LN_REF_TAG_NAME.
	 */
	public static final XmlFullName PPT_LN_HEAD_END_TAG_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "headEnd");
	public static final XmlFullName PPT_LN_TAIL_END_TAG_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tailEnd");
	public static final XmlFullName PPT_NOFILL_TAG_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "noFill");
	public static final XmlFullName PPT_BODY_PROPERTIES_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
	/**
	 * gs, lin, path, tileRect and fillToRect are local names used inside DrawingML gradient fill
	 * markup.
	 */
	public static final XmlFullName PPT_GS_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gs");
	public static final XmlFullName PPT_LIN_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lin");
	public static final XmlFullName PPT_PATH_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "path");
	public static final XmlFullName PPT_TILE_RECT_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tileRect");
	public static final XmlFullName PPT_FILL_TO_RECT_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillToRect");
	/**
	 * In DrawingML, fontScheme contains majorFont and minorFont, which in turn hold latin; these
	 * four constants follow that nesting.
	 */
	public static final XmlFullName PPT_FONTS_SCHEMA_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fontScheme");
	public static final XmlFullName PPT_FONTS_SCHEMA_MAJOR_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "majorFont");
	public static final XmlFullName PPT_FONTS_SCHEMA_MINOR_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "minorFont");
	public static final XmlFullName PPT_FONTS_SCHEMA_LATIN_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "latin");
	/**
	 * br is the DrawingML text line break element.
	 */
	public static final XmlFullName PPT_SND_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "snd");
	public static final XmlFullName PPT_TEXT_BREAK_NAME = new XmlFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "br");
}
