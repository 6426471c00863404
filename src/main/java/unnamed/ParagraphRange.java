package unnamed;

/**
 * A Range implementation for displaying the properties and style of a paragraph. 
 * Use {@link ParagraphRange} to apply a style and text properties to a {@link Paragraph}.<br>
 */
public class ParagraphRange extends Range 
{
	protected PapxProperties paragraphProps;
	
	protected CharacterProperties         charProps;
	
	private short                         flags;
	
	
	/**
	 * Constructs a Range and takes the properties of its last paragraph.<br>
	 * 
	 * @param startIdx the start index of the <code>Range</code>
	 * @param endidx the end index of the <code>Range</code>
	 * @param parent parent range
	 */
	protected ParagraphRange(int startIdx, int endidx, RangeParent parent) {
		// call super constructor
		super(startIdx, endidx, parent);

		Paragraph ppt = (Paragraph)this._paragraphs.get(this._parEnd - 1);

		this.paragraphProps = ppt.getParagraphProps();
		this.charProps = ppt.getCharProps();
		this.flags = ppt.getFlags();
	}

	/**
	 * Constructs a Range for the part of the parent covered by the paragraph.
	 *
	 * @param paragraph a Paragraph to be apply to the <code>Range</code>
	 * @param parent the parent range
	 */
	protected ParagraphRange(final Paragraph paragraph, final Range parent) 
	{
		super(Math.max(parent._start, paragraph.getStart()), Math.min(parent._end, paragraph.getEnd()), parent, (byte)0);
		
		this.paragraphProps = paragraph.getParagraphProps();
		this.charProps = paragraph.getCharProps();
		
		this.flags = paragraph.getFlags();
	}

	/**
	 * Constructs a Range for the part of the parent covered by the paragraph,
	 * using the given paragraph properties.<br> 
	 * 
	 * @param paragraph the paragraph
	 * @param parent the parent range
	 * @param props a new paragraph properties to be applied to a paragraph
	 */
	protected ParagraphRange(final Paragraph paragraph, final Range parent, final PapxProperties props) 
	{
		super(Math.max(parent._start, paragraph.getStart()), Math.min(parent._end, paragraph.getEnd()), parent, (byte)0);
		
		this.paragraphProps = props;
		
		this.charProps = paragraph.getCharProps();
		this.flags = paragraph.getFlags();
	}

	/**
	 * Get the list/indent level.<br>
	 * 
	 * @return the list/indent level
	 */
	public final int getLevel() 
	{
		return this.paragraphProps.getLevel() != null ? this.paragraphProps.getLevel() : 0;
	}
	
	/**
	 * Get the CharacterProperties used for display stuffs.<br>
	 * 
	 * @return a CharacterProperties
	 */
	public final CharacterProperties getCharProps() {
		return charProps;
	}
	
	/**
	 * Get the ParagraphProperties used for display stuffs.
	 * 
	 * @return to get the ParagraphProperities
	 */
	public final PapxProperties getParagraphProps()
	{
		return this.paragraphProps;
	}
	
	public final void resetProps()
	{
		this.paragraphProps.setStyleCode((byte)1);
		
		this.charProps.setStyleIndex((short)1);
	}
	
	/**
	 * Encodes the cell format and writes it into the character properties.
	 * 
	 * @param fmt the cell format
	 */
	public final void applyTo(final TableRowFormat fmt)
	{
		final byte[] phraperties = CellFormatWriter.encodeCellFormat(fmt, this._doc);
		
		this.charProps.writeTo(phraperties);
	}
	
	/**
	 * Check whether this paragraph is inside a table
	 * 
	 * @return true or false
	 */
	public final boolean isInTable()
	{
		return this.paragraphProps.getInTable() != null ? this.paragraphProps.getInTable() != 0 : false;
	}
	
	/**
	 * Get list id.
	 * 
	 * @return a <code>int</code> value 
	 */
	public final int getListId()
	{
		return this.paragraphProps.getListId() != null ? this.paragraphProps.getListId() : 0;
	}
	
	/**
	 * Check whether the paragraph is hidden.
	 * 
	 * @return true if it is 
	 */
	public final boolean isHidden()
	{
		return this.paragraphProps.getHidden() != null ? (this.paragraphProps.getHidden() != 0) :  this.paragraphProps.getHiddenFallback() != null ? (this.paragraphProps.getHiddenFallback() != 0) : false;
	}
	
	/**
	 * Get the style index of the Paragraph.
	 * 
	 * @return a <code>int</code> value that points to the style 
	 */
	public final int getStyleIndex()
	{
		return this.paragraphProps.getStyleIndex() != null ? this.paragraphProps.getStyleIndex() : 0;
	}
	
	/**
	 * Check whether the paragraph is right to left.<br>
	 * 
	 * @return true or false
	 */
	public final boolean isRtl()
	{
		return this.paragraphProps.getRtl() != null ? this.paragraphProps.getRtl() != 0 : false;
	}
}
