/*
 * Sets up a parser for DrawingML table styles that recognises only the registered table-style
 * elements. The false passed to the superclass means there is no default handler, so findHandler
 * returns null for anything else. getInstance lazily creates and reuses one shared instance.
 */
package unnamed;

public final class TableStyleDefaults extends FallbackElementParser {

	/**
	 * Stays null until the first getInstance call. Later calls return the same object.
	 */
	private static TableStyleDefaults INSTANCE;

	public TableStyleDefaults() {
		super(false);

		// The style list, a single style and the text style, then the table regions a style can
		// format: the whole table, the odd and even row and column bands, and the first and last
		// rows and columns.
		addHandler(new TableElementHandler(DrawingMlMainNames.tblStyleLst));
		addHandler(new TableElementHandler(DrawingMlMainNames.tblStyle));
		addHandler(new TableElementHandler(DrawingMlMainNames.tcTxStyle));
		addHandler(new TableElementHandler(DrawingMlMainNames.wholeTbl));
		addHandler(new TableElementHandler(DrawingMlMainNames.band1H));
		addHandler(new TableElementHandler(DrawingMlMainNames.band2H));
		addHandler(new TableElementHandler(DrawingMlMainNames.band1V));
		addHandler(new TableElementHandler(DrawingMlMainNames.band2V));
		addHandler(new TableElementHandler(DrawingMlMainNames.firstCol));
		addHandler(new TableElementHandler(DrawingMlMainNames.firstRow));
		addHandler(new TableElementHandler(DrawingMlMainNames.lastCol));
		addHandler(new TableElementHandler(DrawingMlMainNames.lastRow));
		// Solid and empty fills, with scheme and preset colours inside them. tint adjusts a colour
		// lighter.
		addHandler(new FillChoiceFactory(DrawingMlMainNames.solidFill));
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.schemeClr));
		addHandler(new ColorChoiceFactory(DrawingMlMainNames.prstClr));
		addHandler(new FillChoiceFactory(DrawingMlMainNames.noFill));

		addHandler(new NamedHandler(DrawingMlMainNames.tint));
		// 线条
		addHandler(new StyleElementFactory(DrawingMlMainNames.ln));
		addHandler(new StyleElementFactory(DrawingMlMainNames.lnRef));
		addHandler(new NamedHandler(DrawingMlMainNames.left));
		addHandler(new NamedHandler(DrawingMlMainNames.top));
		addHandler(new NamedHandler(DrawingMlMainNames.right));
		addHandler(new NamedHandler(DrawingMlMainNames.bottom));
		addHandler(new NamedHandler(DrawingMlMainNames.insideV));
		addHandler(new NamedHandler(DrawingMlMainNames.insideH));

		// 文字
		addHandler(new NamedHandler(DrawingMlMainNames.fontRef));
	}

	public static TableStyleDefaults getInstance() {
		// Creates the instance on first use; the public constructor still allows separate
		// instances that are not this shared one.
		if (INSTANCE == null)
			INSTANCE = new TableStyleDefaults();
		return INSTANCE;
	}

}
