/*
 * Holds the character formatting of a run of text: toggles, font names and sizes, colours,
 * underline, vertical alignment, spacing, shading, language locales and object or picture fields,
 * plus public fields for drawing the text. Boolean toggles are nullable, so null means "not given"
 * and differs from an explicit false. Both constructors run initDefaults so strings start as ""
 * and font sizes as -0f. setDefaultsNoNulls later turns the unset toggles into false and fills in
 * colour and underline. toString prints only fields that differ from these unset markers.
 */
package org.apache.poi.xwpf.usermodel;

import android.graphics.Typeface;

import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

import unnamed.PictureShape;
import unnamed.XmlElement;
import unnamed.CharacterProperties2;
import unnamed.ShadingElement;

/**
 * The get methods return the stored value, which may be null or a marker. The is methods for the
 * thirteen flags instead fold null into false, so callers that need "not given" must use the get
 * method.
 */
public class XCharacterProperties extends XmlElement implements CharacterProperties2 {

	/**
	 * This is the fixed id for Java serialization; changing it stops instances serialized with the
	 * old id from being read back.
	 */
	private static final long serialVersionUID = -2714812269209501562L;

	private ShadingElement shading;

	/**
	 * Each of these starts as null and stays null until a setter is called, so null reads as "not
	 * specified". The is methods and setDefaultsNoNulls both map null to false.
	 */
	private Boolean booleanBold;
	private Boolean booleanBidi;
	private Boolean booleanItalic;
	private Boolean booleanCaps;
	private Boolean booleanSmallCaps;
	private Boolean booleanStrike;
	private Boolean booleanDoubleStrike;
	private Boolean booleanOutline;
	private Boolean booleanShadow;
	private Boolean booleanEmboss;
	private Boolean booleanEngrave;
	private Boolean booleanVanish;
	private Boolean booleanRtl;

	private Boolean fSpec;
	/**
	 * This starts at -1 from initDefaults rather than null. It is written through setFcPic and
	 * read through getPict.
	 */
	private Integer pict; // fcPic
	private Boolean fOle2;
	private Boolean fObj;
	private Integer fcObj;
	private Boolean data;

	/**
	 * This string and the other string fields below start as "" so toString and callers can test
	 * with "".equals without a null check.
	 */
	private String stringBidi;

	private String stringFontColor;
	private String stringUnderline;

	private String styleId;

	private String stringFontNameFe;
	private String stringFontName;
	private String stringFontNameOther;
	private String stringFontNameBi;

	private Integer spacing;

	private String stringVerticalAlign;
	private String stringHighlightColor;
	private Boolean bidiBold;

	/**
	 * Both sizes start at -0f. In Java float comparison -0f == 0f is true, so toString also treats
	 * an explicit size of 0 as unset.
	 */
	private float floatFontSizeBi;
	private float floatFontSize;
	private Boolean bidiItalic;

	/**
	 * These have no default and stay null until their setters run.
	 */
	private Short lidFe;
	private Short lidDefault;
	private Short lidBi;

	/**
	 * These locales are not filled in by initDefaults, so they are null until set. toString prints
	 * them under the labels "language", "languageBidi" and "languageEastAsia".
	 */
	private Locale locale;
	private Locale localeBidi;
	private Locale localeEastAsia;

	public XCharacterProperties() {
		super();
		initDefaults();
	}

	/**
	 * initDefaults runs after the base constructor has used the parser. Any of these fields set
	 * during super(parser) is therefore overwritten by the defaults.
	 */
	public XCharacterProperties(XmlPullParser parser) {
		super(parser);
		initDefaults();
	}
	
	/**
	 * Sets the unset markers: "" for strings, -0f for sizes, null for spacing and -1 for pict. The
	 * Boolean flags and locales keep their null field defaults.
	 */
	private void initDefaults() {
		styleId = "";
		stringUnderline = "";

		floatFontSize = -0f;
		floatFontSizeBi = -0f;

		stringFontName = "";
		stringFontNameFe = "";
		stringFontNameOther = "";
		stringFontNameBi = "";

		stringFontColor = "";
		stringHighlightColor = "";
		stringVerticalAlign = "";

		// Spacing is an Integer, so null rather than 0 marks "not set"; toString skips it only
		// when it is null.
		spacing = null;

		stringBidi = "";

		pict = -1;
	}

	/**
	 * super.clone gives a field-by-field copy, so shading, typeface, locales and strings are
	 * shared with the original. Only imageSpan is cloned, so changing the copy's picture does not
	 * affect the original.
	 */
	@Override
	public XCharacterProperties clone(){
		try {
			XCharacterProperties aux = (XCharacterProperties) super.clone();		
			if(this.imageSpan != null){
				aux.imageSpan = (PictureShape) this.imageSpan.clone();
			}
			return aux;
		} catch (CloneNotSupportedException e) {
			throw new IllegalArgumentException("Whoops. XCharacterProperties is not cloneable", e);
		}
	}

	public String getBidi() {
		return stringBidi;
	}

	public Boolean getBidiBold() {
		return bidiBold;
	}

	public Boolean getBidiItalic() {
		return bidiItalic;
	}

	/**
	 * Returns null when the flag was never set; isBooleanBidi gives the folded false instead.
	 */
	public Boolean getBooleanBidi() {
		return booleanBidi;
	}

	@Override
	public Boolean getBooleanBold() {
		return booleanBold;
	}

	public Boolean getBooleanCaps() {
		return booleanCaps;
	}

	public Boolean getBooleanDoubleStrike() {
		return booleanDoubleStrike;
	}

	public Boolean getBooleanEmboss() {
		return booleanEmboss;
	}

	public Boolean getBooleanEngrave() {
		return booleanEngrave;
	}

	@Override
	public Boolean getBooleanItalic() {
		return booleanItalic;
	}

	public Boolean getBooleanOutline() {
		return booleanOutline;
	}

	@Override
	public Boolean getBooleanShadow() {
		return booleanShadow;
	}

	public Boolean getBooleanSmallCaps() {
		return booleanSmallCaps;
	}

	public Boolean getBooleanStrike() {
		return booleanStrike;
	}

	public Boolean getBooleanVanish() {
		return booleanVanish;
	}

	public Integer getFcObj() {
		return fcObj;
	}

	/**
	 * Returns -0f until a size is set, for example 12.5f after setFloatFontSize("12.5").
	 */
	@Override
	public float getFloatFontSize() {
		return floatFontSize;
	}

	@Override
	public float getFloatFontSizeBi() {
		return floatFontSizeBi;
	}

	public Short getLidBi() {
		return lidBi;
	}

	public Short getLidDefault() {
		return lidDefault;
	}

	public Short getLidFe() {
		return lidFe;
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public Locale getLocaleBidi() {
		return localeBidi;
	}

	@Override
	public Locale getLocaleEastAsia() {
		return localeEastAsia;
	}

	/**
	 * Returns -1 until setFcPic stores another value, and can return null if null is passed there.
	 */
	public Integer getPict() {
		return pict;
	}

	@Override
	public ShadingElement getShading() {
		return shading;
	}

	@Override
	public Integer getSpacing() {
		return spacing;
	}

	@Override
	public String getStringFontColor() {
		return stringFontColor;
	}

	@Override
	public String getStringFontName() {
		return stringFontName;
	}

	@Override
	public String getStringFontNameBi() {
		return stringFontNameBi;
	}

	@Override
	public String getStringFontNameFe() {
		return stringFontNameFe;
	}

	@Override
	public String getStringFontNameOther() {
		return stringFontNameOther;
	}

	@Override
	public String getStringHighlightColor() {
		return stringHighlightColor;
	}

	@Override
	public String getStringUnderline() {
		return stringUnderline;
	}

	@Override
	public String getStringVerticalAlign() {
		return stringVerticalAlign;
	}

	@Override
	public String getStyleId() {
		return styleId;
	}
	
	/**
	 * The base reset runs first, then clear() runs on this object.
	 */
	@Override
	public void init() {
		super.init();
		clear();
	}

	public boolean isBooleanBidi() {
		// Null counts as false, so an unset flag and an explicit false both give false here.
		return booleanBidi == null ? false : booleanBidi.booleanValue();
	}

	@Override
	public boolean isBooleanBold() {
		return booleanBold == null ? false : booleanBold.booleanValue();
	}

	@Override
	public boolean isBooleanCaps() {
		return booleanCaps == null ? false : booleanCaps.booleanValue();
	}

	@Override
	public boolean isBooleanDoubleStrike() {
		return booleanDoubleStrike == null ? false : booleanDoubleStrike
				.booleanValue();
	}

	@Override
	public boolean isBooleanEmboss() {
		return booleanEmboss == null ? false : booleanEmboss.booleanValue();
	}

	@Override
	public boolean isBooleanEngrave() {
		return booleanEngrave == null ? false : booleanEngrave.booleanValue();
	}

	@Override
	public boolean isBooleanItalic() {
		return booleanItalic == null ? false : booleanItalic.booleanValue();
	}

	@Override
	public boolean isBooleanOutline() {
		return booleanOutline == null ? false : booleanOutline.booleanValue();
	}

	@Override
	public boolean isBooleanShadow() {
		return booleanShadow == null ? false : booleanShadow.booleanValue();
	}

	@Override
	public boolean isBooleanSmallCaps() {
		return booleanSmallCaps == null ? false : booleanSmallCaps
				.booleanValue();
	}

	@Override
	public boolean isBooleanStrike() {
		return booleanStrike == null ? false : booleanStrike.booleanValue();
	}

	@Override
	public boolean isBooleanVanish() {
		return booleanVanish == null ? false : booleanVanish.booleanValue();
	}

	/**
	 * Unlike the is methods for the flags, these return the boxed value unchanged, so they can
	 * return null and unboxing the result can throw.
	 */
	public Boolean isData() {
		return data;
	}

	public Boolean isFObj() {
		return fObj;
	}

	public Boolean isFOle2() {
		return fOle2;
	}

	public Boolean isFSpec() {
		return fSpec;
	}

	@Override
	public boolean isRtl() {
		return booleanRtl == null ? false : booleanRtl.booleanValue();
	}

	@Override
	public void setBidi(String stringBidi) {
		this.stringBidi = stringBidi;
	}

	public void setBidiBold(Boolean bidiBold) {
		this.bidiBold = bidiBold;
	}

	public void setBidiItalic(Boolean bidiItalic) {
		this.bidiItalic = bidiItalic;
	}

	/**
	 * The boxed overload can store null to mark the flag as unset again. The primitive overload
	 * below autoboxes, so it always stores a non-null value.
	 */
	public void setBooleanBidi(Boolean booleanBidi) {
		this.booleanBidi = booleanBidi;
	}

	@Override
	public void setBooleanBidi(boolean booleanBidi) {
		this.booleanBidi = booleanBidi;
	}

	@Override
	public void setBooleanBold(Boolean booleanBold) {
		this.booleanBold = booleanBold;
	}

	@Override
	public void setBooleanBold(boolean booleanBold) {
		this.booleanBold = booleanBold;
	}

	@Override
	public void setBooleanCaps(Boolean booleanCaps) {
		this.booleanCaps = booleanCaps;
	}

	@Override
	public void setBooleanCaps(boolean booleanCaps) {
		this.booleanCaps = booleanCaps;
	}

	@Override
	public void setBooleanDoubleStrike(Boolean booleanDoubleStrike) {
		this.booleanDoubleStrike = booleanDoubleStrike;
	}

	@Override
	public void setBooleanDoubleStrike(boolean booleanDoubleStrike) {
		this.booleanDoubleStrike = booleanDoubleStrike;
	}

	@Override
	public void setBooleanEmboss(Boolean booleanEmboss) {
		this.booleanEmboss = booleanEmboss;
	}

	@Override
	public void setBooleanEmboss(boolean booleanEmboss) {
		this.booleanEmboss = booleanEmboss;
	}

	@Override
	public void setBooleanEngrave(Boolean booleanEngrave) {
		this.booleanEngrave = booleanEngrave;
	}

	@Override
	public void setBooleanEngrave(boolean booleanEngrave) {
		this.booleanEngrave = booleanEngrave;
	}

	@Override
	public void setBooleanItalic(Boolean booleanItalic) {
		this.booleanItalic = booleanItalic;
	}

	@Override
	public void setBooleanItalic(boolean booleanItalic) {
		this.booleanItalic = booleanItalic;
	}

	@Override
	public void setBooleanOutline(Boolean booleanOutline) {
		this.booleanOutline = booleanOutline;
	}

	@Override
	public void setBooleanOutline(boolean booleanOutline) {
		this.booleanOutline = booleanOutline;
	}

	@Override
	public void setBooleanShadow(Boolean booleanShadow) {
		this.booleanShadow = booleanShadow;
	}

	@Override
	public void setBooleanShadow(boolean booleanShadow) {
		this.booleanShadow = booleanShadow;
	}

	@Override
	public void setBooleanSmallCaps(Boolean booleanSmallCaps) {
		this.booleanSmallCaps = booleanSmallCaps;
	}

	@Override
	public void setBooleanSmallCaps(boolean booleanSmallCaps) {
		this.booleanSmallCaps = booleanSmallCaps;
	}

	@Override
	public void setBooleanStrike(Boolean booleanStrike) {
		this.booleanStrike = booleanStrike;
	}

	@Override
	public void setBooleanStrike(boolean booleanStrike) {
		this.booleanStrike = booleanStrike;
	}

	@Override
	public void setBooleanVanish(Boolean booleanVanish) {
		this.booleanVanish = booleanVanish;
	}

	@Override
	public void setBooleanVanish(boolean booleanVanish) {
		this.booleanVanish = booleanVanish;
	}

	@Override
	public void setData(Boolean data) {
		this.data = data;
	}

	/**
	 * After this call the thirteen flag fields are non-null, colour is "000000" if it was null or
	 * "", and underline is "none" if it was null or "". bidiBold, bidiItalic, the object flags,
	 * font names and sizes are not touched. A second call changes nothing.
	 */
	public void setDefaultsNoNulls() {
		if ((stringFontColor == null) || (stringFontColor.equals(""))) {
			stringFontColor = "000000";
		}

		if ((stringUnderline == null) || (stringUnderline.equals(""))) {
			stringUnderline = "none";
		}

		// When the field is non-null its value is unboxed and boxed again, which leaves it
		// unchanged. Only null becomes Boolean.FALSE.
		booleanBold = booleanBold == null ? Boolean.FALSE
				: booleanBold.booleanValue();
		booleanBidi = booleanBidi == null ? Boolean.FALSE
				: booleanBidi.booleanValue();
		booleanItalic = booleanItalic == null ? Boolean.FALSE
				: booleanItalic.booleanValue();
		booleanCaps = booleanCaps == null ? Boolean.FALSE
				: booleanCaps.booleanValue();
		booleanSmallCaps = booleanSmallCaps == null ? Boolean.FALSE
				: booleanSmallCaps.booleanValue();
		booleanStrike = booleanStrike == null ? Boolean.FALSE
				: booleanStrike.booleanValue();
		booleanDoubleStrike = booleanDoubleStrike == null ? Boolean.FALSE
				: booleanDoubleStrike.booleanValue();
		booleanOutline = booleanOutline == null ? Boolean.FALSE
				: booleanOutline.booleanValue();
		booleanShadow = booleanShadow == null ? Boolean.FALSE
				: booleanShadow.booleanValue();
		booleanEmboss = booleanEmboss == null ? Boolean.FALSE
				: booleanEmboss.booleanValue();
		booleanEngrave = booleanEngrave == null ? Boolean.FALSE
				: booleanEngrave.booleanValue();
		booleanVanish = booleanVanish == null ? Boolean.FALSE
				: booleanVanish.booleanValue();
		booleanRtl = booleanRtl == null ? Boolean.FALSE
				: booleanRtl.booleanValue();
	}

	@Override
	public void setFObj(Boolean fObj) {
		this.fObj = fObj;
	}

	@Override
	public void setFOle2(Boolean fOle2) {
		this.fOle2 = fOle2;
	}

	@Override
	public void setFSpec(Boolean fSpec) {
		this.fSpec = fSpec;
	}

	@Override
	public void setFcObj(Integer fcObj) {
		this.fcObj = fcObj;
	}

	@Override
	public void setFcPic(Integer pict) {
		this.pict = pict;
	}

	@Override
	public void setFloatFontSize(float floatFontSize) {
		this.floatFontSize = floatFontSize;
	}

	/**
	 * The text is parsed as it is, with no unit conversion, so "24" stores 24.0f. Float.parseFloat
	 * throws NumberFormatException for non-numeric text and NullPointerException for null, and the
	 * old size is kept in both cases.
	 */
	@Override
	public void setFloatFontSize(String text) {
		floatFontSize = Float.parseFloat(text);
	}

	@Override
	public void setFloatFontSizeBi(float floatFontSize) {
		this.floatFontSizeBi = floatFontSize;
	}

	/**
	 * This parses the same way as setFloatFontSize(String) but writes the Bi size, so the two
	 * sizes are set on their own.
	 */
	@Override
	public void setFloatFontSizeBi(String text) {
		floatFontSizeBi = Float.parseFloat(text);
	}

	public void setLidBi(Short lidBi) {
		this.lidBi = lidBi;
	}

	public void setLidDefault(Short lidDefault) {
		this.lidDefault = lidDefault;
	}

	public void setLidFe(Short lidFe) {
		this.lidFe = lidFe;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setLocaleBidi(Locale localeBidi) {
		this.localeBidi = localeBidi;
	}

	public void setLocaleEastAsia(Locale localeEastAsia) {
		this.localeEastAsia = localeEastAsia;
	}

	@Override
	public void setRtl(Boolean booleanRtl) {
		this.booleanRtl = booleanRtl;
	}

	public void setRtl(boolean booleanRtl) {
		this.booleanRtl = booleanRtl;
	}

	@Override
	public void setShading(ShadingElement shading) {
		this.shading = shading;
	}

	@Override
	public void setSpacing(Integer s) {
		spacing = s;
	}

	@Override
	public void setStringFontColor(String stringColor) {
		stringFontColor = stringColor;
	}

	@Override
	public void setStringFontName(String stringName) {
		stringFontName = stringName;
	}

	@Override
	public void setStringFontNameBi(String stringFontNameBi) {
		this.stringFontNameBi = stringFontNameBi;
	}

	@Override
	public void setStringFontNameFe(String stringFontNameFe) {
		this.stringFontNameFe = stringFontNameFe;
	}

	@Override
	public void setStringFontNameOther(String stringFontNameOther) {
		this.stringFontNameOther = stringFontNameOther;
	}

	@Override
	public void setStringHighlightColor(String stringHighlightColor) {
		this.stringHighlightColor = stringHighlightColor;
	}

	@Override
	public void setStringUnderline(String stringUnderline) {
		this.stringUnderline = stringUnderline;
	}

	@Override
	public void setStringVerticalAlign(String stringVerticalAlign) {
		this.stringVerticalAlign = stringVerticalAlign;
	}

	@Override
	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	/**
	 * Builds one "name: value" line, ending in a newline, for each listed field that differs from
	 * its unset marker; it returns "" when none are set. For example, bold set to true and font
	 * name "Arial" give "booleanBold: true\nstringFontName: Arial\n". A string set to null is
	 * still printed, since "".equals(null) is false. The other font names, the Bi size, the lid
	 * values, the object fields and the public fields are not included.
	 */
	@Override
	public String toString() {
		return (!"".equals(styleId) ? "styleId: " + styleId + "\n" : "")
				+ (booleanBold != null ? "booleanBold: " + booleanBold + "\n"
						: "")
				+ (booleanItalic != null ? "booleanItalic: " + booleanItalic
						+ "\n" : "")
				+ (!("".equals(stringUnderline)) ? "stringUnderline: "
						+ stringUnderline + "\n" : "")
				+ (-0f != floatFontSize ? "floatFontSize: " + floatFontSize
						+ "\n" : "")
				+ (!("".equals(stringFontName)) ? "stringFontName: "
						+ stringFontName + "\n" : "")
				+ (!("".equals(stringFontColor)) ? "stringFontColor: "
						+ stringFontColor + "\n" : "")
				+ (booleanCaps != null ? "booleanCaps: " + booleanCaps + "\n"
						: "")
				+ (booleanSmallCaps != null ? "booleanSmallCaps: "
						+ booleanSmallCaps + "\n" : "")
				+ (booleanStrike != null ? "booleanStrike: " + booleanStrike
						+ "\n" : "")
				+ (booleanDoubleStrike != null ? "booleanDoubleStrike: "
						+ booleanDoubleStrike + "\n" : "")
				+ (booleanOutline != null ? "booleanOutline: " + booleanOutline
						+ "\n" : "")
				+ (booleanShadow != null ? "booleanShadow: " + booleanShadow
						+ "\n" : "")
				+ (booleanEmboss != null ? "booleanEmboss: " + booleanEmboss
						+ "\n" : "")
				+ (booleanEngrave != null ? "booleanEngrave: " + booleanEngrave
						+ "\n" : "")
				+ (booleanVanish != null ? "booleanVanish: " + booleanVanish
						+ "\n" : "")
				+ (!("".equals(stringHighlightColor)) ? "stringHighlightColor: "
						+ stringHighlightColor + "\n" : "")
				+ (!("".equals(stringVerticalAlign)) ? "stringVerticalAlign: "
						+ stringVerticalAlign + "\n" : "")
				+ (spacing != null ? "floatSpacing: " + spacing + "\n" : "")
				+ (shading != null ? "shading: " + shading + "\n" : "")
				+ (booleanRtl != null ? "booleanRtl: " + booleanRtl + "\n" : "")
				+ (!("".equals(stringBidi)) ? "stringBidi: " + stringBidi + "\n"
						: "")
				+ (locale != null ? "language: " + locale + "\n" : "")
				+ (localeBidi != null ? "languageBidi: " + localeBidi + "\n"
						: "")
				+ (localeEastAsia != null ? "languageEastAsia: "
						+ localeEastAsia + "\n" : "");
	}
	
	/**
	 * Nothing in this class reads or writes these public fields except clone, which gives the copy
	 * its own imageSpan. initDefaults and setDefaultsNoNulls leave them at their Java defaults or
	 * current values.
	 */
	public int simulatedStyle;
	public int color;
	public Integer bgColor;
	public PictureShape imageSpan;
	/**
	 * This is kept apart from floatFontSize; no method here copies one into the other.
	 */
	public float effectiveFontSize;
	public boolean underlined;
	public boolean strikedThru;
	public String typefaceFontName;
	/**
	 * Like the other public fields, clone shares this reference between the original and the copy.
	 */
	public Typeface typeface;
}
