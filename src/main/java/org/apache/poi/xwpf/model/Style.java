/*
 * Models one style element read from an XML pull parser, with its identity flags and its
 * paragraph, character, table, row and cell property blocks. The static combine methods merge two
 * property sets one field at a time. Character and paragraph merges give priority to their first
 * argument. Table, cell and row merges give priority to their second. The getCombined methods
 * stack document defaults, linked and paragraph styles, character styles and direct formatting
 * through these combiners to get effective formatting. init() runs after parsing to sort children
 * into fields and register the style with the current document's registry.
 * convertTo2003StyleDescription needs that registry filled, because it turns style ids into
 * indexes with indexOf.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.TableRowFormat;
import unnamed.CellFormatWriter;
import unnamed.ByteUtils;
import unnamed.CharacterProperties2;
import unnamed.ParagraphPropertiesSerializer;
import unnamed.IndentationProperties;
import unnamed.LegacyStyleDescription;
import unnamed.ListLevel;
import unnamed.WordParagraph;
import unnamed.ParagraphFormatEditor;
import unnamed.PropertyEncoder;
import unnamed.RangeFormatEditor;
import unnamed.ShadingElement;
import unnamed.StyleProperties;
import unnamed.StyleRegistry;
import unnamed.StylePropertyChunk;
import unnamed.WordTableCellProperties;
import unnamed.TableProperties;
import unnamed.TableRowProperties;
import unnamed.WordTableStyle;
import unnamed.WordDocumentModel;
import unnamed.WordFormatUtils;
import unnamed.XmlElement;

public class Style extends StyleProperties {
	/**
	 * These four type names are compared with m_type in convertTo2003StyleDescription to choose
	 * the legacy type codes 1 to 4.
	 */
	public static String PARAGRAPH = "paragraph";
	public static String CHARACTER = "character";
	public static String TABLE = "table";
	public static String NUMBERING = "numbering";

	/**
	 * When basedOn equals this value, the style is treated as having no parent, and
	 * convertTo2003StyleDescription writes 4095 as its basedOn index.
	 */
	public static String DEFAULT_STYLE = "docDefaults";
	public static String NORMAL_STYLE = "Normal";
	public static String DEFAULT_PARAGRAPH_FONT_STYLE = "Default Paragraph Font";
	public static String TABLE_NORMAL_STYLE = "Table Normal";

	/**
	 * Set from the "default" attribute by the parser constructor. The no-arg constructor leaves it
	 * false.
	 */
	public boolean isDefault = false;
	protected boolean isCustom = false;

	/**
	 * Keyed by WordTableStyle.getType() in init. A later child with the same type replaces the
	 * earlier one. Hashtable rejects null keys, so a child whose type is null makes put throw
	 * NullPointerException.
	 */
	private Hashtable tableStyleProperties = new Hashtable();
	protected String m_name;
	protected String m_basedOn;
	protected String m_link;
	protected boolean m_AutoRedefine;
	protected boolean m_Hidden;
	protected boolean m_Locked;
	protected String m_Next;
	/**
	 * Filled by either setUiPriority overload. The String form parses the text, so it rejects
	 * input that is not numeric.
	 */
	protected int m_uiPriority;
	protected boolean m_qFormat;
	protected boolean m_semiHidden;
	protected boolean m_unhideWhenUsed;
	protected String m_styleId;
	/**
	 * Reached only through setListProps and getListProps. The conversion and merge code here never
	 * reads it.
	 */
	private ListLevel listProperties;

	public Style() {
	}

	/**
	 * Both flags are read right after the superclass constructor has consumed the element. Only
	 * this constructor and the setters change them.
	 */
	public Style(XmlPullParser parser) {
		super(parser);
		isDefault = hasAttribute("default");
		isCustom = hasAttribute("customStyle");
	}

	/**
	 * Merges per field, and a value set in the first argument always wins. Boolean, Short, Integer
	 * and shading fields count as unset when null. String fields count as unset when empty,
	 * through isNotEmpty. Font sizes count as unset when not above zero. If either argument is
	 * null, the other argument object itself is returned, not a copy. Only the fields listed below
	 * reach the new object, so a property added to XCharacterProperties must also be added here or
	 * merged results lose it.
	 */
	public static XCharacterProperties combineCharacterProperties(XCharacterProperties firstCharProps, XCharacterProperties secondCharProps) {
		if (firstCharProps == null) {
			return secondCharProps;
		}
		if (secondCharProps == null) {
			return firstCharProps;
		}
		XCharacterProperties combinedProperties = new XCharacterProperties();

		// Fill combined properties. Use values from deeper style in priority also null value has to be replaced if possible
		Boolean value = firstCharProps.getBooleanBold();
		value = value != null ? value : secondCharProps.getBooleanBold();
		combinedProperties.setBooleanBold(value);
		value = firstCharProps.getBooleanCaps();
		value = value != null ? value : secondCharProps.getBooleanCaps();
		combinedProperties.setBooleanCaps(value);
		value = firstCharProps.getBooleanDoubleStrike();
		value = value != null ? value : secondCharProps.getBooleanDoubleStrike();
		combinedProperties.setBooleanDoubleStrike(value);
		value = firstCharProps.getBooleanEmboss();
		value = value != null ? value : secondCharProps.getBooleanEmboss();
		combinedProperties.setBooleanEmboss(value);
		value = firstCharProps.getBooleanEngrave();
		value = value != null ? value : secondCharProps.getBooleanEngrave();
		combinedProperties.setBooleanEngrave(value);
		value = firstCharProps.getBooleanItalic();
		value = value != null ? value : secondCharProps.getBooleanItalic();
		combinedProperties.setBooleanItalic(value);
		value = firstCharProps.getBooleanOutline();
		value = value != null ? value : secondCharProps.getBooleanOutline();
		combinedProperties.setBooleanOutline(value);
		value = firstCharProps.getBooleanShadow();
		value = value != null ? value : secondCharProps.getBooleanShadow();
		combinedProperties.setBooleanShadow(value);
		value = firstCharProps.getBooleanSmallCaps();
		value = value != null ? value : secondCharProps.getBooleanSmallCaps();
		combinedProperties.setBooleanSmallCaps(value);
		value = firstCharProps.getBooleanStrike();
		value = value != null ? value : secondCharProps.getBooleanStrike();
		combinedProperties.setBooleanStrike(value);
		value = firstCharProps.getBooleanVanish();
		value = value != null ? value : secondCharProps.getBooleanVanish();
		combinedProperties.setBooleanVanish(value);
		// A size of 0 or less in the first argument falls through to the second. For example,
		// first 0 and second 24 gives 24. If both are 0 or less, the second's value is stored.
		float fontSize = firstCharProps.getFloatFontSize();
		fontSize = fontSize > 0 ? fontSize : secondCharProps.getFloatFontSize();
		combinedProperties.setFloatFontSize(fontSize);
		fontSize = firstCharProps.getFloatFontSizeBi();
		fontSize = fontSize > 0 ? fontSize : secondCharProps.getFloatFontSizeBi();
		combinedProperties.setFloatFontSizeBi(fontSize);
		Integer integerValue = firstCharProps.getSpacing();
		integerValue = integerValue != null ? integerValue : secondCharProps.getSpacing();
		combinedProperties.setSpacing(integerValue);
		ShadingElement element = firstCharProps.getShading();
		element = element != null ? element : secondCharProps.getShading();
		combinedProperties.setShading(element);
		String stringValue = firstCharProps.getStringFontColor();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringFontColor();
		combinedProperties.setStringFontColor(stringValue);
		stringValue = firstCharProps.getStringFontName();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringFontName();
		combinedProperties.setStringFontName(stringValue);
		stringValue = firstCharProps.getStringFontNameOther();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringFontNameOther();
		combinedProperties.setStringFontNameOther(stringValue);
		stringValue = firstCharProps.getStringFontNameBi();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringFontNameBi();
		combinedProperties.setStringFontNameBi(stringValue);
		stringValue = firstCharProps.getStringFontNameFe();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringFontNameFe();
		combinedProperties.setStringFontNameFe(stringValue);
		stringValue = firstCharProps.getStringHighlightColor();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringHighlightColor();
		combinedProperties.setStringHighlightColor(stringValue);
		stringValue = firstCharProps.getStringUnderline();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringUnderline();
		combinedProperties.setStringUnderline(stringValue);
		stringValue = firstCharProps.getStringVerticalAlign();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStringVerticalAlign();
		combinedProperties.setStringVerticalAlign(stringValue);
		// The style id is merged like any other string, so the result reports the first argument's
		// style id whenever it is non-empty.
		stringValue = firstCharProps.getStyleId();
		stringValue = WordFormatUtils.isNotEmpty(stringValue) ? stringValue : secondCharProps.getStyleId();
		combinedProperties.setStyleId(stringValue);
		Short shortValue = firstCharProps.getLidBi();
		shortValue = shortValue != null ? shortValue : secondCharProps.getLidBi();
		combinedProperties.setLidBi(shortValue);
		shortValue = firstCharProps.getLidFe();
		shortValue = shortValue != null ? shortValue : secondCharProps.getLidFe();
		combinedProperties.setLidFe(shortValue);
		shortValue = firstCharProps.getLidDefault();
		shortValue = shortValue != null ? shortValue : secondCharProps.getLidDefault();
		combinedProperties.setLidDefault(shortValue);
		// The bidi flags use the same null fallback as the other Boolean fields above.
		value = firstCharProps.getBooleanBidi();
		value = value != null ? value : secondCharProps.getBooleanBidi();
		combinedProperties.setBooleanBidi(value);
		value = firstCharProps.getBidiBold();
		value = value != null ? value : secondCharProps.getBidiBold();
		combinedProperties.setBidiBold(value);
		value = firstCharProps.getBidiItalic();
		value = value != null ? value : secondCharProps.getBidiItalic();
		combinedProperties.setBidiItalic(value);

		return combinedProperties;
	}

	/**
	 * Same first-wins merge as for character properties, but the unset tests differ from field to
	 * field. Each group of fields below notes its own test. If either argument is null, the other
	 * is returned unchanged.
	 */
	public static XParagraphProperties combineParagraphProperties(XParagraphProperties firstParagraphProps, XParagraphProperties secondParagraphProps) {
		if (firstParagraphProps == null) {
			return secondParagraphProps;
		}
		if (secondParagraphProps == null) {
			return firstParagraphProps;
		}
		XParagraphProperties combinedProperties = new XParagraphProperties();

		// Fill combined properties. Use values from deeper style in priority also null value has to be replaced if possible
		String value = firstParagraphProps.getAlignment();
		value = WordFormatUtils.isNotEmpty(value) ? value : secondParagraphProps.getAlignment();
		combinedProperties.setAlignment(value);
		Boolean boolValue = firstParagraphProps.getBackward();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getBackward();
		combinedProperties.setBackward(boolValue);
		boolValue = firstParagraphProps.getBreakAfter();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getBreakAfter();
		combinedProperties.setBreakAfter(boolValue);
		boolValue = firstParagraphProps.getBreakBefore();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getBreakBefore();
		combinedProperties.setBreakBefore(boolValue);
		value = firstParagraphProps.getDropCap();
		value = WordFormatUtils.isNotEmpty(value) ? value : secondParagraphProps.getDropCap();
		combinedProperties.setDropCap(value);
		// Font alignment is tested only for null, not with isNotEmpty. So an empty string in the
		// first argument still wins over the second, unlike alignment and drop cap.
		String stringValue = firstParagraphProps.getFontAlignment();
		stringValue = stringValue != null ? stringValue : secondParagraphProps.getFontAlignment();
		combinedProperties.setFontAlignment(stringValue);
		boolValue = firstParagraphProps.getKeepLines();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getKeepLines();
		combinedProperties.setKeepLines(boolValue);
		boolValue = firstParagraphProps.getKeepOnPage();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getKeepOnPage();
		combinedProperties.setKeepOnPage(boolValue);
		boolValue = firstParagraphProps.getKeepWithNext();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getKeepWithNext();
		combinedProperties.setKeepWithNext(boolValue);
		boolValue = firstParagraphProps.getPageBreakBefore();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getPageBreakBefore();
		combinedProperties.setPageBreakBefore(boolValue);
		ShadingElement element = firstParagraphProps.getShading();
		element = element != null ? element : secondParagraphProps.getShading();
		combinedProperties.setShading(element);
		// Before and after spacing treat only negative values as unset, so an explicit 0 wins. For
		// example, first -1 and second 200 gives 200, while first 0 gives 0.
		int integerValue = firstParagraphProps.getSpacingAfter();
		integerValue = integerValue >= 0 ? integerValue : secondParagraphProps.getSpacingAfter();
		combinedProperties.setSpacingAfter(integerValue);
		integerValue = firstParagraphProps.getSpacingBefore();
		integerValue = integerValue >= 0 ? integerValue : secondParagraphProps.getSpacingBefore();
		combinedProperties.setSpacingBefore(integerValue);
		// Line spacing treats only -1 as unset. Any other value from the first argument, even
		// another negative, is kept.
		integerValue = firstParagraphProps.getSpacingLine();
		integerValue = integerValue != -1 ? integerValue : secondParagraphProps.getSpacingLine();
		combinedProperties.setSpacingLine(integerValue);
		value = firstParagraphProps.getSpacingLineRule();
		value = WordFormatUtils.isNotEmpty(value) ? value : secondParagraphProps.getSpacingLineRule();
		combinedProperties.setSpacingLineRule(value);
		boolValue = firstParagraphProps.getContextualSpacing();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getContextualSpacing();
		combinedProperties.setContextualSpacing(boolValue);
		boolValue = firstParagraphProps.getVertical();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getVertical();
		combinedProperties.setVertical(boolValue);
		value = firstParagraphProps.getVerticalAlignment();
		value = WordFormatUtils.isNotEmpty(value) ? value : secondParagraphProps.getVerticalAlignment();
		combinedProperties.setVerticalAlignment(value);
		boolValue = firstParagraphProps.getWidow();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getWidow();
		combinedProperties.setWidow(boolValue);
		boolValue = firstParagraphProps.getWordWrapped();
		boolValue = boolValue != null ? boolValue : secondParagraphProps.getWordWrapped();
		combinedProperties.setWordWrapped(boolValue);
		// Indentation is taken as one whole object from a single side, not merged left, right and
		// first-line separately.
		IndentationProperties indent = firstParagraphProps.getIndentationProperties();
		indent = indent != null ? indent : secondParagraphProps.getIndentationProperties();
		combinedProperties.setIndentationProperties(indent);
		value = firstParagraphProps.getStyleId();
		value = WordFormatUtils.isNotEmpty(value) ? value : secondParagraphProps.getStyleId();
		combinedProperties.setStyleId(value);

		return combinedProperties;
	}

	/**
	 * Unlike the character and paragraph merges, the second argument wins here. A null argument
	 * returns the other argument itself.
	 */
	public static WordTableCellProperties combineTableCellProperties(WordTableCellProperties cellProperties1, WordTableCellProperties cellProperties2) {
		if (cellProperties1 == null) {
			return cellProperties2;
		}
		if (cellProperties2 == null) {
			return cellProperties1;
		}
		WordTableCellProperties combinedProperties = new WordTableCellProperties();

		// Grid span and width, with its type, always come from the second argument, even when it
		// never set them. So they are not filled in from the first.
		combinedProperties.gridspan = cellProperties2.gridspan;
		combinedProperties.width = cellProperties2.width;
		combinedProperties.widthType = cellProperties2.widthType;

		combinedProperties.valign = cellProperties2.valign != null ? cellProperties2.valign : cellProperties1.valign;
		combinedProperties.shading = cellProperties2.shading != null ? cellProperties2.shading : cellProperties1.shading;
		// Each of the six border slots, 0 to 5, is chosen on its own by a null test. This relies
		// on both inputs and the new object having border arrays with at least six entries.
		combinedProperties.tblCellBorders[0] = cellProperties2.tblCellBorders[0] != null ? cellProperties2.tblCellBorders[0] : cellProperties1.tblCellBorders[0];
		combinedProperties.tblCellBorders[1] = cellProperties2.tblCellBorders[1] != null ? cellProperties2.tblCellBorders[1] : cellProperties1.tblCellBorders[1];
		combinedProperties.tblCellBorders[2] = cellProperties2.tblCellBorders[2] != null ? cellProperties2.tblCellBorders[2] : cellProperties1.tblCellBorders[2];
		combinedProperties.tblCellBorders[3] = cellProperties2.tblCellBorders[3] != null ? cellProperties2.tblCellBorders[3] : cellProperties1.tblCellBorders[3];
		combinedProperties.tblCellBorders[4] = cellProperties2.tblCellBorders[4] != null ? cellProperties2.tblCellBorders[4] : cellProperties1.tblCellBorders[4];
		combinedProperties.tblCellBorders[5] = cellProperties2.tblCellBorders[5] != null ? cellProperties2.tblCellBorders[5] : cellProperties1.tblCellBorders[5];

		return combinedProperties;
	}

	/**
	 * The second argument wins wherever its value is set. A null argument returns the other
	 * argument unchanged.
	 */
	public static TableProperties combineTableProperties(TableProperties tableProperties1, TableProperties tableProperties2) {
		if (tableProperties1 == null) {
			return tableProperties2;
		}
		if (tableProperties2 == null) {
			return tableProperties1;
		}
		TableProperties combinedProperties = new TableProperties();
		// Fill combined properties. Use values from deeper style in priority also null value has to be replaced if possible
		combinedProperties.setTypedWidth(tableProperties2.getWidth() != null ? tableProperties2.getTypedWidth() : tableProperties1.getTypedWidth());
		combinedProperties.setAlignment(tableProperties2.getTableAlignment() != null ? tableProperties2.getTableAlignment() : tableProperties1.getTableAlignment());
		combinedProperties.setTopCellMargin(tableProperties2.getTopCellMargin() != null ? tableProperties2.getTopCellMargin() : tableProperties1.getTopCellMargin());
		combinedProperties.setBottomCellMargin(tableProperties2.getBottomCellMargin() != null ? tableProperties2.getBottomCellMargin() : tableProperties1.getBottomCellMargin());
		combinedProperties.setLeftCellMargin(tableProperties2.getLeftCellMargin() != null ? tableProperties2.getLeftCellMargin() : tableProperties1.getLeftCellMargin());
		combinedProperties.setRightCellMargin(tableProperties2.getRightCellMargin() != null ? tableProperties2.getRightCellMargin() : tableProperties1.getRightCellMargin());
		combinedProperties.setTopBorder(tableProperties2.getTopBorder() != null ? tableProperties2.getTopBorder() : tableProperties1.getTopBorder());
		combinedProperties.setBottomBorder(tableProperties2.getBottomBorder() != null ? tableProperties2.getBottomBorder() : tableProperties1.getBottomBorder());
		combinedProperties.setLeftBorder(tableProperties2.getLeftBorder() != null ? tableProperties2.getLeftBorder() : tableProperties1.getLeftBorder());
		combinedProperties.setRightBorder(tableProperties2.getRightBorder() != null ? tableProperties2.getRightBorder() : tableProperties1.getRightBorder());
		combinedProperties.setInsideHBorder(tableProperties2.getInsideHBorder() != null ? tableProperties2.getInsideHBorder() : tableProperties1.getInsideHBorder());
		combinedProperties.setInsideVBorder(tableProperties2.getInsideVBorder() != null ? tableProperties2.getInsideVBorder() : tableProperties1.getInsideVBorder());
		// Band sizes use -1 as unset. Any other value from the second argument is kept.
		combinedProperties.setTblStyleRowBandSize(tableProperties2.getTblStyleRowBandSize() != -1 ? tableProperties2.getTblStyleRowBandSize() : tableProperties1.getTblStyleRowBandSize());
		combinedProperties.setTblStyleColBandSize(tableProperties2.getTblStyleColBandSize() != -1 ? tableProperties2.getTblStyleColBandSize() : tableProperties1.getTblStyleColBandSize());

		return combinedProperties;
	}

	/**
	 * No field-level merge takes place for rows.
	 */
	public static TableRowProperties combineTableRowProperties(TableRowProperties rowProperties1, TableRowProperties rowProperties2) {
		if (rowProperties1 == null) {
			return rowProperties2;
		}
		if (rowProperties2 == null) {
			return rowProperties1;
		}
		TableRowProperties combinedProperties = new TableRowProperties();
		// The freshly built object is replaced at once, so whenever both inputs exist the result
		// is rowProperties2 itself. Changes made to the result therefore also change that input.
		combinedProperties = rowProperties2;
		return combinedProperties;
	}

	/**
	 * Gives the second table style priority in every part. The paragraph and character merges pass
	 * their arguments in swapped order to match the table, row and cell merges, which already
	 * favour their second argument. No type is copied into the combined style.
	 */
	public static WordTableStyle combineTableStyleProperties(WordTableStyle tableStyleProperties1, WordTableStyle tableStyleProperties2) {
		if (tableStyleProperties1 == null) {
			return tableStyleProperties2;
		} else if (tableStyleProperties2 == null) {
			return tableStyleProperties1;
		} else {
			WordTableStyle combinedTableStyle = new WordTableStyle();
			XParagraphProperties paragraphProperties = Style.combineParagraphProperties(tableStyleProperties2.getParagraphProperties(), tableStyleProperties1.getParagraphProperties());
			combinedTableStyle.setParagraphProperties(paragraphProperties);
			XCharacterProperties characterProperties = Style.combineCharacterProperties(tableStyleProperties2.getCharacterProperties(), tableStyleProperties1.getCharacterProperties());
			combinedTableStyle.setCharacterProperties(characterProperties);
			TableProperties tableProperties = Style.combineTableProperties(tableStyleProperties1.getTableProperties(), tableStyleProperties2.getTableProperties());
			combinedTableStyle.setTableProperties(tableProperties);
			TableRowProperties tableRowProperties = Style.combineTableRowProperties(tableStyleProperties1.getTableRowProperties(), tableStyleProperties2.getTableRowProperties());
			combinedTableStyle.setTableRowProperties(tableRowProperties);
			WordTableCellProperties tableCellProperties = Style.combineTableCellProperties(tableStyleProperties1.getTableCellProperties(), tableStyleProperties2.getTableCellProperties());
			combinedTableStyle.setTableCellProperties(tableCellProperties);
			return combinedTableStyle;
		}
	}

	/**
	 * Builds the character formatting of a paragraph by stacking layers. The highest layer is the
	 * style named in the paragraph's direct character properties. Below it comes the paragraph
	 * style's own character properties, then the style linked to the paragraph style, then the
	 * defaults. When appendParagraphMarkProperties is true, the direct properties go on top. A
	 * null paragraph leaves only the defaults. The document must not be null, because getStyles is
	 * called on it straight away.
	 */
	public static CharacterProperties2 getCombinedCRProperties(WordParagraph paragraph, WordDocumentModel document, boolean appendParagraphMarkProperties) {
		// yes, it is very complicated way to compute paragraph mark character properties
		StyleRegistry styles = document.getStyles();
		XCharacterProperties docDefaultsProps = styles.resolveCharacterProperties(styles.getDefaultCharacterStyleId());
		XCharacterProperties paragraphDefaultProps = styles.resolveCharacterProperties(styles.getDefaultParagraphStyleId());
		// The document-default style is passed first, so it wins over the default paragraph style
		// wherever both set a value.
		XCharacterProperties defaultProps = combineCharacterProperties(docDefaultsProps, paragraphDefaultProps);

		String paraStyleId = null;
		if (paragraph != null) {
			XParagraphProperties paragraphProperties = paragraph.getParagraphProps();
			if (paragraphProperties != null) {
				String effectiveId = paragraphProperties.getStyleId();
				StyleRegistry registry = document.getStyles();
				if (effectiveId == null || effectiveId.length() == 0) {
					effectiveId = registry.getDefaultParagraphStyleId();
				}
				// This layer uses the style linked to the effective paragraph style, not that
				// style itself. An empty paragraph style id falls back to the default paragraph
				// style before the link is looked up. A null or empty link skips the layer.
				paraStyleId = registry.getStyleLink(effectiveId);
			}
		}
		XCharacterProperties paragraphCharacterProperties = null;
		if (paraStyleId != null && paraStyleId.length() > 0) {
			paragraphCharacterProperties = styles.resolveCharacterProperties(paraStyleId);
		}

		XParagraphProperties paragraphProperties = paragraph != null ? paragraph.getParagraphProps() : null;
		CharacterProperties2 directProperties = paragraphProperties != null ? paragraphProperties.getCharacterProperties() : null;
		XCharacterProperties runStyleProperties = null;
		XCharacterProperties docProps = null;
		if (paragraphProperties != null) {
			// This is the paragraph's own style id with no default applied, so an empty id skips
			// this layer. The linked layer above did fall back to the default.
			String runStyleId = paragraphProperties.getStyleId();
			if (runStyleId != null && runStyleId.length() > 0) {
				runStyleProperties = styles.resolveCharacterProperties(runStyleId);
			}
			if (directProperties != null) {
				String docStyleId = directProperties.getStyleId();
				if (docStyleId == null || "".equals(docStyleId)) {
					docProps = null;
				} else {
					docProps = styles.resolveCharacterProperties(docStyleId);
				}
			}
		}

		// The innermost call has the lowest priority. For example, if the defaults give size 22,
		// the linked style gives 28 and neither outer layer sets a size, the result is 28. When
		// every layer except one is null, that layer's own object is returned.
		XCharacterProperties effectiveProperties = combineCharacterProperties(docProps, combineCharacterProperties(runStyleProperties, combineCharacterProperties(paragraphCharacterProperties, defaultProps)));
		// The direct properties are cast to XCharacterProperties. This works only if the object
		// passed is an instance of that type, otherwise a ClassCastException is thrown.
		return appendParagraphMarkProperties ? combineCharacterProperties((XCharacterProperties) directProperties, effectiveProperties) : effectiveProperties;
	}

	/**
	 * Returns null if the paragraph, the document or the paragraph's properties is missing.
	 * Otherwise the registry merges the direct properties with the paragraph's style, or with the
	 * default paragraph style when no id is set.
	 */
	public static XParagraphProperties getCombinedParagraphProperties(WordParagraph paragraph, WordDocumentModel document) {
		if (paragraph == null) {
			return null;
		}
		if (document == null) {
			return null;
		}
		XParagraphProperties paragraphProperties = paragraph.getParagraphProps();
		if (paragraphProperties == null) {
			return null;
		}
		String styleId = paragraphProperties.getStyleId();
		StyleRegistry registry = document.getStyles();
		if (styleId == null || styleId.length() == 0) {
			styleId = registry.getDefaultParagraphStyleId();
		}
		return registry.mergeParagraphProperties(paragraphProperties, styleId);
	}

	/**
	 * Effective run formatting, highest priority first: the run's direct properties, then the
	 * run's character style, then the paragraph-level result. That paragraph-level result is built
	 * without the paragraph-mark direct properties.
	 */
	public static XCharacterProperties getCombinedXRunProperties(WordParagraph paragraph, CharacterProperties2 runCharacterProperties, WordDocumentModel document) {
		CharacterProperties2 effectiveCRProperties = getCombinedCRProperties(paragraph, document, false);
		StyleRegistry registry = document.getStyles();
		String styleId = null;
		if (runCharacterProperties == null) {
			styleId = null;
		} else {
			styleId = runCharacterProperties.getStyleId();
			if (styleId == null || styleId.length() <= 0) {
				styleId = null;
			}
		}
		XCharacterProperties runStyleProperties = ((styleId == null || styleId.length() <= 0) ? null : registry.resolveCharacterProperties(styleId));
		// Both casts assume the CharacterProperties2 objects are XCharacterProperties instances. A
		// null run property set just drops that layer, because the combiners pass the non-null
		// side through.
		return combineCharacterProperties(combineCharacterProperties((XCharacterProperties) runCharacterProperties, runStyleProperties), (XCharacterProperties) effectiveCRProperties);
	}

	/**
	 * This style's own character properties win over the argument. If this style has none, the
	 * argument reference is returned as is. If the argument is null, this style's own object is
	 * returned, not a copy.
	 */
	public XCharacterProperties combineCharacterProperties(XCharacterProperties properties) {
		XCharacterProperties resultProperties = this.characterProperties;
		if (resultProperties == null) {
			resultProperties = properties;
		} else {
			if (properties == null) {
				return resultProperties;
			}

			resultProperties = combineCharacterProperties(resultProperties, properties);
		}

		return resultProperties;
	}

	/**
	 * Same rule for paragraph properties: this style's values win, and either side passes through
	 * unchanged when the other is null.
	 */
	public XParagraphProperties combineParagraphProperties(XParagraphProperties properties) {
		XParagraphProperties resultProperties = this.paragraphProperties;
		if (resultProperties == null) {
			resultProperties = properties;
		} else {
			if (properties == null) {
				return resultProperties;
			}

			resultProperties = combineParagraphProperties(resultProperties, properties);
		}

		return resultProperties;
	}

	/**
	 * Builds a legacy style description. It also changes this Style: the Normal style permanently
	 * gets the document defaults merged into it, and missing property blocks are created according
	 * to the type. It depends on the application singleton's current document registry for every
	 * index lookup.
	 */
	public LegacyStyleDescription convertTo2003StyleDescription() {
		LegacyStyleDescription style = new LegacyStyleDescription();
		// The standard id-to-name table wins. Otherwise the style's own name is used.
		if (StyleRegistry.standard2007StyleIdTo2003Name.get(this.m_styleId) != null) {
			style.setName((String) StyleRegistry.standard2007StyleIdTo2003Name.get(this.m_styleId));
		} else {
			style.setName(this.m_name);
		}
		// In case of docx word normal style, use properties of docDefaults as the properties of normal.
		if ("Normal".equals(this.m_styleId)) {
			// The style's own properties are passed first, so Normal keeps its values and only
			// fills the gaps from the defaults. The merged result is stored back into this Style,
			// so repeating the call adds nothing new.
			this.characterProperties = Style.combineCharacterProperties(this.characterProperties, Quickword.getInstance().getController().getWordDocument().getStyles().getPart().getCharacterProperties());
			this.paragraphProperties = Style.combineParagraphProperties(this.paragraphProperties, Quickword.getInstance().getController().getWordDocument().getStyles().getPart().getParagraphProperties());
		}
		if (this.m_AutoRedefine)
			style.setAutoRedefine();
		if (this.m_Hidden)
			style.setHidden();
		if (this.m_semiHidden)
			style.setSemiHidden();
		if (this.m_unhideWhenUsed)
			style.setUnhideWhenUsed();
		if (this.m_Locked)
			style.setLocked();
		if (this.m_qFormat)
			style.setQFormat();

		// A style with no parent, or whose parent is the document defaults, gets the fixed value
		// 4095. Otherwise the parent's registry index is used.
		if (this.m_basedOn != null && !this.m_basedOn.equals(DEFAULT_STYLE)) {
			style.setBasedOn(Quickword.getInstance().getController().getWordDocument().getStyles().indexOf(this.m_basedOn));
		} else {
			style.setBasedOn(4095);
		}

		// When no next style is given, the style's own index is used as its next style.
		if (this.m_Next != null) {
			style.setNext(Quickword.getInstance().getController().getWordDocument().getStyles().indexOf(this.m_Next));
		} else {
			style.setNext(Quickword.getInstance().getController().getWordDocument().getStyles().indexOf(this.m_styleId));
		}

		// The style index is chosen in order: the standard id table first, then the fixed value
		// 4094 for custom styles, then the style's position in the registry.
		if (StyleRegistry.standard2007StyleIdTo2003Sti.get(this.m_styleId) != null) {
			style.setStyleIndex(((Integer) StyleRegistry.standard2007StyleIdTo2003Sti.get(this.m_styleId)).intValue());
		} else if (this.isCustom) {
			style.setStyleIndex(4094);
		} else {
			style.setStyleIndex(Quickword.getInstance().getController().getWordDocument().getStyles().indexOf(this.m_styleId));
		}

		// m_type must be set here, or equals throws NullPointerException. init assigns it only
		// when the type attribute is present. Types other than these four get no type code and no
		// default blocks.
		if (this.m_type.equals(Style.PARAGRAPH)) {
			style.setType(1);
			if (this.paragraphProperties == null) {
				this.paragraphProperties = new XParagraphProperties();
			}
		} else if (this.m_type.equals(Style.CHARACTER)) {
			style.setType(2);
			if (this.characterProperties == null) {
				this.characterProperties = new XCharacterProperties();
			}
		} else if (this.m_type.equals(Style.TABLE)) {
			// Table styles get both a table block and a paragraph block, so their description
			// always carries a table chunk and a paragraph chunk.
			style.setType(3);
			if (this.tableProperties == null) {
				this.tableProperties = new TableProperties();
			}
			if (this.paragraphProperties == null) {
				this.paragraphProperties = new XParagraphProperties();
			}
		} else if (this.m_type.equals(Style.NUMBERING)) {
			style.setType(4);
			if (this.paragraphProperties == null) {
				this.paragraphProperties = new XParagraphProperties();
			}
		}

		// Chunks are added in the order table, paragraph, character. Only blocks that exist after
		// the defaults above produce a chunk.
		ArrayList styleProperties = new ArrayList();
		if (this.tableProperties != null) {
			// The table chunk encodes a fresh TableRowFormat and none of this style's table property
			// values.
			byte[] bytes = CellFormatWriter.encodeCellFormat(new TableRowFormat(), null);
			styleProperties.add(new StylePropertyChunk(bytes));
		}
		if (this.paragraphProperties != null) {
			byte[] bytes = ParagraphPropertiesSerializer.serialize(ParagraphFormatEditor.convertParagraphProperties(this.paragraphProperties));
			// Style index of this style
			int styleIndex = Quickword.getInstance().getController().getWordDocument().getStyles().indexOf(this.m_styleId);
			// Two extra bytes are reserved at the front for the style index, written with
			// ByteUtils.writeShort. The serialized paragraph properties are copied in starting at
			// offset 2.
			byte[] styledBytes = new byte[bytes.length + 2];
			ByteUtils.writeShort(styledBytes, (short) styleIndex);
			System.arraycopy(bytes, 0, styledBytes, 2, bytes.length);
			styleProperties.add(new StylePropertyChunk(styledBytes));

		}
		if (this.characterProperties != null) {
			byte[] bytes = PropertyEncoder.encode(RangeFormatEditor.convertCharProperties(this.characterProperties));
			styleProperties.add(new StylePropertyChunk(bytes));
		}
		style.setStyleProperties((StylePropertyChunk[]) styleProperties.toArray(new StylePropertyChunk[styleProperties.size()]));
		return style;
	}

	public String getBasedOn() {
		return m_basedOn;
	}

	public String getLink() {
		return m_link;
	}

	public ListLevel getListProps() {
		return listProperties;
	}

	public String getName() {
		return m_name;
	}

	public String getNext() {
		return m_Next;
	}

	public String getStyleId() {
		return m_styleId;
	}

	/**
	 * Returns null when no child of that type was parsed. A null key makes Hashtable.get throw
	 * NullPointerException.
	 */
	public WordTableStyle getTableStyleProperties(String tableType) {
		return (WordTableStyle) tableStyleProperties.get(tableType);
	}

	public int getUiPriority() {
		return m_uiPriority;
	}

	/**
	 * Runs after the children are parsed. The type and style id attributes overwrite the fields
	 * only when present, so values set earlier survive when the attributes are absent.
	 */
	@Override
	public void init() {
		String type = getAttribute("type");
		if (type != null)
			m_type = type;

		String styleId = getAttribute("styleId");
		if (styleId != null)
			m_styleId = styleId;

		// Each child is sorted by its runtime class. When several children share a kind, the last
		// one wins, except table styles, which are kept per type.
		if (children != null) {
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				XmlElement obj = (XmlElement) iter.next();
				if (obj instanceof XParagraphProperties) {
					paragraphProperties = (XParagraphProperties) obj;
				} else if (obj instanceof XCharacterProperties) {
					characterProperties = (XCharacterProperties) obj;
				} else if (obj instanceof TableProperties) {
					tableProperties = (TableProperties) obj;
				} else if (obj instanceof WordTableStyle) {
					tableStyleProperties.put(((WordTableStyle) obj).getType(), (WordTableStyle) obj);
				} else if (obj instanceof WordTableCellProperties) {
					tableCellProperties = (WordTableCellProperties) obj;
				} else if (obj instanceof TableRowProperties) {
					tableRowProperties = (TableRowProperties) obj;
				}
			}
		}

		// Registration happens after the fields are filled and before clear(), so the style is
		// already complete when added. It always goes to the document held by the application
		// singleton.
		Quickword.getInstance().getController().getWordDocument().getStyles().addStyle(this);
		clear();
	}

	public boolean isAutoRedefine() {
		return m_AutoRedefine;
	}

	public boolean isCustom() {
		return isCustom;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isHidden() {
		return m_Hidden;
	}

	public boolean isLocked() {
		return m_Locked;
	}

	public boolean isQFormat() {
		return m_qFormat;
	}

	public boolean isSemiHidden() {
		return m_semiHidden;
	}

	public boolean isUnhideWhenUsed() {
		return m_unhideWhenUsed;
	}

	public void setAutoRedefine(boolean redefine) {
		m_AutoRedefine = redefine;
	}

	@Override
	public void setBasedOn(String basedOn) {
		m_basedOn = basedOn;
	}

	public void setCustom(boolean isCustom) {
		this.isCustom = isCustom;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setHidden(boolean hidden) {
		m_Hidden = hidden;
	}

	@Override
	public void setLink(String link) {
		m_link = link;
	}

	public void setListProps(ListLevel listProperties) {
		this.listProperties = listProperties;
	}

	public void setLocked(boolean isLocked) {
		m_Locked = isLocked;
	}

	@Override
	public void setName(String name) {
		m_name = name;
	}

	public void setNext(String next) {
		m_Next = next;
	}

	/**
	 * The Boolean is unboxed into the field, so passing null throws NullPointerException.
	 */
	@Override
	public void setQFormat(Boolean qFormat) {
		m_qFormat = qFormat;
	}

	public void setSemiHidden(boolean isSemiHidden) {
		m_semiHidden = isSemiHidden;
	}

	@Override
	public void setStyleId(String m_styleId) {
		this.m_styleId = m_styleId;
	}

	public void setUiPriority(int priority) {
		m_uiPriority = priority;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and
	 * m_uiPriority keeps its previous value.
	 */
	@Override
	public void setUiPriority(String priority) {
		m_uiPriority = Integer.parseInt(priority);
	}

	public void setUnhideWhenUsed(boolean unhide) {
		m_unhideWhenUsed = unhide;
	}
}
