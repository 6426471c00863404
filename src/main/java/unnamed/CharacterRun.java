/*
 * Represents one run of text in a word-processing document with its character properties, an
 * optional picture object, field, hyperlink and footnote markers, and several break and separator
 * flags. Runs built with a flag of false point at the static commonProps instance, while the
 * others get a fresh XCharacterProperties. Text is kept locally in m_text unless the run has both
 * a parent paragraph and a start offset, in which case the paragraph supplies it. Most other
 * members are plain setters and getters over these flags.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public class CharacterRun extends XmlElement implements WordTextRun,
		ElementVisitor, Cloneable {
	private static final long serialVersionUID = -7493408908812821697L;
	/**
	 * Single properties object shared by every run built through initProperties(false) that keeps
	 * it; a change made through one such run's props is seen by all of them until setProps
	 * replaces it.
	 */
	private static XCharacterProperties commonProps;

	public CharacterRun() {
		initProperties(true);
	}

	public CharacterRun(String s) {
		this(s, true);
	}

	/**
	 * initProperties(false) briefly points props at commonProps, then the caller's object is
	 * assigned as given, not copied.
	 */
	public CharacterRun(String s, XCharacterProperties xcharacterproperties) {
		initProperties(false);
		props = xcharacterproperties;
		m_text = s;
	}

	private CharacterRun(String s, boolean flag) {
		initProperties(flag);
		m_text = s;
	}

	public CharacterRun(XCharacterProperties xcharacterproperties) {
		initProperties(false);
		props = xcharacterproperties;
	}

	public CharacterRun(XmlPullParser xmlpullparser) {
		super(xmlpullparser);
		initProperties(true);
	}

	/**
	 * Unlike new CharacterRun(String), which gets its own properties, ofText leaves the run on the
	 * shared commonProps.
	 */
	public static CharacterRun ofText(String s) {
		return new CharacterRun(s, false);
	}

	public static CharacterRun of(String s,
			XCharacterProperties xcharacterproperties) {
		return new CharacterRun(s, xcharacterproperties);
	}

	/**
	 * A flag of true gives the run its own XCharacterProperties, and false points it at
	 * commonProps; the three indices are reset to the same -1 the field initializers use.
	 */
	private void initProperties(boolean flag) {
		props = flag ? new XCharacterProperties() : commonProps;
		hyperlinkIndex = -1;
		fieldId = -1;
		fieldType = -1;
	}

	@Override
	public final int getLength() {
		return fieldType;
	}

	@Override
	public final CharacterProperties2 getCharacterProperties() {
		return props;
	}

	@Override
	public final PictureSource getPicture() {
		return m_InternalObject != null ? m_InternalObject.m_picture : null;
	}

	public final RunPictureElement getInternalObject() {
		return m_InternalObject;
	}

	/**
	 * super.clone() copies fields shallowly, so props and the picture object are cloned again to
	 * keep the copy's formatting independent, while parent and text references are shared. A
	 * CloneNotSupportedException is rethrown as IllegalArgumentException.
	 */
	@Override
	public final CharacterRun clone() {
		try {
			CharacterRun xcharacterrun = (CharacterRun) super.clone();
			xcharacterrun.props = props.clone();
			if (m_InternalObject != null) {
				xcharacterrun.m_InternalObject = m_InternalObject
						.clone();
			}
			return xcharacterrun;
		} catch (CloneNotSupportedException clonenotsupportedexception) {
			throw new IllegalArgumentException(
					"Whoops. XCharacterRun is not cloneable",
					clonenotsupportedexception);
		}
	}

	public final Integer getFootnoteId() {
		return footnoteId;
	}

	/**
	 * Text comes from the parent through getRunText(this) only when a parent is set and startAt is
	 * not -1; otherwise m_text is returned, so setText changes nothing visible once both are set.
	 */
	@Override
	public final String getText() {
		return parent != null && startAt != -1 ? parent.getRunText(this)
				: m_text;
	}

	public final XCharacterProperties getRunProperties() {
		return props;
	}

	public final void setFootnoteReference() {
		footnoteReference = true;
	}

	public final void setHyperlinkIndex(int i) {
		hyperlinkIndex = i;
	}

	/**
	 * Wraps the picture in a new RunPictureElement, replacing any earlier one; getPicture reads it
	 * back through that wrapper.
	 */
	public final void setPicture(PictureSource picture) {
		m_InternalObject = new RunPictureElement(picture);
	}

	@Override
	public final void visit(
			RunPictureElement internalobject) {
		m_InternalObject = internalobject;
	}

	public final void setParent2(WordParagraph xparagraph) {
		parent = xparagraph;
	}

	@Override
	public final void setText(String s) {
		m_text = s;
	}

	public final void setProps(XCharacterProperties xcharacterproperties) {
		props = xcharacterproperties;
	}

	public final void setLastRenderedPageBreak(boolean flag) {
		lastRenderedPageBreak = flag;
	}

	@Override
	public final boolean isEndOfLine() {
		return pageBreak;
	}

	public final int getHyperlinkIndex() {
		return hyperlinkIndex;
	}

	public final void setFootnoteRefPlaceHolder() {
		footnoteRefPlaceHolder = true;
	}

	public final void setFieldId(int i) {
		fieldId = i;
	}

	public final void setPageBreak(boolean flag) {
		pageBreak = flag;
	}

	@Override
	public final boolean isFirst() {
		return br;
	}

	public final int getFieldId() {
		return fieldId;
	}

	public final void setSeparator() {
		isSeparator = true;
	}

	public final void setFieldType(int i) {
		fieldType = i;
	}

	public final void setBr(boolean flag) {
		br = flag;
	}

	@Override
	public final boolean isLast() {
		return lastRenderedPageBreak;
	}

	public final void setContinuationSeparator() {
		isContinuationSeparator = true;
	}

	/**
	 * A value other than -1 here, together with setParent2, switches getText to read from the
	 * parent paragraph.
	 */
	public final void setStartAt(int i) {
		startAt = i;
	}

	public final void setTab(boolean flag) {
		tab = flag;
	}

	@Override
	public final boolean isSpace() {
		return tab;
	}

	/**
	 * Boxed so that null can mean no id; getFootnoteId returns null until this is called.
	 */
	public final void setFootnoteId(int i) {
		footnoteId = Integer.valueOf(i);
	}

	/**
	 * True when getText returns exactly the one-character marker compared here and no picture
	 * object is attached.
	 */
	public final boolean isPicturePlaceholder() {
		return "\001".equals(getText()) && getPicture() == null;
	}

	public final boolean isFootnoteReference() {
		return footnoteReference;
	}

	public final boolean hasFootnoteReference() {
		return footnoteReference;
	}

	@Override
	public XmlElement getParent() {
		return parent;
	}

	public final boolean isFootnoteRefPlaceHolder() {
		return footnoteRefPlaceHolder;
	}

	public final boolean isSeparator() {
		return isSeparator;
	}

	@Override
	public void init() {
	}

	public final boolean isContinuationSeparator() {
		return isContinuationSeparator;
	}

	/**
	 * Prints m_text, not getText(), so parent-supplied text is not shown. fieldType 0 to 4 add a
	 * field label and any other value, including the default -1, adds none; e.g. fieldType 2 and
	 * startAt 5 give "text: ..., field: END, at: 5" before escaping.
	 */
	@Override
	public String toString() {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("text: ").append(m_text);
		switch (fieldType) {
		case 0: // '\0'
			stringbuilder.append(", field: BEGIN");
			break;

		case 1: // '\001'
			stringbuilder.append(", field: SEPARATOR");
			break;

		case 2: // '\002'
			stringbuilder.append(", field: END");
			break;

		case 3: // '\003'
			stringbuilder.append(", field: BODY");
			break;

		case 4: // '\004'
			stringbuilder.append(", field: CONTENT");
			break;

		default:
			break;
		}
		stringbuilder.append(", at: ").append(startAt);
		return WordFormatUtils.escapeControlChars(stringbuilder).toString();
	}

	static {
		commonProps = new XCharacterProperties();
	}

	/**
	 * -1 means no offset in the parent paragraph, so getText falls back to m_text.
	 */
	public int startAt = -1;
	protected String m_text = "";
	private RunPictureElement m_InternalObject;
	private WordParagraph parent;
	private XCharacterProperties props;
	private int hyperlinkIndex = -1;
	private Integer footnoteId;
	private boolean lastRenderedPageBreak;
	private boolean br;
	private boolean pageBreak;
	private boolean isSeparator;
	private boolean isContinuationSeparator;
	private boolean tab;
	private boolean footnoteReference;
	private boolean footnoteRefPlaceHolder;
	private int fieldId = -1;
	private int fieldType = -1;
}
