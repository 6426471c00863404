/*
 * Holds the character formatting of a DrawingML text run and moves it between parsed XML and typed
 * fields. processAttribute turns attribute strings into typed fields, and processRoundtrip stores
 * parsed child elements in named slots. getAttributes and getRoundtrips turn the same state back
 * into an attribute table and an ordered child list. Most fields use boxed types so that null
 * means unset: getAttributes leaves such fields out, and mergeProps fills only unset fields from
 * another instance. init links the instance to an ancestor TextBody, and getHlinkTarget resolves a
 * hyperlink relation id through the nearest BaseSlide ancestor.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AbstractRoundtripContainer;
import unnamed.BaseSlide;
import unnamed.ColorValue;
import unnamed.DrawingMlMainNames;
import unnamed.FillStyle;
import unnamed.LatinFont;
import unnamed.LineProperties;
import unnamed.NamespaceGroup;
import unnamed.RelIdElement;
import unnamed.SolidFill;
import unnamed.TextBody;
import unnamed.TextContent;
import unnamed.XmlElement;
import unnamed.XmlFullName;

public class CharacterRunProperties extends AbstractRoundtripContainer {

	/**
	 * Values that processAttribute stores in verticalString when it sees a positive or negative
	 * baseline. They are derived only: getAttributes writes the baseline number back, not these
	 * strings.
	 */
	public static final String SUB_SCRIPT = "sub";
	public static final String SUPER_SCRIPT = "super";

	/**
	 * Single-bit flags with values 1, 2, 4, 8, 16, 32 and 64. They don't overlap, so they can be
	 * combined into one byte with OR and tested with AND; for example, bold plus italic is 3.
	 */
	public static byte MASK_BOLD = 1;
	public static byte MASK_ITALIC = (1 << 1);
	public static byte MASK_SINGLE_STRIKE = (1 << 2);
	public static byte MASK_DOUBLE_STRIKE = (1 << 3);
	public static byte MASK_CAPS = (1 << 4);
	public static byte MASK_SMALL_CAPS = (1 << 5);
	/**
	 * Bi-directional text.
	 */
	public static byte MASK_BIDI = (byte) (1 << 6);

	/**
	 * Tri-state: null means the attribute was never set, which is not the same as false.
	 * getAttributes omits null fields, and mergeProps fills only null ones.
	 */
	private Boolean isBold;

	private Boolean isCaps;

	private Boolean isDoubleStrike;

	private Boolean isItalic;

	private Boolean isSingleStrike;

	private Boolean isSmallCaps;

	private Boolean isBidi;

	/**
	 * Raw baseline shift as parsed. Its sign decides verticalString, and getBaseLine reports 0
	 * when it is unset.
	 */
	private Integer baseLine;

	private String dirty;

	private String lang;

	private Float floatFontSize;

	private String underlineString;

	private String verticalString;

	private String smtClean;

	/**
	 * Color of the solid fill. It is taken from a SolidFill child in processRoundtrip, or
	 * inherited together with fill in mergeProps.
	 */
	private ColorValue displayedColor;

	/**
	 * A plain int, so it has no unset state and reads 0 until setLinkColor is called.
	 */
	private int linkColor;

	/**
	 * The target URL of the hyperlink.
	 */
	private String hlinkTarget;

	/**
	 * The original relationId representing the hyperlink.
	 */
	private String relationId;

	/**
	 * Set by init when the ancestor three levels up is a TextBody. The copy constructor and
	 * mergeProps share the same reference.
	 */
	private TextBody textBody;

	private Float floatFontSizeBi;

	/**
	 * From here on, null means absent. The object-typed fields hold the parsed child elements
	 * themselves, and getRoundtrips hands them back as its list.
	 */
	private Boolean kumimoji, normalizeH, noProof, err;
	private String altLang, bmk;
	private Integer kern, spc, smtId;
	private RelIdElement hlinkClick;
	private FillStyle fill;
	private ColorValue highlight;
	private LineProperties ln;
	private LatinFont latin;
	private NamespaceGroup cs, ea, effectLst, effectDag, extLst, hlinkMouseOver, pattFill, sym, uFill, uFillTx, uLn,
			uLnTx;

	/**
	 * Uses the rPr element name. The next constructor holds the same properties under a different
	 * element name.
	 */
	public CharacterRunProperties() {
		super(DrawingMlMainNames.rPr);
	}

	public CharacterRunProperties(XmlFullName name) {
		super(name);
	}

	/** Copy constructor */
	public CharacterRunProperties(XmlFullName name, CharacterRunProperties c) {
		super(name);
		// Shallow copy: fill, latin, ln, textBody and the other element objects are the same
		// instances as in c. So once latin is set, setCharset, setStringFontName or setPitchFamily
		// on either object changes the LatinFont that both objects see.
		this.baseLine = c.baseLine;
		this.dirty = c.dirty;
		this.floatFontSize = c.floatFontSize;
		this.floatFontSizeBi = c.floatFontSizeBi;
		this.hlinkTarget = c.hlinkTarget;
		this.isBidi = c.isBidi;
		this.isBold = c.isBold;
		this.isCaps = c.isCaps;
		this.isDoubleStrike = c.isDoubleStrike;
		this.isItalic = c.isItalic;
		this.isSingleStrike = c.isSingleStrike;
		this.isSmallCaps = c.isSmallCaps;
		this.lang = c.lang;
		this.relationId = c.relationId;
		this.smtClean = c.smtClean;
		this.textBody = c.textBody;
		this.underlineString = c.underlineString;
		this.verticalString = c.verticalString;
		this.linkColor = c.linkColor;
		this.kumimoji = c.kumimoji;
		this.altLang = c.altLang;
		this.kern = c.kern;
		this.spc = c.spc;
		this.normalizeH = c.normalizeH;
		this.noProof = c.noProof;
		this.err = c.err;
		this.smtId = c.smtId;
		this.bmk = c.bmk;
		this.fill = c.fill;
		this.displayedColor = c.displayedColor;
		this.highlight = c.highlight;
		this.hlinkClick = c.hlinkClick;
		this.cs = c.cs;
		this.ea = c.ea;
		this.effectDag = c.effectDag;
		this.effectLst = c.effectLst;
		this.extLst = c.extLst;
		this.hlinkMouseOver = c.hlinkMouseOver;
		this.latin = c.latin;
		this.ln = c.ln;
		this.pattFill = c.pattFill;
		this.sym = c.sym;
		this.uFill = c.uFill;
		this.uFillTx = c.uFillTx;
		this.uLn = c.uLn;
		this.uLnTx = c.uLnTx;
	}

	public CharacterRunProperties(CharacterRunProperties c) {
		// Copies c under the rPr element name, whatever name c itself used.
		this(DrawingMlMainNames.rPr, c);
	}

	public CharacterRunProperties(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void processRoundtrip(XmlElement roundtrip) {
		// Tested on its own, outside the else-if chain below. The r:id attribute becomes
		// relationId, which getHlinkTarget later resolves through the slide.
		if (roundtrip.getFullName().equals(DrawingMlMainNames.hlinkClick)) {
			relationId = roundtrip.getAttribute("r:id");
			hlinkClick = (RelIdElement) roundtrip;
		}

		// Also outside the chain, so a LatinFont child is caught whatever its element name.
		if (roundtrip instanceof LatinFont) {
			latin = (LatinFont) roundtrip;
		}

		// Type tests come before the name tests, so any FillStyle child goes into the fill slot
		// and any ColorValue child into the highlight slot, whatever its element name. Only a
		// SolidFill updates displayedColor; any other fill leaves displayedColor as it was.
		if (roundtrip instanceof FillStyle) {
			fill = (FillStyle) roundtrip;
			if (fill instanceof SolidFill) {
				displayedColor = ((SolidFill) fill).color;
			}
		} else if (roundtrip instanceof ColorValue) {
			highlight = (ColorValue) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.cs)) {
			cs = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.ea)) {
			ea = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.effectDag)) {
			effectDag = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.effectLst)) {
			effectLst = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.extLst)) {
			extLst = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.hlinkMouseOver)) {
			hlinkMouseOver = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.ln)) {
			ln = (LineProperties) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.pattFill)) {
			pattFill = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.sym)) {
			sym = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.uFill)) {
			uFill = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.uFillTx)) {
			uFillTx = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.uLn)) {
			uLn = (NamespaceGroup) roundtrip;
		} else if (roundtrip.getFullName().equals(DrawingMlMainNames.uLnTx)) {
			uLnTx = (NamespaceGroup) roundtrip;
		}
	}

	/**
	 * Numeric attributes go through Float.parseFloat or Integer.parseInt, so a malformed "sz",
	 * "baseline", "kern", "spc" or "smtId" throws NumberFormatException. The boolean attributes
	 * count only "1" or "true" as true and anything else as false. Attribute names not listed here
	 * are ignored.
	 */
	@Override
	protected final void processAttribute(String fullname, String value) {
		if (fullname.equals("sz")) {
			setFloatFontSize(Float.parseFloat(value));
		} else if (fullname.equals("b")) {
			setBooleanBold(XParagraphProperties.isTrueValue(value));
		} else if (fullname.equals("i")) {
			setBooleanItalic(XParagraphProperties.isTrueValue(value));
		} else if (fullname.equals("u")) {
			setStringUnderline(value);
		} else if (fullname.equals("strike")) {
			// Only these two values set a flag. Any other value, such as noStrike, leaves both
			// strike fields as they were.
			if (value.equals("sngStrike")) {
				setBooleanStrike(true);
			} else if (value.equals("dblStrike")) {
				setBooleanDoubleStrike(true);
			}
		} else if (fullname.equals("baseline")) {
			// The sign picks the vertical alignment: baseline 30000 gives super and -25000 gives
			// sub. A value of 0 stores the number but leaves verticalString unchanged.
			baseLine = Integer.parseInt(value);
			if (baseLine > 0) {
				setStringVerticalAlign(SUPER_SCRIPT);
			}
			// Subscript...
			if (baseLine < 0) {
				setStringVerticalAlign(SUB_SCRIPT);
			}
		} else if (fullname.equals("cap")) {
			// Only small and all set a flag. Any other value leaves both cap fields as they were.
			if (value.equals("small")) {
				setBooleanSmallCaps(true);
			} else if (value.equals("all")) {
				setBooleanCaps(true);
			}
		} else if (fullname.equals("lang")) {
			setLang(value);
		} else if (fullname.equals("dirty")) {
			setDirty(value);
		} else if (fullname.equals("smtClean")) {
			setSmtClean(value);
		}

		else if (fullname.equals("kumimoji")) {
			if (value.equals("1") || value.equals("true")) {
				setKumimoji(true);
			} else {
				setKumimoji(false);
			}
		} else if (fullname.equals("altLang")) {
			setAltLang(value);
		} else if (fullname.equals("kern")) {
			setKern(Integer.parseInt(value));
		} else if (fullname.equals("spc")) {
			setSpc(Integer.parseInt(value));
		} else if (fullname.equals("normalizeH")) {
			if (value.equals("1") || value.equals("true")) {
				setNormalizeH(true);
			} else {
				setNormalizeH(false);
			}
		} else if (fullname.equals("noProof")) {
			if (value.equals("1") || value.equals("true")) {
				setNoProof(true);
			} else {
				setNoProof(false);
			}
		} else if (fullname.equals("err")) {
			if (value.equals("1") || value.equals("true")) {
				setErr(true);
			} else {
				setErr(false);
			}
		} else if (fullname.equals("smtId")) {
			setSmtId(Integer.parseInt(value));
		} else if (fullname.equals("bmk")) {
			setBmk(value);
		}
	}

	@Override
	public Hashtable getAttributes() {
		// Builds the table only from fields that are set. b and i are written as 1 or 0, while
		// err, kumimoji, noProof and normalizeH are written as true or false. A Hashtable keeps no
		// order, so the entries come back in no defined sequence.
		Hashtable atts = new Hashtable();

		if (altLang != null) {
			atts.put("altLang", altLang);
		}
		if (isBold != null) {
			atts.put("b", isBold ? "1" : "0");
		}
		if (baseLine != null) {
			atts.put("baseline", baseLine.toString());
		}
		if (bmk != null) {
			atts.put("bmk", bmk);
		}
		// Small caps and all caps share the one cap key, and the two strike flags below share
		// strike. When both of a pair are set, the later put replaces the earlier one.
		if (isSmallCaps != null) {
			if (isSmallCaps) {
				atts.put("cap", "small");
			} else {
				atts.put("cap", "none");
			}
		}
		if (isCaps != null) {
			if (isCaps) {
				atts.put("cap", "all");
			} else {
				atts.put("cap", "none");
			}
		}
		if (dirty != null) {
			atts.put("dirty", dirty);
		}
		if (err != null) {
			atts.put("err", err ? "true" : "false");
		}
		if (isItalic != null) {
			atts.put("i", isItalic ? "1" : "0");
		}
		if (kern != null) {
			atts.put("kern", kern.toString());
		}
		if (kumimoji != null) {
			atts.put("kumimoji", kumimoji ? "true" : "false");
		}
		if (lang != null) {
			atts.put("lang", lang);
		}
		if (noProof != null) {
			atts.put("noProof", noProof ? "true" : "false");
		}
		if (normalizeH != null) {
			atts.put("normalizeH", normalizeH.toString());
		}
		if (smtClean != null) {
			atts.put("smtClean", smtClean);
		}
		if (smtId != null) {
			atts.put("smtId", smtId.toString());
		}
		if (spc != null) {
			atts.put("spc", spc.toString());
		}
		if (isSingleStrike != null) {
			if (isSingleStrike) {
				atts.put("strike", "sngStrike");
			} else {
				atts.put("strike", "noStrike");
			}
		}
		if (isDoubleStrike != null) {
			if (isDoubleStrike) {
				atts.put("strike", "dblStrike");
			} else {
				atts.put("strike", "noStrike");
			}
		}
		if (floatFontSize != null) {
			atts.put("sz", String.valueOf(floatFontSize.intValue()));
		}
		if (underlineString != null) {
			atts.put("u", underlineString);
		}

		return atts;
	}

	/**
	 * Unset and zero both read as 0 here, so this getter cannot tell them apart.
	 */
	public int getBaseLine() {
		return (baseLine == null) ? 0 : baseLine.intValue();
	}

	public String getBidi() {
		return null;
	}

	public Boolean getBooleanBold() {
		return isBold;
	}

	public Boolean getBooleanCaps() {
		return isCaps;
	}

	public Boolean getBooleanDoubleStrike() {
		return isDoubleStrike;
	}

	public Boolean getBooleanItalic() {
		return isItalic;
	}

	public Boolean getBooleanShadow() {
		return false;
	}

	public Boolean getBooleanSmallCaps() {
		return isSmallCaps;
	}

	public Boolean getBooleanStrike() {
		return isSingleStrike;
	}

	/**
	 * Font details live on the latin child element. Without one, the font name, charset and pitch
	 * family all read null.
	 */
	public String getCharset() {
		return (latin == null) ? null : latin.charset;
	}

	public String getDirty() {
		return dirty;
	}

	public ColorValue getDisplayedColor() {
		return displayedColor;
	}

	public FillStyle getFill() {
		return fill;
	}

	public Float getFloatFontSize() {
		return floatFontSize;
	}

	/**
	 * Gets a value only from setFloatFontSizeBi, the copy constructor or mergeProps; while unset
	 * it reads 0.
	 */
	public float getFloatFontSizeBi() {
		return (floatFontSizeBi == null) ? 0 : floatFontSizeBi;
	}

	public String getHlinkTarget() {
		// Resolved lazily and cached. The first call that has a relation id but no target walks up
		// the parents to the nearest BaseSlide and asks it to resolve the id. If there is no
		// BaseSlide ancestor, the target stays null and the walk repeats on the next call. A
		// target set directly, or copied in by mergeProps, is returned without any lookup.
		if ((relationId != null) && (hlinkTarget == null)) {
			XmlElement ele = getParent();
			while (ele != null) {
				if (ele instanceof BaseSlide) {
					hlinkTarget = ((BaseSlide) ele).resolveResource(relationId);
					break;
				}
				ele = ele.getParent();
			}
		}
		return hlinkTarget;
	}

	public String getLang() {
		return lang;
	}

	public int getLinkColor() {
		return linkColor;
	}

	public Locale getLocale() {
		return null;
	}

	public Locale getLocaleBidi() {
		return null;
	}

	public Locale getLocaleEastAsia() {
		return null;
	}

	public String getPitchFamily() {
		return (latin == null) ? null : latin.pitchFamily;
	}

	public String getRelId() {
		return relationId;
	}

	@Override
	public List getRoundtrips() {
		// Builds the child list in a fixed order that does not depend on parse order: line, fill,
		// pattern fill, effects, highlight, underline line and fill settings, the latin, ea, cs
		// and sym fonts, hyperlinks, then extLst. Unset slots are skipped, so an empty properties
		// object gives an empty list.
		List list = new ArrayList();

		if (ln != null) {
			list.add(ln);
		}
		if (fill != null) {
			list.add(fill);
		}
		if (pattFill != null) {
			list.add(pattFill);
		}

		if (effectDag != null) {
			list.add(effectDag);
		}
		if (effectLst != null) {
			list.add(effectLst);
		}
		if (highlight != null) {
			list.add(highlight);
		}
		if (uLn != null) {
			list.add(uLn);
		}
		if (uLnTx != null) {
			list.add(uLnTx);
		}
		if (uFill != null) {
			list.add(uFill);
		}
		if (uFillTx != null) {
			list.add(uFillTx);
		}
		if (latin != null) {
			list.add(latin);
		}
		if (ea != null) {
			list.add(ea);
		}
		if (cs != null) {
			list.add(cs);
		}
		if (sym != null) {
			list.add(sym);
		}
		if (hlinkClick != null) {
			list.add(hlinkClick);
		}
		if (hlinkMouseOver != null) {
			list.add(hlinkMouseOver);
		}
		if (extLst != null) {
			list.add(extLst);
		}

		return list;
	}

	public TextContent getShading() {
		return null;
	}

	public String getSmtClean() {
		return smtClean;
	}

	public Integer getSpacing() {
		return 0;
	}

	public String getStringFontName() {
		return (latin == null) ? null : latin.typeface;
	}

	public String getStringFontNameBi() {
		return null;
	}

	public String getStringFontNameFe() {
		return null;
	}

	public String getStringFontNameOther() {
		return null;
	}

	public String getStringHighlightColor() {
		return null;
	}

	public String getStringUnderline() {
		return underlineString;
	}

	public String getStringVerticalAlign() {
		return verticalString;
	}

	public String getStyleId() {
		return null;
	}

	public TextBody getTextBody() {
		return textBody;
	}

	@Override
	public void init() {
		// Calls the base init first, then takes the third ancestor and keeps it only if it is a
		// TextBody. Otherwise textBody is left as it was.
		super.init();
		XmlElement ele = getParent();
		ele = ele.getParent();
		ele = ele.getParent();// TextBody
		if (ele instanceof TextBody) {
			textBody = (TextBody) ele;
		}
	}

	/**
	 * The isBoolean methods collapse an unset value to false, whereas the getBoolean getters
	 * return null for it. Use the getters when unset must be told apart from false.
	 */
	public boolean isBooleanBidi() {
		return (isBidi == null) ? false : isBidi;
	}

	public boolean isBooleanBold() {
		return (isBold == null) ? false : isBold;
	}

	public boolean isBooleanCaps() {
		return (isCaps == null) ? false : isCaps;
	}

	public boolean isBooleanDoubleStrike() {
		return (isDoubleStrike == null) ? false : isDoubleStrike;
	}

	public boolean isBooleanEmboss() {
		return false;
	}

	public boolean isBooleanEngrave() {
		return false;
	}

	public boolean isBooleanItalic() {
		return isItalic == null ? false : isItalic;
	}

	public boolean isBooleanOutline() {
		return false;
	}

	public boolean isBooleanShadow() {
		return false;
	}

	public boolean isBooleanSmallCaps() {
		return (isSmallCaps == null) ? false : isSmallCaps;
	}

	public boolean isBooleanStrike() {
		return isSingleStrike == null ? false : isSingleStrike;
	}

	public boolean isBooleanVanish() {
		return false;
	}

	public boolean isData() {
		return false;
	}

	public boolean isRtl() {
		return false;
	}

	/**
	 * Merge attributes from <code>cProp</code> into this
	 * <code>CharacterRunProperties</code> object: every attribute that is set
	 * in <code>cProp</code> and <b>unset</b> in this object is copied.
	 * 
	 * @param cProp
	 *            - a <code>CharacterRunProperties</code> object with attributes
	 *            to copy into this object
	 */
	public void mergeProps(CharacterRunProperties cProp) {
		// Each field is checked on this object first, so values already set here win even when
		// they are false or zero. For example, if this has isItalic false and cProp has true,
		// isItalic stays false, while a null isBold takes cProp's true. Object fields are shared
		// with cProp, not duplicated.
		if (isBidi == null && cProp.isBidi != null) {
			isBidi = cProp.isBidi;
		}
		if (isBold == null && cProp.isBold != null) {
			isBold = cProp.isBold;
		}
		if (baseLine == null && cProp.baseLine != null) {
			baseLine = cProp.baseLine;
		}
		if (dirty == null && cProp.dirty != null) {
			dirty = cProp.dirty;
		}
		if (floatFontSize == null && cProp.floatFontSize != null) {
			floatFontSize = cProp.floatFontSize;
		}
		if (floatFontSizeBi == null && cProp.floatFontSizeBi != null) {
			floatFontSizeBi = cProp.floatFontSizeBi;
		}
		// A target taken over here is returned by getHlinkTarget as it is, without resolving this
		// object's own relationId.
		if (hlinkTarget == null && cProp.hlinkTarget != null) {
			hlinkTarget = cProp.hlinkTarget;
		}
		if (isBold == null && cProp.isBold != null) {
			isBold = cProp.isBold;
		}
		if (isCaps == null && cProp.isCaps != null) {
			isCaps = cProp.isCaps;
		}
		if (isDoubleStrike == null && cProp.isDoubleStrike != null) {
			isDoubleStrike = cProp.isDoubleStrike;
		}
		if (isItalic == null && cProp.isItalic != null) {
			isItalic = cProp.isItalic;
		}
		if (isSingleStrike == null && cProp.isSingleStrike != null) {
			isSingleStrike = cProp.isSingleStrike;
		}
		if (isSmallCaps == null && cProp.isSmallCaps != null) {
			isSmallCaps = cProp.isSmallCaps;
		}
		if (lang == null && cProp.lang != null) {
			lang = cProp.lang;
		}
		if (relationId == null && cProp.relationId != null) {
			relationId = cProp.relationId;
		}
		if (smtClean == null && cProp.smtClean != null) {
			smtClean = cProp.smtClean;
		}
		// Taken over only when this object has none, for example when init found no TextBody
		// ancestor.
		if (textBody == null && cProp.textBody != null) {
			textBody = cProp.textBody;
		}
		if (underlineString == null && cProp.underlineString != null) {
			underlineString = cProp.underlineString;
		}
		if (verticalString == null && cProp.verticalString != null) {
			verticalString = cProp.verticalString;
		}

		if (kumimoji == null && cProp.kumimoji != null) {
			kumimoji = cProp.kumimoji;
		}
		if (altLang == null && cProp.altLang != null) {
			altLang = cProp.altLang;
		}
		if (kern == null && cProp.kern != null) {
			kern = cProp.kern;
		}
		if (spc == null && cProp.spc != null) {
			spc = cProp.spc;
		}
		if (normalizeH == null && cProp.normalizeH != null) {
			normalizeH = cProp.normalizeH;
		}
		if (noProof == null && cProp.noProof != null) {
			noProof = cProp.noProof;
		}
		if (err == null && cProp.err != null) {
			err = cProp.err;
		}
		if (smtId == null && cProp.smtId != null) {
			smtId = cProp.smtId;
		}
		if (bmk == null && cProp.bmk != null) {
			bmk = cProp.bmk;
		}
		if (fill == null && cProp.fill != null) {
			fill = cProp.fill;
			// The displayed colour is the inherited fill's own colour, so it comes with it.
			displayedColor = cProp.displayedColor;
		}
		if (highlight == null && cProp.highlight != null) {
			highlight = cProp.highlight;
		}
		if (hlinkClick == null && cProp.hlinkClick != null) {
			hlinkClick = cProp.hlinkClick;
		}
		if (cs == null && cProp.cs != null) {
			cs = cProp.cs;
		}
		if (ea == null && cProp.ea != null) {
			ea = cProp.ea;
		}
		if (effectDag == null && cProp.effectDag != null) {
			effectDag = cProp.effectDag;
		}
		if (effectLst == null && cProp.effectLst != null) {
			effectLst = cProp.effectLst;
		}
		if (extLst == null && cProp.extLst != null) {
			extLst = cProp.extLst;
		}
		if (hlinkMouseOver == null && cProp.hlinkMouseOver != null) {
			hlinkMouseOver = cProp.hlinkMouseOver;
		}
		if (latin == null && cProp.latin != null) {
			latin = cProp.latin;
		}
		if (ln == null && cProp.ln != null) {
			ln = cProp.ln;
		}
		if (pattFill == null && cProp.pattFill != null) {
			pattFill = cProp.pattFill;
		}
		if (sym == null && cProp.sym != null) {
			sym = cProp.sym;
		}
		if (uFill == null && cProp.uFill != null) {
			uFill = cProp.uFill;
		}
		if (uFillTx == null && cProp.uFillTx != null) {
			uFillTx = cProp.uFillTx;
		}
		if (uLn == null && cProp.uLn != null) {
			uLn = cProp.uLn;
		}
		if (uLnTx == null && cProp.uLnTx != null) {
			uLnTx = cProp.uLnTx;
		}
	}

	public void setAltLang(String altLang) {
		this.altLang = altLang;
	}

	public void setBmk(String bmk) {
		this.bmk = bmk;
	}

	public void setBooleanBidi(Boolean isBidi) {
		this.isBidi = isBidi;
	}

	@Override
	public void setBooleanBold(Boolean isBold) {
		this.isBold = isBold;
	}

	@Override
	public void setBooleanCaps(Boolean isCaps) {
		this.isCaps = isCaps;
	}

	@Override
	public void setBooleanDoubleStrike(Boolean isDoubleStrike) {
		this.isDoubleStrike = isDoubleStrike;
	}

	public void setBooleanEmboss(boolean value) {
	}

	public void setBooleanEngrave(boolean value) {
	}

	@Override
	public void setBooleanItalic(Boolean isItalic) {
		this.isItalic = isItalic;
	}

	public void setBooleanOutline(boolean value) {
	}

	public void setBooleanShadow(boolean value) {
	}

	@Override
	public void setBooleanSmallCaps(Boolean isSmallCaps) {
		this.isSmallCaps = isSmallCaps;
	}

	@Override
	public void setBooleanStrike(Boolean isSingleStrike) {
		this.isSingleStrike = isSingleStrike;
	}

	public void setBooleanVanish(boolean value) {
	}

	public void setCharset(String charset) {
		// Creates an empty LatinFont on first use, so the font child then appears in
		// getRoundtrips. When latin is shared through the copy constructor or mergeProps, the
		// change reaches the other object too.
		if (latin == null) {
			latin = new LatinFont();
		}
		latin.charset = charset;
	}

	public void setData(boolean value) {
	}

	public void setDirty(String dirty) {
		this.dirty = dirty;
	}

	public void setDisplayedColor(ColorValue displayedColor) {
		this.displayedColor = displayedColor;
	}

	public void setErr(Boolean err) {
		this.err = err;
	}

	public void setFObj(boolean value) {
	}

	public void setFOle2(boolean value) {
	}

	public void setFSpec(boolean value) {
	}

	public void setFcObj(int value) {
	}

	public void setFcPic(int value) {
	}

	public void setFill(FillStyle fill) {
		this.fill = fill;
	}

	public void setFloatFontSize(Float floatFontSize) {
		this.floatFontSize = floatFontSize;
	}

	public void setFloatFontSizeBi(float value) {
		floatFontSizeBi = value;
	}

	public void setFontColor(ColorValue value) {
		// A non-null color reuses the current SolidFill, or replaces any other fill type with a
		// new solidFill element, dropping the old fill. A null color removes the fill, so
		// getRoundtrips lists no fill child.
		if (value != null) {
			if (fill == null || !(fill instanceof SolidFill)) {
				fill = new SolidFill(DrawingMlMainNames.solidFill);
			}
			((SolidFill) fill).color = value;
		} else {
			fill = null;
		}
	}

	public void setHlinkTarget(String hlinkTarget) {
		this.hlinkTarget = hlinkTarget;
	}

	public void setKern(Integer kern) {
		this.kern = kern;
	}

	public void setKumimoji(Boolean kumimoji) {
		this.kumimoji = kumimoji;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLinkColor(int linkColor) {
		this.linkColor = linkColor;
	}

	public void setLinkRelationId(String relationId) {
		// Changes only the id. A target already cached by getHlinkTarget is kept until
		// setHlinkTarget(null) clears it.
		this.relationId = relationId;
	}

	public void setLocale(Locale locale) {
	}

	public void setLocaleBidi(Locale locale) {
	}

	public void setLocaleEastAsia(Locale locale) {
	}

	public void setNoProof(Boolean noProof) {
		this.noProof = noProof;
	}

	public void setNormalizeH(Boolean normalizeH) {
		this.normalizeH = normalizeH;
	}

	public void setPitchFamily(String pitchfamily) {
		// Same lazy creation and sharing as in setCharset.
		if (latin == null) {
			latin = new LatinFont();
		}
		latin.pitchFamily = pitchfamily;
	}

	public void setSmtClean(String smtClean) {
		this.smtClean = smtClean;
	}

	public void setSmtId(Integer smtId) {
		this.smtId = smtId;
	}

	public void setSpacing(Integer value) {
	}

	public void setSpc(Integer spc) {
		this.spc = spc;
	}

	@Override
	public void setStringFontColor(String value) {
		// String colors are not accepted here; pass a ColorValue to setFontColor instead.
		throw new UnsupportedOperationException();
	}

	public void setStringFontName(String typeface) {
		// Same lazy creation and sharing as in setCharset. The typeface set here is what
		// getStringFontName returns.
		if (latin == null) {
			latin = new LatinFont();
		}
		latin.typeface = typeface;
	}

	public void setStringFontNameBi(String value) {
	}

	public void setStringFontNameFe(String value) {
	}

	public void setStringFontNameOther(String value) {
	}

	@Override
	public void setStringHighlightColor(String value) {
	}

	@Override
	public void setStringUnderline(String underlineString) {
		// Stored verbatim and written back unchanged as the u attribute by getAttributes.
		this.underlineString = underlineString;
	}

	@Override
	public void setStringVerticalAlign(String verticalString) {
		// Stored as given. This does not change baseLine, so getAttributes keeps writing the
		// parsed baseline.
		this.verticalString = verticalString;
	}

	@Override
	public void setStyleId(String value) {
	}
}
