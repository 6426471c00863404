/*
 * Holds a column range of one sheet and the per-column data captured from it, so that a formatting
 * change can be reverted. commit runs ParagraphLoadTask through SheetUndoManager, which fills
 * cellsByRow, rowInfo and columnInfo. refresh runs ParagraphApplyTask, which reads those maps
 * back, so refresh relies on an earlier commit. The static helpers use none of this state: they
 * turn XParagraphProperties into PapxProperties and set each attribute only when the source
 * carries it.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.util.HashMap;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Undoable command over a column range of a sheet; also converts paragraph properties.
 */
public final class ParagraphFormatEditor implements SheetCommand
{
	SheetActionFactory sheet;
	CellRange range;
	int sheetIndex;

	/**
	 * Keyed by column index; each value is the list of Cell objects found in that column, filled
	 * by ParagraphLoadTask.
	 */
	HashMap cellsByRow;
	/**
	 * Keyed by column index and holding that column's stored width.
	 */
	HashMap rowInfo;
	/**
	 * Keyed by column index; only columns whose column format is non-null get an entry.
	 */
	HashMap columnInfo;
    public HashMap formatMap;

    public ParagraphFormatEditor() {
	}

	/**
	 * The three maps stay null until commit's load task has run.
	 */
	public ParagraphFormatEditor(SheetActionFactory sheet, CellRange range, int sheetIndex)
	{
		this.sheet = sheet;
		this.range = range;
		this.sheetIndex = sheetIndex;
	}

	public static PapxProperties convertParagraphProperties(
			XParagraphProperties paraProps) {

		PapxProperties paraFormat = new PapxProperties();

		// style setting
		String styleName = paraProps.getStyleId();
		// Looks the style id up in the document's style list; if it is missing, the index of
		// Normal is used instead, which can itself be -1 if that style is absent.
		int styleIndex = Quickword.getInstance().getController().getDocument().getStyles().indexOf(styleName);
		if (styleIndex == -1) {
			styleIndex = Quickword.getInstance().getController().getDocument().getStyles().indexOf(
					"Normal");
		}
		paraFormat.setStyle(styleIndex);

		// AlignMent setting
		if (paraProps.getAlignment() != null)
		{
			// Alignment names are compared case-insensitively; LEFT, CENTER, RIGHT and BOTH map to
			// 0 through 3 in that order, and any other name leaves the justification unset.
			if (paraProps.getAlignment().equalsIgnoreCase("LEFT"))
			{
				paraFormat.setJustification((byte) 0);
			}
			else if (paraProps.getAlignment().equalsIgnoreCase("CENTER"))
			{
				paraFormat.setJustification((byte) 1);
			}
			else if (paraProps.getAlignment().equalsIgnoreCase("RIGHT"))
			{
				paraFormat.setJustification((byte) 2);
			}
			else if (paraProps.getAlignment().equalsIgnoreCase("BOTH"))
			{
				paraFormat.setJustification((byte) 3);
			}
		}

		// Vertical AlignMent setting
		if (paraProps.getVerticalAlignment() != null)
		{
			// Vertical alignment follows the same scheme: TOP, CENTER, BASELINE, BOTTOM and AUTO
			// map to 0 through 4, and other names leave it unset.
			if (paraProps.getVerticalAlignment().equalsIgnoreCase("TOP"))
			{
				paraFormat.setFontAlignment(0);
			}
			else if (paraProps.getVerticalAlignment().equalsIgnoreCase("CENTER"))
			{
				paraFormat.setFontAlignment(1);
			}
			else if (paraProps.getVerticalAlignment().equalsIgnoreCase("BASELINE"))
			{
				paraFormat.setFontAlignment(2);
			}
			else if (paraProps.getVerticalAlignment().equalsIgnoreCase("BOTTOM"))
			{
				paraFormat.setFontAlignment(3);
			}
			else if (paraProps.getVerticalAlignment().equalsIgnoreCase("AUTO"))
			{
				paraFormat.setFontAlignment(4);
			}
		}

		// Outline level setting
		if (paraProps.getOutlineLvl() != null) {
			paraFormat.setOutlineLevel(Byte.valueOf(paraProps.getOutlineLvl()).byteValue());
		}
		// spacing before setting
		if (paraProps.getSpacingBefore() >= 0) {
			paraFormat.setSpaceBefore(paraProps.getSpacingBefore());
		}
		// spacing after setting
		if (paraProps.getSpacingAfter() >= 0) {
			paraFormat.setSpaceAfter(paraProps.getSpacingAfter());
		}
		// Spacing Before auto setting
		if (paraProps.getBeforeAutospacing())
		{
			paraFormat.setAutoSpaceBefore((byte) 1);

		}
		// Spacing After auto setting
		if (paraProps.getAfterAutospacing())
		{
			paraFormat.setAutoSpaceAfter((byte) 1);
		}
		// Spacing setting
		int spacingLine = paraProps.getSpacingLine();
		// A value of -1 skips line spacing entirely.
		if (spacingLine != -1)
		{
			String lineRule = paraProps.getSpacingLineRule();
			ShortPoint tempShortPoint = new ShortPoint();

			// The rule is carried by the sign of X and by Y. exact stores the negated value with Y
			// 0, atLeast stores the value with Y 0, and anything else, null included, stores the
			// value with Y 1. For example, 240 with exact becomes X -240, Y 0.
			if (lineRule != null && lineRule.equals("exact"))
			{
				tempShortPoint.setX((short) -spacingLine);
				tempShortPoint.setY((short) 0);
			}
			else if (lineRule != null && lineRule.equals("atLeast"))
			{
				tempShortPoint.setX((short) spacingLine);
				tempShortPoint.setY((short) 0);
			}
			else
			{
				tempShortPoint.setX((short) spacingLine);
				tempShortPoint.setY((short) 1);
			}

			paraFormat.setPosition(tempShortPoint);
		}

		// contextual spacing setting
		if (paraProps.getContextualSpacing() != null && paraProps.getContextualSpacing())
		{
			paraFormat.setContextualSpacing((byte) 1);
		}
		else
		{
			paraFormat.setContextualSpacing((byte) 0);
		}

		applyIndentation(paraFormat, paraProps.getIndentationProperties());
		return paraFormat;
	}	

	public static void applyIndentation(PapxProperties paraFormat, IndentationProperties indent)
	{
		if (indent != null) {
			// first line indent
			if (indent.firstLine != null)
			{
				paraFormat.setFirstLineIndentation(indent.firstLine.intValue());
				paraFormat.setLogicalFirstLineIndentation(indent.firstLine.intValue());
			}

			// Hanging: the difference between the first line indentation and the
			// left indentation.
			if (indent.hanging != null)
			{
				// This runs after firstLine, so when both are given hanging wins: firstLine 360
				// with hanging 200 stores -200.
				paraFormat.setFirstLineIndentation(-indent.hanging.intValue());
				paraFormat.setLogicalFirstLineIndentation(-indent.hanging.intValue());
			}
			// left ident set
			if (indent.left != null)
			{
				paraFormat.setLeftIndentation(indent.left.intValue());
				paraFormat.setLogicalLeftIndentation(indent.left.intValue());
			}
			// right ident set
			if (indent.right != null)
			{
				paraFormat.setRightIndentation(indent.right.intValue());
				paraFormat.setLogicalRightIndentation(indent.right.intValue());
			}

		}
	}
	
	@Override
	public final void commit() {
		ParagraphLoadTask task = new ParagraphLoadTask(this);
		SheetUndoManager.getInstance().execute(task);
	}

	@Override
	public final void refresh()
	{
		ParagraphApplyTask task = new ParagraphApplyTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
}
