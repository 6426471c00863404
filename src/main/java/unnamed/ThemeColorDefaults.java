/*
 * Sets up a parser for theme parts, meaning colour schemes, format schemes and font schemes,
 * through a private constructor reached only via getInstance. The superclass receives false, so
 * elements without a registered handler get no default handler. Handlers are grouped by the part
 * of the theme they read: the theme element and its twelve colour slots, the fill, line and
 * background style lists, picture and gradient fill settings, font scheme entries, and colour
 * modifiers. getInstance lazily builds one instance and returns it on every later call.
 */
package unnamed;

/**
 * 色彩相关的设置--包括主题和主题元素
 */
public final class ThemeColorDefaults extends FallbackElementParser {

	/**
	 * Null until the first getInstance call. The private constructor makes this the only instance.
	 */
	private static ThemeColorDefaults INSTANCE;

	private ThemeColorDefaults() {
		super(false);

		// System and sRGB colours are the two forms a theme colour slot uses for its value.
		addHandler(new ThemeElementFactory());
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.sysClr));
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.srgbClr));
		// The theme's colour slots: six accents, two dark and two light colours, and the hyperlink
		// and followed-hyperlink colours.
		addHandler(new ShapeElementFactory(DrawingMlMainNames.accent1));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.accent2));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.accent3));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.accent4));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.accent5));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.accent6));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.dk1));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.dk2));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.hlink));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.folHlink));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.lt1));
		addHandler(new ShapeElementFactory(DrawingMlMainNames.lt2));
		addHandler(new NamedHandler(DrawingMlMainNames.t));

		// The three style lists of a format scheme, with the line and line-reference elements and
		// dash presets used inside them.
		addHandler(new NamedHandler(DrawingMlMainNames.fillStyleLst));
		addHandler(new NamedHandler(DrawingMlMainNames.lnStyleLst));
		addHandler(new NamedHandler(DrawingMlMainNames.bgFillStyleLst));
		// Builds the ln name inline from the DrawingML main namespace instead of taking it from
		// DrawingMlMainNames.
		addHandler(new StyleElementFactory(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "ln")));
		addHandler(new StyleElementFactory(PptTagNames.PPT_LN_REF_TAG_NAME));
		addHandler(new PrstDashElementFactory());
		// Every fill kind a fill style list may contain, including fillRef, which points at a
		// style list entry instead of defining a fill.
		addHandler(new FillChoiceFactory(DrawingMlMainNames.solidFill));
		addHandler(new FillChoiceFactory(DrawingMlMainNames.gradFill));
		addHandler(new FillChoiceFactory(DrawingMlMainNames.grpFill));
		addHandler(new FillChoiceFactory(DrawingMlMainNames.fillRef));
		addHandler(new FillChoiceFactory(DrawingMlMainNames.noFill));
		addHandler(new FillChoiceFactory(DrawingMlMainNames.blipFill));

		// 图片
		addHandler(new NamedHandler(PptTagNames.PPT_ALPHA_MOD_FIX_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_FILL_RECT_NAME));
		addHandler(new NamedHandler(DrawingMlMainNames.tile));

		// 渐变、填充、主题
		addHandler(new NamedHandler(PptTagNames.PPT_GS_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_LIN_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_PATH_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_FILL_TO_RECT_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_TILE_RECT_NAME));
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.schemeClr));
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.srgbClr));

		// 字体
		addHandler(new NamedHandler(PptTagNames.PPT_FONTS_SCHEMA_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_FONTS_SCHEMA_MAJOR_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_FONTS_SCHEMA_MINOR_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_FONTS_SCHEMA_LATIN_NAME));

		// Colour modifiers that may follow a scheme or sRGB colour: alpha, luminance modulation
		// and offset, shade and tint.
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.schemeClr));
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.srgbClr));
		addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "alpha")));
		addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "lumMod")));
		addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "lumOff")));
		addHandler(new NamedHandler(PptTagNames.PPT_SHADE_NAME));
		addHandler(new NamedHandler(PptTagNames.PPT_TINT_NAME));
	}

	public static ThemeColorDefaults getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ThemeColorDefaults();
		return INSTANCE;
	}

}
