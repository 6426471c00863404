package unnamed;

import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * This class holds data values related to character format of text at an
 * insertion point in a document.
 */
public final class CharacterFormat
{
	/**
	 * Unknown font face.
	 */
	public static String UNKNOWN_FONT_FACE = "";

	/**
	 * Undefined font size
	 */
	public static int UNKNOWN_FONT_SIZE = -1;

	/**
	 * No highlight color
	 */
	public static int NO_HIGHLIGHT_COLOR = 0;

	/**
	 * Default font color
	 */
	public static int UNKNOWN_FONT_COLOR = 0xFF000000;

	/**
	 * Bold flag
	 */
	private Boolean bold;

	/**
	 * Font color
	 */
	private int fontColor;

	/**
	 * Font face name
	 */
	private String fontFace = UNKNOWN_FONT_FACE;

	/**
	 * Font size
	 */
	private float fontSize;

	/**
	 * Highlight color
	 */
	private int highlightColor = NO_HIGHLIGHT_COLOR;

	/**
	 * Italic flag
	 */
	private Boolean italic;

	/**
	 * Strikethrough flag
	 */
	private Boolean strikethrough;

	/**
	 * Underlined flag
	 */
	private Boolean underlined;

	/**
	 * Language value carried with this format.
	 */
	private String language = "";

	/**
	 * Constructs a <code>CharacterFormat</code>.
	 */
	public CharacterFormat()
	{

	}

	/**
	 * Constructs a <code>CharacterFormat</code> with the given parameters.
	 * 
	 * @param bold
	 *            The value to use for the bold attribute.
	 * @param italic
	 *            The value to use for the italic attribute.
	 * @param underlined
	 *            The value to use for the underlined attribute.
	 * @param strikethrough
	 *            The value to use for the strikethrough attribute.
	 * @param fontSize
	 *            The value to use for font size.
	 * @param fontFace
	 *            The value to use for font face name.
	 * @param fontColor
	 *            The value to use for font color.
	 * @param highlightColor
	 *            The value to use for highlight color.
	 * @param defaultLanguage
	 *            The language linked to this format.
	 */
	public CharacterFormat(Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
	                       float fontSize, String fontFace, int fontColor, int highlightColor,
	                       String defaultLanguage)
	{
		this.bold = bold;
		this.fontColor = fontColor;
		this.fontFace = fontFace;
		this.fontSize = fontSize;
		this.highlightColor = highlightColor;
		this.italic = italic;
		this.strikethrough = strikethrough;
		this.underlined = underlined;
		this.language = defaultLanguage;
	}

	/**
	 * Constructs a <code>CharacterFormat</code> using the values from the given
	 * {@link XCharacterProperties}.
	 * 
	 * @param props
	 *            The source <code>XCharacterProperties</code> object.
	 */
	public CharacterFormat(XCharacterProperties props)
	{
		// Bold and italic are derived from the simulated style together with the typeface. This
		// constructor leaves language at "".
		this.bold = LayoutUtil.isBoldStyle(props.simulatedStyle, props.typeface);
		this.italic = LayoutUtil.isItalicStyle(props.simulatedStyle, props.typeface);
		this.underlined = props.underlined;
		this.strikethrough = props.strikedThru;
		this.fontSize = props.effectiveFontSize;
		this.fontFace = props.typefaceFontName;
		this.fontColor = props.color;
		// A null background colour becomes NO_HIGHLIGHT_COLOR.
		this.highlightColor = props.bgColor == null ? NO_HIGHLIGHT_COLOR : props.bgColor.intValue();
	}

	/**
	 * Constructs a <code>CharacterFormat</code> using the value from the given
	 * {@link IntBox}.
	 * 
	 * @param language
	 *            The IntBox whose value is mapped to an alignment name stored
	 *            as the language.
	 */
	public CharacterFormat(IntBox language)
	{
		// Maps the box value to an alignment index, and stores its name as the language. 5 gives
		// 2, 10 gives 3, 12 gives 1, and 11 or any other value gives 0. All other fields keep
		// their defaults: Boolean flags null, size 0, font color 0, font face "".
		int alignment;
		switch (language.value)
		{
			case 5:
				alignment = 2;
				break;
			case 10:
				alignment = 3;
				break;
			case 11:
				alignment = 0;
				break;
			case 12:
				alignment = 1;
				break;
			default:
				alignment = 0;
				break;
		}
		this.language = WordFormatUtils.getAlignmentName(alignment);
	}

	/**
	 * Construct a {@link CharacterFormat} using the given {@link TextFormatState}.
	 * 
	 * @param style
	 *            The {@link TextFormatState} to copy values from.
	 */
	public CharacterFormat(TextFormatState style)
	{
		// Flag mapping: -1 gives null, 1 gives true, and any other value gives false. Italic is
		// read from backgroundColor and strikethrough from foregroundColor. toStyleData writes
		// them back to the same fields, so both sides must stay paired.
		this.bold = style.bold == -1 ? null : Boolean.valueOf(style.bold == 1);
		this.italic = style.backgroundColor == -1 ? null
				: Boolean.valueOf(style.backgroundColor == 1);
		this.underlined = style.underline == -1 ? null : Boolean.valueOf(style.underline == 1);
		this.strikethrough = style.foregroundColor == -1 ? null
				: Boolean.valueOf(style.foregroundColor == 1);
		// Font color, highlight and language are not taken from the style. FontChangeListener
		// copies them in from the current format.
		this.fontSize = style.fontSize;
		this.fontFace = style.fontName == null ? "" : style.fontName;
	}

	/**
	 * Obtain a new *clone* of this <code>CharacterFormat</code> object.
	 * 
	 * @return The clone of this object
	 * @see Object#clone()
	 */
	@Override
	public final CharacterFormat clone()
	{
		// Copies every field. Boolean and String values are immutable, so changing the clone's
		// fields leaves this object unchanged.
		return new CharacterFormat(this.bold, this.italic, this.underlined, this.strikethrough,
				this.fontSize, this.fontFace, this.fontColor, this.highlightColor, this.language);
	}

	/**
	 * Merges the two given {@link CharacterFormat}, and returns the result.
	 * 
	 * @param characterFormat1
	 *            The source <code>CharacterFormat</code> to merge.
	 * @param characterFormat2
	 *            The other source <code>CharacterFormat</code> to merge.
	 * 
	 * @return The resulting <code>CharacterFormat</code>, containing the
	 *         information of both input {@link CharacterFormat}s. If the values
	 *         of any 2 source are different, the result will contain a default
	 *         value.
	 */
	public static CharacterFormat merge(CharacterFormat characterFormat1,
			CharacterFormat characterFormat2)
	{
		// A Boolean attribute is null when either side is null or the two differ. Every other
		// differing attribute falls back to its default. For example, sizes 12 and 14 give
		// UNKNOWN_FONT_SIZE (-1), two different colors give UNKNOWN_FONT_COLOR, and two different
		// languages give "".
		CharacterFormat result = new CharacterFormat();

		result.bold = (characterFormat1.bold == null || characterFormat2.bold == null) ? null
				: (characterFormat1.bold == characterFormat2.bold) ? characterFormat1.bold : null;
		result.italic = (characterFormat1.italic == null || characterFormat2.italic == null) ? null
				: (characterFormat1.italic == characterFormat2.italic) ? characterFormat1.italic
						: null;
		result.underlined = (characterFormat1.underlined == null || characterFormat2.underlined == null) ? null
				: (characterFormat1.underlined == characterFormat2.underlined) ? characterFormat1.underlined
						: null;
		result.strikethrough = (characterFormat1.strikethrough == null || characterFormat2.strikethrough == null) ? null
				: (characterFormat1.strikethrough == characterFormat2.strikethrough) ? characterFormat1.strikethrough
						: null;
		result.fontSize = characterFormat1.fontSize != characterFormat2.fontSize ? UNKNOWN_FONT_SIZE
				: characterFormat1.fontSize;
		result.fontFace = characterFormat1.fontFace.equals(characterFormat2.fontFace) ? characterFormat1.fontFace
				: UNKNOWN_FONT_FACE;
		result.fontColor = characterFormat1.fontColor != characterFormat2.fontColor ? UNKNOWN_FONT_COLOR
				: characterFormat1.fontColor;
		result.highlightColor = characterFormat1.highlightColor != characterFormat2.highlightColor ? NO_HIGHLIGHT_COLOR
				: characterFormat1.highlightColor;
		result.language = characterFormat1.language.equals(characterFormat2.language) ? characterFormat1.language
				: "";

		return result;
	}

	/**
	 * Returns whether this object is equal to the given object. Two objects are
	 * equal if all their fields are the same.
	 * 
	 * @param obj
	 *            The object to compare to this <code>CharacterFormat</code>.
	 * 
	 * @return True if the two objects are equal.
	 * @see Object#equals(Object)
	 */
	@Override
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof CharacterFormat))
		{
			return false;
		}
		CharacterFormat characterFormat = (CharacterFormat) obj;

		return characterFormat.bold == this.bold && characterFormat.italic == this.italic
				&& characterFormat.underlined == this.underlined
				&& characterFormat.strikethrough == this.strikethrough
				&& characterFormat.fontSize == this.fontSize
				&& characterFormat.fontFace.equals(this.fontFace)
				&& characterFormat.fontColor == this.fontColor
				&& characterFormat.highlightColor == this.highlightColor
				&& characterFormat.language.equals(this.language);
	}

	/**
	 * Returns the value of the bold attribute.
	 * 
	 * @return The value of the bold attribute.
	 */
	public final Boolean getBold()
	{
		return this.bold;
	}

	/**
	 * Returns the language value of this format.
	 * 
	 * @return The language value.
	 */
	public final String getLanguage()
	{
		return this.language;
	}

	/**
	 * Returns the value of the font color attribute.
	 * 
	 * @return The value of the font color attribute, or
	 *         {@link #UNKNOWN_FONT_COLOR} if no value exists.
	 */
	public final int getFontColor()
	{
		return this.fontColor;
	}

	/**
	 * Returns the value of the font face name attribute.
	 * 
	 * @return The value of the font face name attribute, or
	 *         {@link #UNKNOWN_FONT_FACE} if no value exists.
	 */
	public final String getFontFace()
	{
		return this.fontFace;
	}

	/**
	 * Returns the value of the font size attribute.
	 * 
	 * @return The value of the font size attribute, or {@link #UNKNOWN_FONT_SIZE}
	 *         if no value exists.
	 */
	public final float getFontSize()
	{
		return this.fontSize;
	}

	/**
	 * Returns the value of the highlight color attribute.
	 * 
	 * @return The value of the highlight color attribute, or
	 *         {@link #NO_HIGHLIGHT_COLOR} if no value exists.
	 */
	public final int getHighlightColor()
	{
		return this.highlightColor;
	}

	/**
	 * Returns the value of the italic attribute.
	 * 
	 * @return The value of the italic attribute.
	 */
	public final Boolean getItalic()
	{
		return this.italic;
	}

	/**
	 * Returns the value of the strikethrough attribute.
	 * 
	 * @return The value of the strikethrough attribute.
	 */
	public final Boolean getStrikethrough()
	{
		return this.strikethrough;
	}

	/**
	 * Returns the value of the underlined attribute.
	 * 
	 * @return The value of the underlined attribute.
	 */
	public final Boolean getUnderlined()
	{
		return this.underlined;
	}

	/**
	 * Sets the value of the font color.
	 * 
	 * @param fontColor
	 *            The value for the font color.
	 */
	public final void setFontColor(int fontColor)
	{
		this.fontColor = fontColor;
	}

	/**
	 * Sets the language value of this format.
	 * 
	 * @param defalutLanguage
	 *            The language value.
	 */
	public final void setLanguage(String defalutLanguage)
	{
		this.language = defalutLanguage;
	}

	/**
	 * Sets the value of the highlight color.
	 * 
	 * @param highlightColor
	 *            The value for the highlight color.
	 */
	public final void setHighlightColor(int highlightColor)
	{
		this.highlightColor = highlightColor;
	}

	/**
	 * Sets the value of the underlined flag.
	 * 
	 * @param underlined
	 *            The value for the underlined flag.
	 */
	public final void setUnderlined(Boolean underlined)
	{
		this.underlined = underlined;
	}

	/**
	 * Obtains a new {@link XCharacterProperties} object bearing the values of
	 * this <code>CharacterFormat</code>.
	 * 
	 * @return The new <code>XCharacterProperties</code> object, bearing the
	 *         values of this attributes.
	 */
	public final XCharacterProperties toXCharacterProperties()
	{
		XCharacterProperties props = new XCharacterProperties();
		props.setBooleanBold(this.bold);
		props.setBooleanItalic(this.italic);
		// only a set underline flag is written; otherwise underline is left unset
		if (underlined != null && underlined.booleanValue())
		{
			props.setStringUnderline("single");
		}
		props.setBooleanStrike(this.strikethrough);
		// The property receives twice the stored size, so 11 is written as 22.
		props.setFloatFontSize(this.fontSize * 2);
		props.setStringFontName(this.fontFace);
		// The font color is always written. A highlight is written only when it differs from
		// NO_HIGHLIGHT_COLOR, so a highlight of 0 means none.
		props.setStringFontColor(WordFormatUtils.toHexColor(this.fontColor));
		if (this.highlightColor != NO_HIGHLIGHT_COLOR)
		{
			props.setStringHighlightColor(WordFormatUtils.getColorName(this.highlightColor));
		}
		return props;
	}

	/**
	 * Obtains a new {@link TextFormatState} object bearing the values of this
	 * <code>CharacterFormat</code>.
	 * 
	 * @param uiView
	 *            a view used to load the font resources
	 * @return The new <code>TextFormatState</code> object, bearing the values of this
	 *         attributes.
	 */
	public final TextFormatState toStyleData(View uiView)
	{
		TextFormatState textStyle = new TextFormatState();

		// flags: -1 unavailable, 1 set, 0 unset
		textStyle.bold = this.bold == null ? -1 : this.bold.booleanValue() ? 1 : 0;
		textStyle.backgroundColor = this.italic == null ? -1 : this.italic.booleanValue() ? 1 : 0;
		textStyle.underline = this.underlined == null ? -1 : this.underlined.booleanValue() ? 1 : 0;
		textStyle.foregroundColor = this.strikethrough == null ? -1
				: this.strikethrough.booleanValue() ? 1 : 0;

		Quickword.getInstance();
		// File(s) fonts
		ArrayList<String> fontDescriptions = Quickword.getAvailableFonts();

		String[] fonts = uiView.getResources().getStringArray(
				ResourceHelper.getArrayId("font_faces"));

		// Resource font names come first. Custom names are added only if not already present,
		// which also drops duplicates within the custom list. The result is sorted in natural
		// String order.
		ArrayList<String> fontList = new ArrayList<String>();
		fontList.addAll(Arrays.asList(fonts));

		for (String fontDescription : fontDescriptions)
		{
			// add to fonts array list if need.
			if (!fontList.contains(fontDescription))
			{
				fontList.add(fontDescription);
			}
		}

		Collections.sort(fontList);

		// The current face is set even when it is not in fontNames.
		textStyle.fontName = this.fontFace;
		textStyle.fontNames = fontList.toArray(new String[fontList.size()]);

		// Font size(s) values
		String[] sizesAsStrings = uiView.getResources().getStringArray(
				ResourceHelper.getArrayId("font_sizes"));
		int[] sizesAsInts = new int[sizesAsStrings.length];

		// -1 marks "no match". If a size occurs twice, the last matching entry wins. A fractional
		// size such as 10.5 never equals a parsed integer, so it yields UNKNOWN_FONT_SIZE. A
		// non-integer resource entry throws NumberFormatException.
		int index = UNKNOWN_FONT_SIZE;
		for (int i = 0; i < sizesAsStrings.length; i++)
		{
			sizesAsInts[i] = Integer.parseInt(sizesAsStrings[i]);
			if (sizesAsInts[i] == this.fontSize)
			{
				index = i;
			}
		}

		textStyle.fontSize = index < 0 ? UNKNOWN_FONT_SIZE : sizesAsInts[index];
		textStyle.fontSizes = sizesAsInts;

		return textStyle;
	}
}
