/*
 * Lays out and draws a paragraph of styled text on an Android Canvas. The constructor measures
 * each char run by run into charWidths and breaks lines greedily to the available width, with tabs
 * snapping to 20-unit stops and bidi levels resolved when any char is at or above 1424. Each
 * line's start, top and descent go into the packed lineData array, with its direction runs in
 * bidiRuns, and justification widths are computed last. Drawing, caret positioning and hit testing
 * all read those arrays, so they hold only after construction. The paint field is shared working
 * state, reset from SOURCE_PAINT before each run is measured or drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.AndroidCharacter;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class TextLayout {
	/*==========================================================================================
	 * VARIABLES
	 *==========================================================================================
	 */
	private CharArraySlice text;
	/**
	 * lineCount is the number of lines appended by addLineRun; mode is passed through to every
	 * column-width query on params.
	 */
	private int width, mode, lineCount;
	private float density;
	public static final AbstractLogger logger = AbstractLogger.getLogger(TextLayout.class);
	private TextPaint paint, workPaint;
	/**
	 * Three ints per line: the start offset with flags (bit 29 set when the line holds a tab, bits
	 * 30-31 the paragraph direction), the top y, and the descent. addLineRun also writes the
	 * following slot's start and top, so getLineStart(lineCount) and getLineTop(lineCount) give
	 * the text end and the total height.
	 */
	private int[] lineData;
	/**
	 * One entry per line: lengths of alternating direction runs, the first left-to-right (possibly
	 * zero long), the next right-to-left and so on; read by getPrimaryHorizontal and
	 * getOffsetForHorizontal.
	 */
	private ShortArrayBox[] bidiRuns;
	/**
	 * Style runs, each cast to CharacterRun, whose startAt is its first char; a run ends where the
	 * next begins, and the last one ends at the text end (see getRunLimit).
	 */
	private Object[] runs;
	/**
	 * As draw and getPrimaryHorizontal treat it: 0 and 3 start at the line's start edge, 1 at the
	 * far edge, 2 is centred, and 3 also stretches spaces on every line but the last.
	 */
	private int alignment;
	private long flags;
	/**
	 * Advance of each char, filled in prepareRun; computeJustification then scales the widths of
	 * stretched spaces in place, so drawing and caret positioning use the justified widths.
	 */
	private float[] charWidths;
	/**
	 * Per line: count (end of the visible text), ratio (visible width), and on justified lines the
	 * offsets and original widths of the spaces being stretched.
	 */
	private LayoutInfo[] lineMetrics;
	private ColumnLayout params;
	private final SpanImageResolver replacements;
	/**
	 * A single left-to-right run of 0x7FFF chars, which the readers clamp to the line end; shared
	 * by every line built without bidi levels.
	 */
	static final ShortArrayBox DIRS_ALL_LEFT_TO_RIGHT;
	/**
	 * A zero-length left-to-right run followed by one right-to-left run, shared by lines that are
	 * entirely right-to-left.
	 */
	static final ShortArrayBox DIRS_ALL_RIGHT_TO_LEFT;
	/**
	 * Base paint that each run's paint is reset to before its style is applied.
	 */
	private final static TextPaint SOURCE_PAINT;
	private static final Paint debugBaseLinePaint;
	static {
		debugBaseLinePaint = new Paint();
		debugBaseLinePaint.setColor(0xFF888888);
		DIRS_ALL_LEFT_TO_RIGHT = new ShortArrayBox(new short[]{0x7FFF});
		DIRS_ALL_RIGHT_TO_LEFT = new ShortArrayBox(new short[]{0, 0x7FFF});
		SOURCE_PAINT = new TextPaint();
		SOURCE_PAINT.setAntiAlias(true);
		SOURCE_PAINT.setSubpixelText(true);
	}
	/*==========================================================================================
	 * CONSTRUCTORS
	 *==========================================================================================
	 */
	public TextLayout(char[] text, Object[] runs, ColumnLayout cls, TextStyler styler, int width, float density, int mode, SpanImageResolver replacements) {
		flags = 0L;
		this.workPaint = new TextPaint();
		// A negative width is refused before any field is set.
		if (width < 0) {
			throw new IllegalArgumentException((new StringBuilder()).append("Layout: ").append(width).append(" < 0").toString());
		} else {
			this.params = cls;
			this.runs = runs;
			this.density = density;
			alignment = cls.leftSpec == null ? 0 : cls.leftSpec.qoAlignment;
			this.text = new CharArraySlice(text);
			paint = new TextPaint();
			this.width = width;
			this.mode = mode;
			lineCount = 0;
			lineData = new int[ArrayUtils.idealIntArraySize(6)];
			bidiRuns = new ShortArrayBox[ArrayUtils.idealIntArraySize(6)];
			// One width slot per char; buildLayout fills them run by run.
			charWidths = this.text.length() <= 0 ? ArrayUtils2.EMPTY_FLOAT_OPT : new float[this.text.length()];
			this.replacements = replacements;
			// Runs last because buildLayout reads params, runs, replacements, paint and
			// charWidths, so all of them must be assigned above.
			buildLayout(styler);
			return;
		} 
	}
	/*==========================================================================================
	 * SNAP TO GRID
	 *==========================================================================================
	 */
	private static float snapToGrid(float width) {
		// Moves to the next multiple of 20 strictly beyond width: 35 gives (int)(55 / 20) = 2, so
		// 40; 40 gives 60; 0 gives 20. A tab standing exactly on a stop still advances a full
		// stop.
		return (int)((width + 20f) / 20f) * 20;
	}
	/*==========================================================================================
	 * GET WIDTH BETWEEN TWO CHAR NUMBERS
	 *==========================================================================================
	 */
	private float widthBetween(int i, int j) {
		// Sums charWidths over [i, j); when j <= i the result is 0.
		float f = 0.0F;
		for (; i < j; i++) {
			f += charWidths[i];
		}
		return f;
	}

	/**
	 * A tab jumps to the next stop counted from lineX, the line's start x, rather than from x.
	 * Example: lineX 10 and x 45 give 10 + snapToGrid(35) = 50.
	 */
	private float advanceWithTabs(float lineX, float x, int start, int end) {
		for (int i = start; i < end; i++) {
			if (text.charAt(i) == '\t') {
				x = lineX + snapToGrid(x - lineX);
			} else {
				x += charWidths[i];
			}
		}
		return x;
	}
	/*==========================================================================================
	 * RETURN WIDTH OF DRAWN TEXT
	 *==========================================================================================
	 */
	private float measureText(TextPaint paint, CharSequence text, int start, int length, boolean tab) {
		// length is an end offset, not a count, and widths come from charWidths; the paint only
		// has its baselineShift cleared.
		char[] buffer = null;
		if (tab) {
			buffer = CharArrayPool.obtain(length - start);
			TextUtils.getChars(text, start, length, buffer, 0);
		}
		int max = length - start;
		// Without tabs i starts at max, so the loop runs once and sums [start, length). With tabs
		// the copied chars are split at each tab, and after each tab piece the running total snaps
		// to the next 20-unit stop counted from start.
		int i = tab ? 0 : max;
		float f = 0.0F;
		for (int k = 0; i <= max; i++) {
			if (i == max || buffer[i] == '\t') {
				paint.baselineShift = 0;
				f += widthBetween(k + start, start + i);
				if (i != max) {
					f = snapToGrid(f);
				}
				k = i + 1;
			}
		}
		if (tab) {
			CharArrayPool.recycle(buffer);
		}
		return f;
	}

	/*==========================================================================================
	 * DRAW LINE
	 *==========================================================================================
	 */
	private int drawLine(int line, float x, int iRun, Canvas canvas, TextStyler styler){
		// Draws one line from x and returns the run index the next line starts in. Each pass
		// covers the part of one style run inside the line; the run index advances only when that
		// run ends within the line, so a run spanning lines is applied again on the next one.
		int linestart = getLineStart(line);
		int lineend = getLineStart(line + 1);
		// A trailing newline is not drawn.
		if (lineend > linestart && text.charAt(lineend - 1) == '\n') {
			lineend--;
		}
		// lineheight is this line's baseline y, used as the text's y.
		int lineheight = getLineHeight(line);
		int alignType = alignment;
		int limit = -1;
		int currIndex = linestart;
		float lineX = x;
		for (; currIndex < lineend; ) {
			InlineDrawable image = null;
			// limit is reset to -1 at the end of every pass, so this branch runs on each pass and
			// rebuilds the paint from SOURCE_PAINT plus the run's style.
			if (limit == -1) {
				limit = getRunLimit(iRun, runs, text.length());
				paint.set(SOURCE_PAINT);
				TextStyler.applyFontStyle(paint, runs[iRun], replacements, density);
				styler.applyDecorations(paint, runs[iRun], replacements);
				image = SpanImageResolver.resolveInlineImage(runs[iRun]);
			}
			int nextrun;
			if (limit <= lineend) {
				nextrun = limit;
				iRun++;
			} else {
				nextrun = lineend;
			}
			limit = -1;
			// End x of this segment with tabs snapped from lineX; it bounds the background and
			// becomes the next x.
			float segboundsX = advanceWithTabs(lineX, x, currIndex, nextrun);
			TextPaint segpaint = paint;
			// These reduce to getLineTop(line) and getLineTop(line + 1): with lineheight =
			// top(line+1) - descent, the first is top(line) - top(line+1) + descent + top(line+1)
			// - descent. The background fills the full line height.
			float belowLine = getLineTop(line) - (getLineTop(line + 1) - getLineDescent(line)) + lineheight;
			float aboveLine = lineheight + getLineDescent(line);
			// Colour and style are put back after the fill because the same paint then draws the
			// text.
			if (segpaint.bgColor != 0) {
				int textColor = segpaint.getColor();
				Paint.Style paintStyle = segpaint.getStyle();
				segpaint.setColor(segpaint.bgColor);
				segpaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x, belowLine, segboundsX, aboveLine, segpaint);
				segpaint.setStyle(paintStyle);
				segpaint.setColor(textColor);
			}
			if (image != null) {
				// An inline image advances x by what its draw returns, not by segboundsX.
				x += image.draw(canvas, x, lineheight, density);
			} else {
				// Justified path, skipped on the last line: text between spaces is drawn as is,
				// and each stretched space is drawn alone with a text scale of its widened width
				// over its original width from lineMetrics, so it spans what computeJustification
				// gave it.
				if (alignType == 3 && line != lineCount - 1) {
					char[] segment = text.chars;
					TextPaint segpaint2 = paint;
					int segstart = currIndex;
					int segend = nextrun;
					float segx = x;
					int segy = lineheight + paint.baselineShift;
					float[] justdata = lineMetrics[line].widths;
					int space = 0;
					int nc = currIndex;
					float estsegwidth = 0.0F;
					for (int charIndex = segstart; charIndex < segend; charIndex++) {
						if (isSpaceOrTab(segment[charIndex])) {
							canvas.drawText(segment, nc, charIndex - nc, segx + estsegwidth, segy, segpaint2);
							estsegwidth += widthBetween(nc, charIndex);
							if (segment[charIndex] == '\t') {
								estsegwidth = lineX + snapToGrid(segx + estsegwidth - lineX) - segx;
							} else if ((space = Arrays.binarySearch(lineMetrics[line].offsets, charIndex)) >= 0
									&& space < justdata.length) {
								workPaint.set(segpaint2);
								workPaint.setTextScaleX(charWidths[charIndex] / justdata[space]);
								canvas.drawText(segment, charIndex, 1, segx + estsegwidth, segy, workPaint);
								estsegwidth += charWidths[charIndex];
							}
							nc = charIndex + 1;
						}
					}
					// Draws the piece after the last space of the segment.
					if (nc < segend) {
						canvas.drawText(segment, nc, segend - nc, segx + estsegwidth, segy, segpaint2);
					}
				} else {
					// Other alignments: the segment is split at tabs and each piece is drawn at
					// the x advanceWithTabs gives for its first char, so tab chars are never
					// drawn. The t == nextrun test comes first, so segChars[nextrun] is not read.
					char[] segChars = text.chars;
					TextPaint segPaint = paint;
					int piece = currIndex;
					for (int t = currIndex; t <= nextrun; t++) {
						if (t == nextrun || segChars[t] == '\t') {
							canvas.drawText(segChars, piece, t - piece, advanceWithTabs(lineX, x, currIndex, piece), 
											lineheight + paint.baselineShift, segPaint);
							piece = t + 1;
						}
					}
				}
				x = segboundsX;
			}
			currIndex = nextrun;
		}
		// draw passes this index back in for the next line.
		return iRun;
	}
	
	/*==========================================================================================
	 * GET RUN LIMIT
	 *==========================================================================================
	 */
	private int getRunLimit(int iRun, Object[] runs, int length){
		// Exclusive end of run iRun: the next run's startAt, or length for the last run.
		int limit;
		if (runs == null) {
			throw new IllegalArgumentException("runs cannot be null");
		} else if (iRun > runs.length - 1) {
			throw new IllegalArgumentException((new StringBuilder())
											   .append("iXRun is invalid: ").append(iRun).append(", runs.count: ")
											   .append(runs.length).toString());
		} else if (iRun == runs.length - 1) {
			limit = length;
		} else {
			limit = ((CharacterRun) runs[iRun + 1]).startAt;
		}
		return limit;
	}
	/*==========================================================================================
	 * ADD LINE RUN TO BE DRAWN
	 *==========================================================================================
	 */

	private int addLineRun(CharSequence text, int start, int end, Paint.FontMetricsInt fm, int top, ParagraphSpacingSpan span, boolean hasTab,
						   int isRTL, byte[] levels, int paraDir, boolean addToBidiRuns) {
				
		// Appends one line record and its direction runs and returns the line's bottom, which the
		// caller passes back as the next line's top. fm supplies the line's ascent and descent.
		int currentLineCount = lineCount;
		int ixLine = currentLineCount * 3;
		int ixLineExt = ixLine + 3;
		int[] aorigInt = lineData;
		// The record plus the next line's start and top slots must fit; bidiRuns is grown to the
		// same length so it never runs out before lineData.
		if (ixLineExt + 1 >= aorigInt.length) {
			int origLen = ixLineExt + 1;
			int idealLen = ArrayUtils.idealIntArraySize(origLen + 1);
			int[] grownData = new int[idealLen];
			System.arraycopy(aorigInt, 0, grownData, 0, aorigInt.length);

			aorigInt = grownData;
			lineData = grownData;

			ShortArrayBox[] grownRuns = new ShortArrayBox[idealLen];

			System.arraycopy(bidiRuns, 0, grownRuns, 0,
							 bidiRuns.length);

			bidiRuns = grownRuns;
		}
		// The span receives fm before the height is computed from it; lines starting in an
		// inline-image run skip it.
		if (span != null) {
			int runIndex = getRunIndex(this.text, getLineStart(lineCount), runs);
			if (SpanImageResolver.resolveInlineImage(runs[runIndex]) == null) {
				span.chooseHeight(text, start, end, 0, top, fm);
			}
		}
		aorigInt[0 + ixLine] = start;
		aorigInt[1 + ixLine] = top;
		aorigInt[2 + ixLine] = fm.descent;
		// Example: top 100, ascent -30 and descent 8 give a bottom of 138.
		int height = fm.descent - fm.ascent + top;
		// The next line's start is preset to this line's end; appending that line later overwrites
		// it with flags added.
		aorigInt[3 + ixLine + 0] = end;
		aorigInt[ixLineExt + 1] = height;
		if (hasTab) {
			aorigInt[0 + ixLine] = aorigInt[0 + ixLine] | 1 << 29;
		}
		// paraDir is 1 or -1; -1 << 30 sets both top bits, so getRunLevel's arithmetic >> 30
		// yields -1 again, while getLineStart masks these bits and bit 29 off, so starts must fit
		// in 29 bits.
		aorigInt[0 + ixLine] = aorigInt[0 + ixLine] | paraDir << 30;
		// addToBidiRuns is true when no bidi levels were computed, so the shared all-left-to-right
		// box is used.
		if (addToBidiRuns) {
			bidiRuns[currentLineCount] = DIRS_ALL_LEFT_TO_RIGHT;
			lineCount = currentLineCount + 1;
		} else {
			// Counts level changes across the line starting from level 0, then stores each run's
			// length. Example: levels 0 0 1 1 0 over [0, 5) give two changes and runs {2, 2, 1};
			// levels 1 1 1 give {0, 3}, which is swapped for the shared all-right-to-left box.
			int cruns = 0;
			int prevDir = 0;
			int i = start;
			for (; i < end; i++) {
				if (levels[i - isRTL] != prevDir) {
					cruns++;
					prevDir = levels[i - isRTL];
				}
			}
			ShortArrayBox box;
			if (cruns == 0) {
				box = DIRS_ALL_LEFT_TO_RIGHT;
			} else {
				int iThisRun = prevDir = 0;
				int istart = start;
				short[] fwdRuns;
				cruns++;
				fwdRuns = new short[cruns];
				for (i = start; i < end; i++) {
					if (levels[i - isRTL] != prevDir) {
						fwdRuns[iThisRun] = (short)(i - istart);
						prevDir = levels[i - isRTL];
						istart = i;
						iThisRun++;
					}
				}
				fwdRuns[iThisRun] = (short)(end - istart);
				if (iThisRun == 1 && fwdRuns[0] == 0) {
					box = DIRS_ALL_RIGHT_TO_LEFT;
				} else {
					box = new ShortArrayBox(fwdRuns);
				}
			}
			bidiRuns[currentLineCount] = box;
			lineCount = currentLineCount + 1;
		}
		return height;
	}
	
	/*==========================================================================================
	 * GET RUN INDEX
	 *==========================================================================================
	 */

	private int getRunIndex(CharSequence text, int point, Object[] runs) {
		// Index of the run containing point, by a linear scan for the first run ending after it;
		// point equal to the text length maps to the last run, and beyond it throws.
		int null_terminated = 0;
		if (point > text.length() - null_terminated) {
			throw new IllegalArgumentException("iCh: " + point + " exceeds " +
											   "text length: " + (text.length() - null_terminated));
		}
		int iXRun = 0;
		for (; iXRun < runs.length; ++iXRun) {
			int iStartNext = getRunLimit(iXRun, runs, text.length() - null_terminated);
			if (iStartNext > point) {
				break;
			}
		}
		return (iXRun < runs.length) ? iXRun : runs.length - 1;
	}

	/*==========================================================================================
	 * COPY FONT METRICS
	 *==========================================================================================
	 */

	private static Paint.FontMetricsInt copyFontMetrics(Paint.FontMetricsInt fmOrig) {
		// A fresh object, so later merges into runfm leave a snapshot such as currfm unchanged.
		Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
		fm.ascent = fmOrig.ascent;
		fm.bottom = fmOrig.bottom;
		fm.descent = fmOrig.descent;
		fm.leading = fmOrig.leading;
		fm.top = fmOrig.top;
		return fm;
	}
	

	/*==========================================================================================
	 * ELONGATE TEXT
	 *==========================================================================================
	 */
	private void computeJustification(){
		// Runs after line breaking, since it sizes lineMetrics by lineCount. count is set just
		// past the last non-space char, and widths up to it sum into ratio; on justified lines
		// other than the last, spaces and tabs before count are left out of ratio and recorded
		// instead.
		lineMetrics = new LayoutInfo[lineCount];
		for(int line = 0 ; line < lineMetrics.length ; line ++){
			int start = getLineStart(line);
			int end = getLineStart(line + 1);
			LayoutInfo info = new LayoutInfo();
			ArrayList<Integer> spaceOffsets = new ArrayList<Integer>();
			ArrayList<Float> spaceWidth = new ArrayList<Float>();
			for(int i = end - 1 ; i >= start ; i--){
				if(!isSpaceOrTab(text.charAt(i))){
					info.count = i + 1;
					break;
				}
			}
			float trim = 0;
			for(int k = start ; k < info.count ; k ++){
				if(isSpaceOrTab(text.charAt(k)) && alignment == 3 && line != lineCount - 1){
					spaceOffsets.add(k);
					trim += charWidths[k];
					spaceWidth.add(charWidths[k]);
				}else{
					info.ratio += charWidths[k];
				}
			}
			info.offsets = ArrayUtils2.toIntArray(spaceOffsets);
			info.widths = ArrayUtils2.toFloatArray(spaceWidth);
			// Remove tailing space and don't justify the last line
			lineMetrics[line] = info;
			if (alignment == 3 && line != lineCount - 1) {
				// Scale making the recorded spaces fill the rest of the line. Example: available
				// 100, other chars 80, two spaces of 5: extra = 20 / 10 = 2, each space becomes 10
				// and the line totals 100.
				float extra = (getAvailableWidth(line) - info.ratio) / trim;
				for (int i = 0; i < info.offsets.length; i++) {
					// Scales the shared charWidths in place, which drawLine and
					// getPrimaryHorizontal then read; a line with no recorded spaces has an empty
					// offsets array, so nothing is scaled.
					charWidths[info.offsets[i]] *= extra;
				}
				info.ratio = getAvailableWidth(line);
			}

		}
	}
	/*==========================================================================================
	 * UTILITIES
	 *==========================================================================================
	 */

	private static void clearFontMetrics(Paint.FontMetricsInt fm) {
		fm.top = 0;
		fm.leading = 0;
		fm.descent = 0;
		fm.bottom = 0;
		fm.ascent = 0;
	}
	
	/**
	 * Widens fm to cover fm2: top and ascent are negative above the baseline, so the smaller wins,
	 * while descent and bottom take the larger; leading is left as is.
	 */
	private static void mergeFontMetrics(Paint.FontMetricsInt fm, Paint.FontMetricsInt fm2){
		if (fm.top > fm2.top) fm.top = fm2.top;
		if (fm.ascent > fm2.ascent) fm.ascent = fm2.ascent;
		if (fm.descent < fm2.descent) fm.descent = fm2.descent;
		if (fm.bottom < fm2.bottom) fm.bottom = fm2.bottom;
	}

	/*==========================================================================================
	 * BUILD LAYOUT
	 *==========================================================================================
	 */

	private void buildLayout(TextStyler styler){
		// Greedy line breaking. measuredPara is the width since the line start iStart;
		// currentLineEnd and currfm remember the last break chance (after a space, tab, breakable
		// char or newline) and the metrics up to it, current the end of what fits. On overflow a
		// line closes at the break chance, else at current, else one char is forced, and the scan
		// resumes from the new line start.
		CharSequence src;
		if (text != null) {
			src = text;
		} else {
			throw new IllegalArgumentException("source cannot be null");
		}
		int end = src.length();
		// The first line and the rest may have different insets, so both widths are fetched up
		// front.
		int width1 = getLineMaxWidth(0);
		int width2 = getLineMaxWidth(1);
		int currentwidth = width1;
		int currentLineEnd = 0;
		boolean isLTR = isLatinOnly(text);
		int paraDir = 1;
		byte[] eachCharLevels = null;
		CharSequence text_ = text;
		// Bidi path: levels receives a 0 or 1 level per char; if any right-to-left char was
		// mirrored, the break loop reads chars from the mirrored copy, while widths still come
		// from the source text.
		if (!isLTR) {
			char[] copysrcchars = new char[text.length()];
			char[] srcchars;
			if (text.start + text.length == text.chars.length) {
				srcchars = text.chars;
			} else {
				srcchars = new char[text.length];
				System.arraycopy(text.chars, text.start, srcchars, 0, text.length);
			}
			System.arraycopy(srcchars, 0, copysrcchars, 0, copysrcchars.length);
			byte[] levels = new byte[end - 0];
			int[] bidi = resolveBidi(copysrcchars, levels, end);
			paraDir = bidi[0];
			eachCharLevels = levels;
			if (bidi[1] > 0) {
				text_ = new AlteredText(text, copysrcchars, end);
			}
		}

		Paint.FontMetricsInt runfm = new Paint.FontMetricsInt();
		Paint.FontMetricsInt baseline = new Paint.FontMetricsInt();
		Paint.FontMetricsInt currfm = new Paint.FontMetricsInt();
		// The first run is measured before the loop so its widths are in charWidths before they
		// are read.
		prepareRun(text, runs, 0, baseline);
		int paraSpacing = 0;
		float measuredPara = 0.0F;
		// after_newline marks that a newly prepared run's metrics have not yet been merged into
		// runfm.
		boolean after_newline = true;
		int workText = 0;
		int current = 0;
		boolean hasTab = false;
		int iStart = 0;
		int currentRun = 0;
		int currentLineEndUnused = 0;
		int top = 0;
		char c = 0;
		for (int i = 0; i < end; i++) {
			// Entering a new style run: measure it and queue its metrics for merging.
			if (currentRun + 1 < runs.length &&
				i == ((CharacterRun) runs[currentRun + 1]).startAt) {
				prepareRun(text, runs, currentRun + 1, baseline);
				currentRun++;
				after_newline = true;
			}
			c = text_.charAt(i);
			switch (c) {
			case '\t':
				measuredPara = snapToGrid(measuredPara);
				workText = 0;
				hasTab = true;
				break;
			case '\n':
				// Forces the overflow branch, with the break placed just after the newline.
				measuredPara = currentwidth + 1;
				current = i + 1;
				currentLineEnd = i + 1;
				currfm = copyFontMetrics(i == iStart ? baseline :
										runfm);
				// Remembers a trailing newline so the final addLineRun still adds an empty last
				// line.
				workText = 1;
				break;
			default:
				measuredPara += charWidths[i];
				workText = 0;
				break;
			}
			if (measuredPara <= currentwidth) {
				current = i + 1;
				if (isSpaceOrTab(c)) {
					currentLineEnd = i + 1;
					currfm = copyFontMetrics(runfm);
				} else if (CharClass.isBreakable(c)) {
					currentLineEnd = i + 1;
					currfm = copyFontMetrics(runfm);
				}
				if (after_newline) {
					// paraSpacing, set after a forced one-char line, makes the next merge restart
					// runfm from a copy of baseline.
					if (paraSpacing == 0) {
						mergeFontMetrics(runfm, baseline);
					} else {
						runfm = copyFontMetrics(baseline);
						paraSpacing = 0;
					}
					after_newline = false;
				}
			} else {
				// Close the line at the last break chance, else at the last char that fit, else
				// force a single char so the scan always moves on.
				if (currentLineEnd != iStart) {
					top = addLineRun(text, iStart, currentLineEnd, currfm, top,
								 params.rightSpec, hasTab, 0, eachCharLevels, paraDir, isLTR);
				} else if (current != iStart) {
					top = addLineRun(text, iStart, current, runfm, top,
								 params.rightSpec, hasTab, 0, eachCharLevels, paraDir, isLTR);

					currentLineEnd = current;
				} else {
					mergeFontMetrics(runfm, baseline);
					top = addLineRun(text, iStart, iStart + 1, runfm, top,
								 params.rightSpec, hasTab, 0, eachCharLevels, paraDir, isLTR);

					currentLineEnd = iStart + 1;
					paraSpacing = 1;
				}
				// The new line start lies inside an earlier run, which is found and prepared
				// again. The binarySearch insertion result becomes the index before it: -3 becomes
				// -2, then 1. i and measuredPara already account for the char at currentLineEnd,
				// so the loop continues at the char after it.
				if (currentLineEnd < ((CharacterRun) runs[currentRun]).startAt) {
					currentRun = Arrays.binarySearch(runs, currentLineEnd,
												   new RunOffsetComparator(this));
					if (currentRun < 0) {
						currentRun++;
						currentRun = -currentRun - 1;
					}
					prepareRun(text, runs, currentRun, baseline);
					after_newline = true;
					measuredPara = charWidths[currentLineEnd];
					i = currentLineEnd;
				} else {
					// Otherwise the char at currentLineEnd is read again with the width total at
					// zero.
					i = currentLineEnd - 1;
					measuredPara = 0.0F;
				}
				// runfm restarts from the current run's metrics for the new line.
				clearFontMetrics(runfm);
				mergeFontMetrics(runfm, baseline);
				iStart = currentLineEnd;
				// Every line after the first uses the second width.
				currentwidth = width2;
				current = currentLineEnd;
			}
		}
		// Closes the last line when text is left or the text ended with a newline.
		if (end != iStart || workText != 0) {
			top = addLineRun(text, iStart, end, runfm, top,
							  params.rightSpec, hasTab, 0, eachCharLevels, paraDir, isLTR);
		}
		// Empty text still gets one line, with the first run's metrics.
		if (end == 0){
			prepareRun(text, runs, 0, baseline);
			addLineRun(text, end, end, baseline, top, params.rightSpec, false, end, null, 1, true);
		}
		computeJustification();
	}

	/**
	 * Sets the shared paint to run iRun's style, reads its font metrics into fm and writes the
	 * run's widths into charWidths. An inline image puts its width on the run's first char and
	 * zero on the rest, and widens fm to the image height above the baseline. A baselineShift left
	 * by the style moves ascent and top when negative, descent and bottom otherwise.
	 */
	private void prepareRun(CharSequence text, Object[] runs, int iRun, Paint.FontMetricsInt fm){
		TextPaint paint1 = paint;
		clearFontMetrics(fm);
		paint1.baselineShift = 0;
		int iStart = ((CharacterRun) runs[iRun]).startAt;
		int iToCharacter = iRun == runs.length - 1 ? text.length() : ((CharacterRun) runs[iRun + 1]).startAt;
		TextPaint copy = paint1;
		copy.set(SOURCE_PAINT);
		TextStyler.applyFontStyle(copy, runs[iRun], replacements, density);
		copy.getFontMetricsInt(fm);
		InlineDrawable image = SpanImageResolver.resolveInlineImage(runs[iRun]);
		if (image != null) {
			charWidths[iStart] = image.getWidth();
			Paint.FontMetricsInt imageMetrics = new Paint.FontMetricsInt();
			imageMetrics.ascent = -image.getHeight();
			imageMetrics.descent = 0;
			imageMetrics.top = imageMetrics.ascent;
			imageMetrics.bottom = 0;
			mergeFontMetrics(fm, imageMetrics);
			int ixFillOrigin = iStart + 1;
			while (ixFillOrigin < iToCharacter) {
				charWidths[ixFillOrigin] = 0.0F;
				ixFillOrigin++;
			}
		} else if (text.length() != 0) {
			float[] floatArray = new float[iToCharacter - iStart];
			copy.getTextWidths(text, iStart, iToCharacter, floatArray);
			System.arraycopy(floatArray, 0, charWidths, iStart, floatArray.length);
		}
		if (paint1.baselineShift < 0) {
			fm.ascent += copy.baselineShift;
			fm.top += copy.baselineShift;
		} else {
			fm.descent += copy.baselineShift;
			fm.bottom += copy.baselineShift;
		}
	}
	
	private static boolean isSpaceOrTab(char c){
		return c == ' ' || c == '\t';
	}
	
	/**
	 * Reads the tab flag addLineRun sets in bit 29.
	 */
	private boolean hasTabs(int line) {
		int z = line * 3;
		return (lineData[0 + z] & 1 << 29) != 0;
	}

	/**
	 * True when every char is below 1424; such text skips bidi resolution and each line gets the
	 * shared all-left-to-right box.
	 */
	private static boolean isLatinOnly(CharSequence text){
		for(int i = 0 , l = text.length() ; i < l ; i ++){
			if(text.charAt(i) >= 1424){
				return false;
			}
		}
		return true;
	}
	
	/*
	 * Reduces the directionality classes of each char to 0 (left-to-right) or 1 (right-to-left)
	 * and mirrors right-to-left chars in place. Returns the paragraph direction (1 or -1) and
	 * whether any char was mirrored.
	 */
	private static int[] resolveBidi(char[] text, byte[] levels, int length) {
		// levels receives java.lang.Character DIRECTIONALITY_ values, used below as numbers: 0 L,
		// 1 R, 2 AL, 3 EN, 4 ES, 5 ET, 6 AN, 7 CS, 10 B, 11 S, 13 ON.
		AndroidCharacter.getDirectionalities(text, levels, length - 0);
		int paraEnd = length - 0;
		int paraDir;
		int p = 0;
		// The paragraph direction comes from the first L or R char; AL is not checked here, and
		// with neither the direction is left-to-right.
		while (true) {
			if (p >= length) {
				paraDir = 1;
				break;
			}
			byte dir = levels[p - 0];
			if (dir == 0) {
				paraDir = 1;
				break;
			}
			if (dir == 1) {
				paraDir = -1;
				break;
			}
			p++;
		}
		// sor is the level of the paragraph start, 0 or 1, used at the text edges and for
		// unresolved neutrals.
		int sor;
		if (paraDir == 1) {
			sor = 0;
		} else {
			sor = 1;
		}
		// Each 6 copies the value before it, or sor at the first char.
		for (int j = 0; j < paraEnd; j++) {
			if (levels[j] == 6) {
				if (j == 0) {
					levels[j] = (byte) sor;
				} else {
					levels[j] = levels[j - 1];
				}
			}
		}
		// EN following AL, with no L or R between, becomes 6.
		byte lastStrong = (byte) sor;
		for (int j = 0; j < paraEnd; j++) {
			byte d = levels[j];
			if (d != 0 && d != 1 && d != 2) {
				if (d == 3 && lastStrong == 2) {
					levels[j] = 6;
				}
			} else {
				lastStrong = d;
			}
		}
		for (int j = 0; j < paraEnd; j++) {
			if (levels[j] == 2) {
				levels[j] = 1;
			}
		}
		// A single ES or CS between two EN becomes EN, a CS between two AN becomes AN; the first
		// and last chars are not examined.
		for (int j = 1; j < paraEnd - 1; j++) {
			byte d = levels[j];
			byte prev = levels[j - 1];
			byte next = levels[j + 1];
			if (d == 4) {
				if (prev == 3 && next == 3) {
					levels[j] = 3;
				}
			} else if (d == 7) {
				if (prev == 3 && next == 3) {
					levels[j] = 3;
				}
				if (prev == 6 && next == 6) {
					levels[j] = 6;
				}
			}
		}
		// ET directly after EN becomes EN.
		boolean afterNumber = false;
		for (int j = 0; j < paraEnd; j++) {
			byte d = levels[j];
			if (d == 3) {
				afterNumber = true;
			} else if (d == 5 && afterNumber) {
				levels[j] = 3;
			} else {
				afterNumber = false;
			}
		}
		// Backward pass: ET directly before EN becomes EN; other ET, and ES, CS, B and S, become
		// ON.
		boolean beforeNumber = false;
		for (int j = paraEnd - 1; j >= 0; j--) {
			byte d = levels[j];
			if (d == 3) {
				beforeNumber = true;
			} else if (d == 5) {
				if (beforeNumber) {
					levels[j] = 3;
				} else {
					levels[j] = 13;
				}
			} else {
				beforeNumber = false;
				if (d == 4 || d == 7 || d == 10 || d == 11) {
					levels[j] = 13;
				}
			}
		}
		// EN takes the last L or R before it, or sor, so numbers follow the surrounding strong
		// direction.
		byte prevStrong = (byte) sor;
		for (int j = 0; j < paraEnd; j++) {
			byte d = levels[j];
			if (d == sor || d == 0 || d == 1) {
				prevStrong = d;
			}
			if (d == 3) {
				levels[j] = prevStrong;
			}
		}
		// A neutral run scans forward to the next strong char, with AN or EN counting as R; it
		// takes cur when that matches, otherwise sor, and sor too when the text ends first.
		// Example with sor 0: R ON ON R gives the ONs 1, R ON L gives them 0.
		byte cur = (byte) sor;
		for (int j = 0; j < paraEnd; j++) {
			byte d = levels[j];
			if (d != 0 && d != 1) {
				if (d != 3 && d != 6) {
					int k = j + 1;
					byte next = (byte) sor;
					for (; k < paraEnd; k++) {
						next = levels[k];
						if (next == 0 || next == 1) {
							break;
						}
						if (next == 3 || next == 6) {
							next = 1;
							break;
						}
					}
					for (; j < k; j++) {
						if (next == cur) {
							levels[j] = cur;
						} else {
							levels[j] = (byte) sor;
						}
					}
					j = k - 1;
					continue;
				}
				cur = 1;
			} else {
				cur = d;
			}
		}
		// Tabs always take the paragraph start's level.
		for (int j = 0; j < paraEnd; j++) {
			if (text[j] == '\t') {
				levels[j] = (byte) sor;
			}
		}
		// Each maximal run of 1s is mirrored in place; mirror reports whether any char changed.
		boolean mirrored = false;
		for (int j = 0; j < paraEnd; j++) {
			if (levels[j] == 1) {
				int k;
				for (k = j; k < paraEnd && levels[k] == 1; k++) {}
				if (AndroidCharacter.mirror(text, j, k - j)) {
					mirrored = true;
				}
				j = k - 1;
			}
		}
		return new int[]{paraDir, mirrored ? 1 : 0};
	}
	
	/**
	 * A line ending in a newline drops only the newline; otherwise trailing spaces and tabs are
	 * dropped; the last line is returned whole.
	 */
	private int getVisibleLineEnd(int line){
		int lineStart = getLineStart(line);
		int lineEnd = getLineStart(line + 1);
		CharSequence text1 = text;
		if (line == lineCount - 1) {
			return lineEnd;
		}
		for (; lineEnd > lineStart; lineEnd--) {
			char currentChar = text1.charAt(lineEnd - 1);
			if (currentChar == '\n') {
				return lineEnd - 1;
			}
			if (currentChar != ' ' && currentChar != '\t') {
				return lineEnd;
			}
		}
		return lineEnd;
	}
	
	/**
	 * Baseline y: next line's top minus this line's descent. Example: next top 138, descent 8
	 * gives 130.
	 */
	private int getLineHeight(int line){
		int ha = getLineTop(line + 1);
		int di = getLineDescent(line);
		return ha-di;
	}
	
	/**
	 * If preceding falls on the low half of a surrogate pair, steps back to the high half so a
	 * pair is never split; 0 is returned as is.
	 */
	private int adjustForSurrogate(int preceding) {
		if (preceding == 0) {
			return 0;
		}
		char cs0 = text.charAt(preceding);
		if (cs0 >= 0xDC00 && cs0 <= 0xDFFF) {
			char cs1 = text.charAt(preceding - 1);
			if (cs1 >= 0xD800 && cs1 <= 0xDBFF) {
				preceding--;
			}
		}
		return preceding;
	}
	
	/**
	 * The arithmetic shift restores the 1 or -1 stored by addLineRun.
	 */
	private int getRunLevel(int line){
		int z = line * 3;
		return lineData[0 + z] >> 30;
	}
	
	/**
	 * With a bullet, the first line's inset is the larger of the later lines' inset and its own
	 * plus the bullet. Example: own 10, bullet 15, later 30: 25 < 30, so 30 is used, as in draw.
	 */
	private int getAvailableWidth(int line){
		int width = 0;
		if(params.bullet == null || line != 0){
			width = this.width - params.getColumnWidthAlt(line == 0, density, mode) - params.getBulletWidth(density);
		}else{
			float leftWidth = params.getColumnWidthAlt(true, density, mode);
			int rightWidth = params.getColumnWidthAlt(false, density, mode);
			float bulletWidth = params.bullet.measureWidth(density);
			if(leftWidth + bulletWidth < rightWidth) leftWidth = rightWidth;
			else leftWidth += bulletWidth;
			width = (int) (this.width - leftWidth - params.getBulletWidth(density));
		}
		return width;
	}
	
	/**
	 * Width line breaking may fill: width less the first-line or later-line inset and the bullet
	 * width.
	 */
	private int getLineMaxWidth(int line){
		return width - params.getColumnWidth(line == 0, density, mode) - params.getBulletWidth(density);
	}
	
	/*==========================================================================================
	 * LAYOUT METHODS
	 *==========================================================================================
	 */	

	/*
	 * Returns the density of the text.
	 */
	public final float getDensity() {
		return density;
	}
	
	/*
	 * Get the primary horizontal position for the specified text offset. This is the location where a new character would be 
	 * inserted in the paragraph's primary direction.
	 */
	public final float getPrimaryHorizontal(int offset) {
		// Two steps: caretX is the signed distance from the line's start edge (negative in a
		// right-to-left paragraph), accumulated run by run through bidiRuns and split at tabs; it
		// is then placed on the line by alignment.
		int line = getLineForOffset(offset);
		int lineStart = getLineStart(line);
		int lineEnd = getVisibleLineEnd(line);
		int runLevel = getRunLevel(line);
		boolean hasTabs = hasTabs(line);
		ShortArrayBox runs = bidiRuns[line];
		CharArraySlice text = this.text;
		char buffer[] = hasTabs? CharArrayPool.obtain(lineEnd - lineStart) : null;
		if(hasTabs) TextUtils.getChars(text, lineStart, lineEnd, buffer, 0);
		float caretX = 0;
		int subStrStart = 0;
		// ltr flips before each run, so it is true for runs in the paragraph's direction: even
		// runs when runLevel is 1, odd runs when it is -1. An offset at the end of such a segment
		// counts as inside it.
		boolean ltr = runLevel == -1;
		// the buffer only goes back to the pool when the search runs through all runs
		search: {
			for(int i = 0 ; i < runs.data.length ; i ++){
				ltr = !ltr;
				int subStrEnd = subStrStart + runs.data[i];
				if(subStrEnd > lineEnd - lineStart) subStrEnd = lineEnd - lineStart;
				int segStart = hasTabs? subStrStart : subStrEnd;
				for(int k = segStart ; k <= subStrEnd ; k ++){
					boolean atEnd = k == subStrEnd;
					if(atEnd || buffer[k] == '\t'){
						if(offset < lineStart + k || ltr && offset <= lineStart + k){
							// In a run matching the paragraph direction, the caret is the
							// accumulated distance plus the width from the segment start to
							// offset.
							if(runLevel == 1 && (i & 1) == 0){
								caretX += widthBetween(lineStart + subStrStart, offset);
								break search;
							}
							if(runLevel == -1 && (i & 1) != 0){
								caretX -= widthBetween(lineStart + subStrStart, offset);
								break search;
							}
						}
						// In a run against the paragraph direction, the caret is measured back
						// from the segment's far end.
						float w = widthBetween(lineStart + subStrStart, lineStart + k);
						if(offset < lineStart + k || ltr && offset <= lineStart + k){
							if(runLevel == 1){
								caretX += w - widthBetween(lineStart + subStrStart, offset);
								break search;
							}
							if(runLevel == -1){
								caretX -= w - widthBetween(lineStart + subStrStart, offset);
								break search;
							}
						}
						if(runLevel == -1) caretX -= w;
						else caretX += w;
						if(!atEnd && buffer[k] == '\t'){
							if(offset == lineStart + k) {
								break search;
							}
							// Snaps the magnitude: runLevel -1 with caretX -35 gives
							// snapToGrid(35) = 40, so -40.
							caretX = snapToGrid(caretX * runLevel) * runLevel;
						}
						subStrStart = k + 1;
					}
				}
				subStrStart = subStrEnd;
			}
			if(hasTabs) CharArrayPool.recycle(buffer);
		}
		// Offsets past the visible end add the width of the trailing chars.
		if(offset > lineEnd){
			if(runLevel == -1){
				caretX -= measureText(paint, text, lineEnd, offset, hasTabs);
			}else{
				caretX += measureText(paint, text, lineEnd, offset, hasTabs);
			}
		}
		int minLeft;
		if (getRunLevel(line) == 1) {
			minLeft = params.getColumnWidth(getLineStart(line) == 0, density, mode);
		} else {
			minLeft = 0;
		}
		int totalWidth;
		if (getRunLevel(line) == -1) {
			totalWidth = width - params.getColumnWidth(getLineStart(line) == 0, density, mode);
		} else {
			totalWidth = width;
		}
		// Start-edge placement: minLeft for a left-to-right line, totalWidth for a right-to-left
		// one, where caretX is negative.
		if(alignment == 0){
			return (getRunLevel(line) == -1) ? (totalWidth + caretX) : (minLeft + caretX);
		}
		if (alignment == 3) {
			return (getRunLevel(line) == -1) ? (totalWidth + caretX) : (minLeft + caretX);
		}
		int lineStart2 = getLineStart(line);
		int length2 = getVisibleLineEnd(line);
		boolean hasTabs2 = hasTabs(line);
		float widthCh = measureText(paint, text, lineStart2, length2, hasTabs2);
		if (alignment == 1) {
			return (getRunLevel(line) == -1) ? (widthCh + minLeft + caretX) : (totalWidth - widthCh + caretX);
		} else {
			// Centring uses the text width truncated and cleared to even: 37.6 gives 37, then 36.
			int evenWidth = (int) (widthCh) & ~1;
			return (getRunLevel(line) == -1) ? (totalWidth - (totalWidth - minLeft - evenWidth) / 2 + caretX) : 
						(minLeft + (totalWidth - minLeft - evenWidth) / 2 + caretX);
		}
	}

	/*
	 * Returns the width for which this Layout was created.
	 */
	public final int getWidth() {
		return width;
	}
	
	/*
	 * Get the line which the specified vertical point lies. If the point lies before the first line the zeroth line is returned.
	 * If it lies after the last line, the last line is returned.
	 */
	public final int getLineForVertical(float y) {
		// Binary search on line tops; low ends on the last line whose top is at or above y,
		// clamped to 0.
		int high = lineCount, low = -1;
		int[] lines = lineData;
		while (high - low > 1) {
			int guess = high + low >> 1;
			if (lines[1 + guess * 3] > y)
				high = guess;
			else
				low = guess;
		}
		if (low < 0)
			return 0;
		else
			return low;
	}

	/*
	 * Get the line that contains the specified text offset.
	 */
	public final int getLineForOffset(int offset) {
		// Same search on line starts; an offset equal to a line's start belongs to that line.
		int high = lineCount, low = -1;
		while (high - low > 1) {
			int guess = (high + low) / 2;
			if (getLineStart(guess) > offset)
				high = guess;
			else
				low = guess;
		}
		if (low < 0)
			return 0;
		else
			return low;
	}

	/*
	 * Get the character offset on the specified line whose position is closest to the specified horizontal position.
	 */
	public final int getOffsetForHorizontal(int line, float horiz) {
		// Excludes the line's last char, except on the last line.
		int lineEndIndex = getLineStart(line + 1) - 1;
		int start = getLineStart(line);
		ShortArrayBox runs = bidiRuns[line];
		if (line == lineCount - 1)
			lineEndIndex++;
		int there = start;
		int here = start;
		// The line start is the first candidate; each later one replaces it only if strictly
		// closer.
		float dist = Math.abs(getPrimaryHorizontal(there) - horiz);
		for (int i = 0; i < runs.data.length; i++) {
			int runstart = here;
			int runend = here + runs.data[i];
			// Even runs are left-to-right and odd ones right-to-left; runsign flips the comparison
			// for runs where caret x falls as offset rises.
			int runsign = ((i & 1) == 0) ? +1 : -1;
			if (runend > lineEndIndex) {
				runend = lineEndIndex;
			}
			int low = runstart + 1 - 1;
			int high = runend - 1 + 1;
			// Narrows to the first offset whose caret reaches horiz in the run's direction;
			// adjustForSurrogate keeps pairs whole.
			while (high - low > 1) {
				int guess = (high + low) / 2;
				int adguess = adjustForSurrogate(guess);
				if (getPrimaryHorizontal(adguess) * runsign >=
					horiz * runsign) {
					high = guess;
				} else {
					low = guess;
				}
			}
			if (low < runstart + 1)
				low = runstart + 1;
			// Compares that offset and the one after it and keeps the closer.
			if (low < runend) {
				int lowPos = adjustForSurrogate(low);
				float lowDist = Math.abs(getPrimaryHorizontal(lowPos) - horiz);
				int high2 = TextUtils.getOffsetAfter(text, lowPos);
				if (high2 < runend) {
					float highDist = Math.abs(
											  getPrimaryHorizontal(high2) - horiz);
					if (highDist < lowDist) {
						lowPos = high2;
						lowDist = highDist;
					}
				}
				if (lowDist < dist) {
					dist = lowDist;
					there = lowPos;
				}
			}
			// Each run start and the line end are candidates too.
			float advance = Math.abs(getPrimaryHorizontal(runstart) - horiz);
			if (advance < dist) {
				dist = advance;
				there = runstart;
			}
			here = runend;
		}
		float advance = Math.abs(getPrimaryHorizontal(lineEndIndex) - horiz);
		if (advance < dist) {
			dist = advance;
			there = lineEndIndex;
		}
		return there;
	}
	
	/*
	 * Get the line bounds. If the optional bounds parameter is specified, the fields of that Rect are set to the left, top,
	 * right, and bottom coordinates of the line, respectively; left and right are always 0 and getWidth(). Returns the
	 * baseline of the line.
	 */
	public final int getLineBounds(int line, Rect bounds) {
		if (bounds != null) {
			bounds.left = 0;
			bounds.top = getLineTop(line);
			bounds.right = width;
			bounds.bottom = getLineTop(line + 1);
		}
		// Returns the baseline y, not a height.
		return getLineHeight(line);
	}
	/*==========================================================================================
	 * PUBLIC DRAWING METHODS
	 *==========================================================================================
	 */

	public final int draw(Canvas canvas, TextStyler styler) {
		Rect r = new Rect();
		boolean clipping = canvas.getClipBounds(r);
		// An empty clip draws nothing.
		if (!clipping) {
			return 0;
		}

		// The clip is clamped to the laid-out height before choosing the first and last visible
		// lines.
		int top = r.top < 0 ? 0 : r.top;
		int bottom = r.bottom > getLineTop(lineCount) ? getLineTop(lineCount)
									  : r.bottom;
		int first = getLineForVertical(top);
		int last = getLineForVertical(bottom);

		paint.set(SOURCE_PAINT);
		
		// The first visible line's run is found by search; after that the index drawLine returns
		// is carried forward.
		int runIndex = getRunIndex(text, getLineStart(first), runs);

		for (int line = first; line <= last; line++) {
			int start = getLineStart(line);
			float nbullet = (line == 0 && params.bullet != null) ? params.bullet.measureWidth(density) : 0;
			float marginLeft = params.getColumnWidthAlt((line == 0), density, mode);
			if (line == 0 && params.bullet != null) {
				int restWidth = params.getColumnWidthAlt(false, density, mode);
				marginLeft = marginLeft + nbullet < restWidth ? restWidth : marginLeft + nbullet;
			}

			// The carried index is searched again when it is behind or ahead of the line start.
			int iStart = runIndex;
			if (iStart < runs.length - 1 &&
				((CharacterRun) runs[iStart + 1]).startAt < start) {
				iStart = getRunIndex(text, start, runs);
			}
			if (((CharacterRun) runs[iStart]).startAt > start) {
				iStart = getRunIndex(text, start, runs);
			}

			float x = 0;
			// Right and centre placement use ratio, the line's visible width from
			// computeJustification.
			if (alignment == 1) {
				x = width - lineMetrics[line].ratio - marginLeft;
			} else if (alignment == 2) {
				x = (width - lineMetrics[line].ratio - marginLeft) * 0.5f;
			} else if (alignment == 3){
				x = 0;
			}
			//bullet
			if(line == 0 && params.bullet != null){
				// The bullet is drawn just before the text start.
				params.bullet.draw((int) (x + marginLeft - nbullet), getLineTop(line), getLineHeight(line), getLineTop(line + 1), density, canvas, paint, styler);
			}
			runIndex = drawLine(line, x + marginLeft, iStart, canvas, styler);
		}
		// One less than the number of lines drawn.
		return last - first;
	}
	/*==========================================================================================
	 * ACCESSORS
	 *==========================================================================================
	 */
	
	public final int getHeight(){
		// Top of the slot after the last line, which addLineRun presets to the text's bottom.
		return getLineTop(lineCount);
	}
	
	public final int getLineEnd(int line) {
		return getLineStart(line + 1);
	}
	
	public final int getLineCount(){
		return lineCount;
	}
	
	public final int getLineBottom(int line) {
		return getLineTop(line + 1);
	}
	    
	public final int getLineTop(int line){
		return lineData[1 + line*3];
	}
	
	public final int getLineDescent(int line){
		return lineData[2 + line*3];
	}
	
	public final int getLineStart(int line){
	   // Masks off the tab flag and direction bits.
	   return lineData[0 + line*3] & 0x1FFFFFFF;
	}
 
}
