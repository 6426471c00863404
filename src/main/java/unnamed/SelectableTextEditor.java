/*
 * Edits the text of a host shape drawn on a canvas. It keeps a cursor offset and a selection pair,
 * builds a StaticLayout from a copy of the host's editable text, and converts touch coordinates
 * between view space and layout space using the ratio of viewBounds to the item's width and
 * height. draw rebuilds a missing layout, paints the text, the selection or the caret, then the
 * selection handles, and stores their hit rectangles for startDragIfOnHandle. insertText,
 * deleteSelection and setTextFormat change the host's GapSpannable, set layout to null so it is
 * rebuilt on next use, and push the cursor into the SoftInputBridge through syncHostCursor.
 * inputHelper is only assigned in attachView, so attachView has to run before any call that syncs
 * the cursor.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Selectable text editor.
 * 
 */
public final class SelectableTextEditor extends DrawItem
{

	/**
	 * Dashed hairline (stroke width 0) used to outline the scaled text bounds in draw.
	 */
	private static final Paint EDIT_RECT_PAINT = new Paint();

	/**
	 * Shared by every editor instance: buildLayout measures and draws text with it, and draw
	 * paints the caret line with it.
	 */
	private static final TextPaint TEXT_PAINT = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

	/**
	 * Translucent fill for the per-line selection rectangles, painted over the already drawn text.
	 */
	private static final Paint SELECTION_PAINT = new Paint();

	/**
	 * Paints the handle stems and handle bitmaps.
	 */
	private static final Paint MARKER_PAINT = new Paint();

	static
	{
		SELECTION_PAINT.setColor(0x887DAED2);
		MARKER_PAINT.setColor(Color.BLACK);
		EDIT_RECT_PAINT.setColor(Color.DKGRAY);
		EDIT_RECT_PAINT.setStrokeWidth(0);
		EDIT_RECT_PAINT.setStyle(Paint.Style.STROKE);
		EDIT_RECT_PAINT.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
	}

	/**
	 * Extra margin in pixels added on every side of a handle bitmap when its hit rectangle is
	 * computed, so touches near a handle still start a drag.
	 */
	private int handleRadius = 20;

	/**
	 * Extra space added above and below the handle area in getSelectionBounds.
	 */
	private int padding = 10;

	/**
	 * View-space rectangle the item is drawn into; draw replaces it on every pass, and its size
	 * divided by width and height gives the scale used by all coordinate conversions.
	 */
	private Rect viewBounds;

	/**
	 * Layout of the host text plus one trailing space; null means it is out of date and is rebuilt
	 * lazily by draw or getRectForOffset.
	 */
	private StaticLayout layout;

	/**
	 * Filled from the host's bounds on each draw and then scaled in place; its left edge, top edge
	 * and height feed the horizontal and vertical offsets of the layout.
	 */
	private Rect textBounds = new Rect();

	/**
	 * Touch area of the start handle, recomputed each time handles are drawn and tested by
	 * startDragIfOnHandle after shifting by the caller's offsets.
	 */
	private RectF startHandleRect = new RectF();

	/**
	 * Touch area of the end handle, maintained the same way as startHandleRect.
	 */
	private RectF endHandleRect = new RectF();

	/**
	 * Receives selection changed and selection cleared events; refreshSelection, clearSelection
	 * and placeCursorAt call it without a null check, so it must be set first.
	 */
	private EditListener listener;
	/**
	 * Notified after every key-driven cursor move in moveCursor.
	 */
	CursorMoveListener moveListener;

	/**
	 * Angle applied to each handle around its caret rectangle centre when handles are drawn.
	 */
	private float rotation;

	private boolean draggingStart;

	private boolean draggingEnd;

	/**
	 * Horizontal gap between the touch point and the handle anchor, subtracted in dragTo so the
	 * selection edge follows the anchor rather than the finger.
	 */
	private float dragOffsetX;

	/**
	 * Vertical counterpart of dragOffsetX, also shifted past the handle bitmap towards the text
	 * line.
	 */
	private float dragOffsetY;

	/**
	 * Both selection fields are -1 when nothing is selected; selectionEnd may be smaller than
	 * selectionStart for a backward selection, which getSelectionStart and getSelectionEnd put in
	 * order.
	 */
	int selectionStart = -1;

	int selectionEnd = -1;

	/**
	 * Last known direction of the selection, used by directionChanged to report each flip once.
	 */
	private boolean forwardDirection = true;

	private boolean cursorVisible;

	/**
	 * Offset into the host text, kept between 0 and the text length inclusive.
	 */
	int cursorPosition;

	SpanTextHelper host;

	private SoftInputBridge inputHelper;

	// These coordinates are used to place cursor at the touch position after moving after layout is done
	private float pendingX = -1;

	/**
	 * A value of -1 in pendingX or pendingY means no touch is waiting for a layout.
	 */
	private float pendingY = -1;

	/**
	 * The host is only laid out here when it actually has text, matching the null check that
	 * isTextEditable and draw use.
	 */
	public SelectableTextEditor(int x, int y, SpanTextHelper host, Rect viewBounds)
	{
		super(-1, x, y);
		this.host = host;
		this.viewBounds = viewBounds;

		if(host.getSlideCount() != null)
		{
			host.layout(textBounds);
		}
	}

	/**
	 * Converts a view point into a text offset: divides by the view scale to reach item space,
	 * removes the text left edge and vertical offset, then asks the layout for the line and the
	 * offset nearest x. Example: view width 200 and item width 100 give scaleX 2, so x = 60
	 * becomes 30 minus textBounds.left. Needs a non-null layout.
	 */
	private int offsetForPoint(float x, float y)
	{
		float scaleX = (float)viewBounds.width() / width;
		float scaleY = (float)viewBounds.height() / height;

		float xhelp = x / scaleX - textBounds.left;
		int yhelp = (int)(y / scaleY - getVerticalOffset());

		int lineNum = layout.getLineForVertical(yhelp);
		return layout.getOffsetForHorizontal(lineNum, xhelp);
	}

	/**
	 * Works on a span copy so the appended space never reaches the host text; the extra character
	 * also means layout offsets can reach one past the real text length, which callers clamp.
	 * Lines are centred, with spacing multiplier 1, extra spacing 1 and no font padding.
	 */
	private static StaticLayout buildLayout(Editable host, int width)
	{
		GapSpannable data = SpanUtils.cloneSpans((GapSpannable)host);

		// allows edit box to grow automatically
		data.append(" ");

		data.cleanup(null, SpanUtils.EMPTY_SPANS_CLEANER);

		// create layout manager
		return new StaticLayout(data, TEXT_PAINT, width, Layout.Alignment.ALIGN_CENTER, 1, 1, false);
	}

	/**
	 * Produces a 1-pixel-wide rectangle at the caret position for offset, in view coordinates,
	 * building the layout first if needed so it can be called before the first draw.
	 */
	private void getRectForOffset(int offset, Rect out)
	{
		if(layout == null)
			layout = buildLayout(host.getSlideCount(), textBounds.width());

		float scaleX = (float)viewBounds.width() / width;

		int line = layout.getLineForOffset(offset);
		float xhelp = (layout.getPrimaryHorizontal(offset) + textBounds.left) * scaleX;
		out.set((int)xhelp, (int)((layout.getLineTop(line) + getVerticalOffset()) * scaleX), (int)xhelp + 1,
				(int)((layout.getLineBottom(line) + getVerticalOffset()) * scaleX));
	}

	/**
	 * Merges the five paragraph-level span types across a range, so paragraphs joined by a deleted
	 * newline keep a single set of paragraph spans.
	 */
	private static void mergeSpansInRange(GapSpannable text, int min, int max)
	{
		mergeSpansOfType(text, QuickBulletSpan.class, min, max);
		mergeSpansOfType(text, LineSpacingSpan.class, min, max);
		mergeSpansOfType(text, QoAlignmentSpan.class, min, max);
		mergeSpansOfType(text, HangingIndentSpan.class, min, max);
		mergeSpansOfType(text, CloneableTextWrapper.class, min, max);
	}

	/**
	 * Removes every span of the given type over the whole text, not only within a range.
	 */
	private static void removeSpansOf(GapSpannable span, Class type)
	{
		Object[] old = span.getSpans(0, span.length(), type);
		for(int i = 0; i < old.length; i++)
		{
			span.removeSpan(old[i]);
		}
	}

	/**
	 * With spans sorted by start, the loop keeps the last span covering min until it meets a span
	 * that covers max without covering min. The spans from the min index to the max index are
	 * removed and the min span is set again from its own start to the max span's end, with its own
	 * flags. Example: spans [0,5] and [5,10] with min 4 and max 6 become one span [0,10]. A single
	 * span covering both points leaves firstMaxIndex at -1, so nothing changes.
	 */
	private static void mergeSpansOfType(GapSpannable data, Class type, int min, int max)
	{
		int firstMinIndex = -1;
		int firstMaxIndex = -1;

		// store list of spans
		SpanEntry[] spans = data.getSpanEntries(type);
		Arrays.sort(spans, SpanEntry.START_ASCENDING);

		// get first minimum span
		for(int i = 0; i < spans.length; i++)
		{
			// find the first minimum span
			if(spans[i].getStart() <= min && spans[i].getEnd() >= min)
			{
				firstMinIndex = i;
			}

			// find the first maximum span
			else if(spans[i].getStart() <= max && spans[i].getEnd() >= max)
			{
				firstMaxIndex = i;
				break;
			}
		}

		// merge spans if necessary
		if(firstMinIndex != -1 && firstMaxIndex != -1)
		{

			// first remove the spans that we want to merge
			for(int i = firstMinIndex; i <= firstMaxIndex; i++)
			{
				data.removeSpan(spans[i].getSpan());
			}
			data.setSpan(spans[firstMinIndex].getSpan(), spans[firstMinIndex].getStart(), spans[firstMaxIndex].getEnd(),
					spans[firstMinIndex].getFlags());
		}
	}

	/**
	 * Null fields of format leave that property alone; each set field first removes all spans of
	 * its kind across data and then, where it adds one, spans the whole of data with spanFlags. A
	 * colour of 0 is skipped, and a false underline or strikeout only removes spans.
	 */
	private static void applyTextFormat(GapSpannable data, FontProps format, int spanFlags)
	{
		if(format.color != null)
		{
			// color
			if(format.color != 0)
			{
				int value = format.color;
				removeSpansOf(data, ColorFillSpan.class);

				// create solid fill color
				SolidFill fill = new SolidFill(DrawingMlMainNames.solidFill);
				fill.color = new SrgbColor(value);

				data.setSpan(new ColorFillSpan(fill, value), 0, data.length(), spanFlags);
			}
		}

		if(format.fontSize != null)
		{
			// font size
			int value = format.fontSize.intValue();
			removeSpansOf(data, AbsoluteSizeSpan.class);
			data.setSpan(new AbsoluteSizeSpan(value, false), 0, data.length(), spanFlags);
		}

		if(format.fontName != null)
		{
			// font name
			String value = format.fontName;
			removeSpansOf(data, TypefaceSpan.class);
			data.setSpan(new TypefaceSpan(value), 0, data.length(), spanFlags);
		}

		if(format.underline != null)
		{
			// underline
			boolean value = format.underline;
			removeSpansOf(data, UnderlineSpan.class);
			if(value)
				data.setSpan(new UnderlineSpan(), 0, data.length(), spanFlags);
		}

		if(format.strikeout != null)
		{
			// strikethrough
			boolean value = format.strikeout;
			removeSpansOf(data, StrikethroughSpan.class);
			if(value)
				data.setSpan(new StrikethroughSpan(), 0, data.length(), spanFlags);
		}

		// special case for bold and italic - they are applied to the same span
		if(format.bold != null || format.italic != null)
		{
			// fetch the existing span
			StyleSpan[] old = data.getSpans(0, 0, StyleSpan.class);
			int oldStyle = 0;

			if(old.length > 0)
			{
				oldStyle |= old[0].getStyle();
			}

			// bold
			if(format.bold != null)
			{
				if(format.bold)
					oldStyle |= Typeface.BOLD;
				else
					oldStyle &= ~Typeface.BOLD;
			}

			// italic
			if(format.italic != null)
			{
				if(format.italic)
					oldStyle |= Typeface.ITALIC;
				else
					oldStyle &= ~Typeface.ITALIC;
			}

			// remove old spans
			removeSpansOf(data, StyleSpan.class);
			data.setSpan(new StyleSpan(oldStyle), 0, data.length(), spanFlags);
		}
	}

	/**
	 * Places the layout inside textBounds according to the host's vertical anchoring: top keeps
	 * textBounds.top, middle adds half the free height, bottom adds all of it. Example: bounds
	 * height 100 and layout height 60 give free 40, so middle adds 20. A layout taller than the
	 * bounds gives negative free space and moves the text up.
	 */
	private int getVerticalOffset()
	{
		int baseOffset = textBounds.top;

		int free = textBounds.height() - layout.getHeight();
		switch(host.getSlidesIterable())
		{
			case middle:
				baseOffset += free / 2;
				break;
			case bottom:
				baseOffset += free;
				break;
			default:
				break;
		}

		return baseOffset;
	}

	private int getSelectionStart()
	{
		return Math.min(selectionStart, selectionEnd);
	}

	private int getSelectionEnd()
	{
		return Math.max(selectionStart, selectionEnd);
	}

	/**
	 * Gives the input bridge a plain copy of the host text with the selection at its end, then
	 * resets it to the editor's cursor and mirrors the cursor into host.position. Requires
	 * attachView to have created inputHelper.
	 */
	private void syncHostCursor()
	{
		// Sync cursor position with the host
		this.inputHelper.setTextAndSelection(new SpannableStringBuilder(host.getSlideCount().toString()), host.getSlideCount().toString()
				.length());
		this.inputHelper.resetText(this.cursorPosition);
		host.position = this.cursorPosition;
	}

	/**
	 * Runs in two passes. The first splits any bullet span that contains a newline before its last
	 * character into one cloned span per line; a piece starting at 0 is inclusive-inclusive and
	 * later pieces are exclusive-inclusive. Example: a span over "ab\ncd\n" at [0,6] becomes [0,3]
	 * and [3,6]. The second pass renumbers auto-numbered bullets in text order.
	 */
	final void normalizeSpans()
	{
		// Get the bullet spans
		GapSpannable gapText = ((GapSpannable)host.getSlideCount());
		SpanEntry[] sortedBulletSpans = gapText.getSpanEntries(gapText.length(), QuickBulletSpan.class);
		Arrays.sort(sortedBulletSpans, SpanEntry.START_ASCENDING);

		String text = gapText.toString();
		for(int i = 0; i < sortedBulletSpans.length; i++)
		{
			QuickBulletSpan span = (QuickBulletSpan)sortedBulletSpans[i].getSpan();
			// Get the substring for the bullet and check for the \n character
			int start = sortedBulletSpans[i].getStart();
			int end = sortedBulletSpans[i].getEnd();
			String src = text.substring(start, end);
			int nlPos = src.indexOf('\n');

			// If we have a \n character we have to check where it is
			if(nlPos != -1)
			{
				// It could either be at the end of the span (and a new bullet span after this one) - this is ok.
				// Or in the middle/no extra bullet span - this requires handling.
				// We identify the second case when the \n position is not the last character in the span substring
				if(nlPos != src.length() - 1)
				{
					gapText.removeSpan(span);
					// Split the span at each \n character until no more are found
					while(nlPos != -1 && nlPos != src.length() - 1)
					{
						// Each cloned piece ends just after its newline, and start then moves to
						// the character after that newline, so the loop stops once the remaining
						// piece has a newline only at its end or none at all.
						gapText.setSpan(span.clone(), start, start + nlPos + 1, (start == 0) ? Spanned.SPAN_INCLUSIVE_INCLUSIVE
								: Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						start = nlPos + 1 + start;
						src = text.substring(start, end);
						nlPos = src.indexOf("\n");
					}
					gapText.setSpan(span.clone(), start, end, (start == 0) ? Spanned.SPAN_INCLUSIVE_INCLUSIVE
							: Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}

		}

		// refetch the bullet spans
		sortedBulletSpans = gapText.getSpanEntries(gapText.length(), QuickBulletSpan.class);
		ArrayList<LineRun> lineRuns = new ArrayList<LineRun>();
		Arrays.sort(sortedBulletSpans, SpanEntry.START_ASCENDING);

		// level holds the level of the last numbered bullet seen and counter the number it
		// received; level starts at -1, so the first numbered bullet always opens a new run.
		int level = -1;
		int counter = -1;
		for(int i = 0; i < sortedBulletSpans.length; i++)
		{
			QuickBulletSpan span = (QuickBulletSpan)sortedBulletSpans[i].getSpan();
			if(span.autoNumber != -1)
			{
				// A span covering a single character is an empty paragraph: it shows the next
				// number but does not advance its run, so the following bullet gets the same
				// number.
				boolean lastEmpty = (sortedBulletSpans[i].getStart() == sortedBulletSpans[i].getEnd() - 1);
				// Locate the associated line run
				int idx = -1;
				// An existing run is only searched for when the previous bullet was at the same or
				// a deeper level. The search goes from the newest run backwards and stops at a run
				// of the same level with a different numbering scheme, so a break in the scheme
				// restarts the count.
				if(level >= span.level)
				{
					for(int k = lineRuns.size() - 1; k >= 0; k--)
					{
						LineRun lineRun = lineRuns.get(k);
						if(lineRun.autoNumber == span.autoNumber && lineRun.startIndex == span.startIndex
								&& lineRun.level == span.level)
						{
							// Increment the line number
							idx = k;
							counter = lineRun.position + 1;
							if(!lastEmpty)
							{
								lineRun.position = counter;
							}
							level = span.level;
							break;
						}
						else if(lineRun.autoNumber != span.autoNumber && lineRun.level == span.level)
						{
							break;
						}
					}
				}

				// Add a new line run
				if(idx == -1)
				{
					counter = span.position;
					// Set the new counter in case the bullet span is empty
					if(!lastEmpty)
						lineRuns.add(new LineRun(span.autoNumber, span.startIndex, span.level, span.position));
					else
						lineRuns.add(new LineRun(span.autoNumber, span.startIndex, span.level, span.position - 1));
					level = span.level;
				}

				// Update the position for this span
				span.position = counter;
				// Reformat the span
				span.text = QuickBulletSpan.formatNumber(span.autoNumber, span.startIndex + span.position - 1, false);
			}
		}
	}

	/**
	 * Records one undo action per edit. Callers set enabled to true just before calling, and this
	 * method switches it off after recording, so nested calls during the same edit add nothing.
	 * The caret position is converted back to item space (left edge and bottom edge divided by the
	 * view scale) and stored with host.getSlideBounds().
	 */
	final void recordUndo()
	{
		if(UndoManager.getInstance().enabled)
		{
			int pos = this.cursorPosition;
			Rect rect = new Rect();
			this.getRectForOffset(pos, rect);

			float scaleX = (float)viewBounds.width() / width;
			float scaleY = (float)viewBounds.height() / height;

			float[] position = new float[2];
			position[0] = rect.left / scaleX;
			position[1] = rect.bottom / scaleY;

			TextEditAction action = new TextEditAction(host.getSlideBounds(), position[0], position[1]);
			UndoManager.getInstance().recordAction(action);
			// disable the undo manager
			UndoManager.getInstance().enabled = false;
		}
	}

	/**
	 * Selects the word at or after the cursor, otherwise the word before it, otherwise the whole
	 * text. Results are compared by reference with the WORD_RANGE_NOT_FOUND array.
	 */
	private void updateWordSelection()
	{
		CharSequence data = host.getSlideCount();
		int[] nextRange = PatternUtils.findNextWordRange(data, this.cursorPosition);
		if(nextRange != PatternUtils.WORD_RANGE_NOT_FOUND)
		{
			this.selectionStart = nextRange[0];
			this.selectionEnd = nextRange[1];
		}
		else
		{
			int[] previousRange = PatternUtils.findPreviousWordRange(data, this.cursorPosition);
			if(previousRange != PatternUtils.WORD_RANGE_NOT_FOUND)
			{
				this.selectionStart = previousRange[0];
				this.selectionEnd = previousRange[1];
			}
			else
			{
				this.selectionStart = 0;
				this.selectionEnd = data.length();
			}
		}
	}

	/**
	 * Paragraph spans are merged before the delete because removing a newline joins two
	 * paragraphs, and each would otherwise keep its own spans. After the delete the bullets are
	 * renumbered and the selection collapses to its start rather than to -1, so hasSelection stays
	 * true. The layout is then dropped and the cursor synced.
	 */
	final void deleteSelection()
	{
		GapSpannable editable = (GapSpannable)host.getSlideCount();

		CharSequence charSequence = editable.subSequence(getSelectionStart(), getSelectionEnd());
		// If going to delete new line character, merge the paragraph spans
		if(charSequence.toString().contains("\n"))
		{
			mergeSpansInRange(editable, getSelectionStart(), getSelectionEnd());
		}

		// remove the selected text
		editable.delete(getSelectionStart(), getSelectionEnd());
		normalizeSpans();
		// clear the selection
		cursorPosition = selectionStart = selectionEnd = getSelectionStart();

		// clear the layout
		layout = null;

		// sync cursor position with the input helper
		syncHostCursor();
	}

	public final int getCursorPosition()
	{
		return cursorPosition;
	}

	/**
	 * Returns the host text between the ordered selection bounds; with no selection both bounds
	 * are -1.
	 */
	public final GapSpannable getSelectedText()
	{
		return (GapSpannable)host.getSlideCount().subSequence(getSelectionStart(), getSelectionEnd());
	}

	public final SoftInputBridge getInputHelper()
	{
		return inputHelper;
	}

	/**
	 * @return whether the editor is bound to a text that takes typing
	 */
	public final boolean isTextEditable()
	{
		return this.host != null && this.host.getSlideCount() != null;
	}

	public final SpanTextHelper getHost()
	{
		return host;
	}

	/**
	 * Reads character styles at the ordered selection start. Spans that end exactly at that offset
	 * are skipped, so a style that stops right before the caret is not reported. Fields with no
	 * matching span stay unset.
	 */
	public final FontProps getTextFormat()
	{
		int pos = getSelectionStart();

		Editable edit = (GapSpannable)host.getSlideCount();
		FontProps out = new FontProps();

		// go over the character styles
		Object[] spans = edit.getSpans(pos, pos, CharacterStyle.class);
		for(Object span : spans)
		{
			if(edit.getSpanEnd(span) != pos)
			{
				if(span instanceof TypefaceSpan)
				{
					// font name
					out.fontName = ((TypefaceSpan)span).getFamily();
				}
				else if(span instanceof StyleSpan)
				{
					// bold and italic are set by the same span
					StyleSpan str = (StyleSpan)span;
					// bold
					out.bold = (str.getStyle() & Typeface.BOLD) != 0;
					// italic
					out.italic = (str.getStyle() & Typeface.ITALIC) != 0;
				}
				else if(span instanceof UnderlineSpan)
				{
					out.underline = true;
				}
				else if(span instanceof ColorFillSpan)
				{
					// color
					out.color = ((ColorFillSpan)span).fallbackColor;

				}
				else if(span instanceof StrikethroughSpan)
				{
					out.strikeout = true;
				}
				else if(span instanceof AbsoluteSizeSpan)
				{
					// font size
					out.fontSize = (float)((AbsoluteSizeSpan)span).getSize();
				}
			}
		}

		return out;
	}

	/**
	 * Reselects the word around the current cursor and notifies listener, which must already be
	 * set.
	 */
	public final void refreshSelection()
	{
		this.updateWordSelection();
		listener.onSelectionChanged();
	}

	public final void setRotation(float rotation)
	{
		this.rotation = rotation;
	}

	/**
	 * Before the first layout exists the touch point is stored, and draw replays it once the
	 * layout is built; in that case host.position receives the unchanged cursor. The offset is
	 * clamped because the layout includes a trailing space: for text "ab", a tap after that space
	 * gives 3, which becomes 2.
	 */
	public final void moveCursorTo(float x, float y)
	{
		if(this.layout != null)
		{
			int lineNum;
			float scaleX = (float)viewBounds.width() / width;
			float scaleY = (float)viewBounds.height() / height;

			float xhelp = x / scaleX - textBounds.left;
			int yhelp = (int)(y / scaleY - getVerticalOffset());

			lineNum = layout.getLineForVertical(yhelp);

			this.cursorPosition = layout.getOffsetForHorizontal(lineNum, xhelp);
			this.cursorPosition = this.cursorPosition > host.getSlideCount().length() ? host.getSlideCount().length() : this.cursorPosition;
			this.syncHostCursor();
		}
		else
		{
			this.pendingX = x;
			this.pendingY = y;
		}
		host.position = this.cursorPosition;
	}

	/**
	 * Up and down keep the caret's x position and move to the same x on the adjacent line, with
	 * down clamped for the trailing layout space. Left and right step one character within 0 and
	 * the text length. Up and down need a built layout, and moveListener must be set.
	 */
	public final void moveCursor(int code)
	{
		switch(code)
		{
			case KeyEvent.KEYCODE_DPAD_DOWN:
				int cursorLine = this.layout.getLineForOffset(this.cursorPosition);
				int x = (int)this.layout.getPrimaryHorizontal(this.cursorPosition);

				if(cursorLine < this.layout.getLineCount() - 1)
				{
					this.cursorPosition = layout.getOffsetForHorizontal(cursorLine + 1, x);
					this.cursorPosition = this.cursorPosition > host.getSlideCount().length() ? host.getSlideCount().length() : this.cursorPosition;
				}

				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				cursorLine = this.layout.getLineForOffset(this.cursorPosition);
				x = (int)this.layout.getPrimaryHorizontal(this.cursorPosition);

				if(cursorLine > 0)
				{
					this.cursorPosition = layout.getOffsetForHorizontal(cursorLine - 1, x);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(this.cursorPosition > 0)
				{
					this.cursorPosition--;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(this.cursorPosition < this.host.getSlideCount().length())
				{
					this.cursorPosition++;
				}
				break;
			default:
				break;
		}
		this.syncHostCursor();
		this.moveListener.onCursorMoved();
	}

	/**
	 * Only the handle flagged as dragging moves; subtracting the drag offsets maps the handle
	 * anchor rather than the finger. Both bounds are clamped to the text length because the layout
	 * has a trailing space. The selection may become backward, which directionChanged reports.
	 */
	public final void dragTo(int x, int y)
	{
		if(draggingStart)
		{
			selectionStart = offsetForPoint(x - dragOffsetX, y - dragOffsetY);
		}
		if(draggingEnd)
		{
			selectionEnd = offsetForPoint(x - dragOffsetX, y - dragOffsetY);
		}

		this.selectionStart = Math.min(selectionStart, this.host.getSlideCount().length());
		this.selectionEnd = Math.min(selectionEnd, this.host.getSlideCount().length());
	}

	/**
	 * Order matters here. The host bounds are scaled into view space and outlined, the host is
	 * laid out, and a missing layout is rebuilt before any pending touch is replayed. The canvas
	 * is then scaled and shifted into layout space for the text, the selection and the caret, and
	 * restored before the handles are drawn. With no host text nothing is drawn and viewBounds is
	 * still updated.
	 */
	@Override
	public final void draw(Canvas canvas, Rect viewBounds)
	{
		this.viewBounds = viewBounds;

		if(host == null || host.getSlideCount() == null)
			return;

		canvas.save();
		canvas.translate(viewBounds.left, viewBounds.top);

		float scaleX = (float)viewBounds.width() / width;
		float scaleY = (float)viewBounds.height() / height;

		// get the host's text bounds
		host.getSlideBounds().setBounds(textBounds);
		textBounds.set((int)(textBounds.left * scaleX), (int)(textBounds.top * scaleY), (int)(textBounds.right * scaleX),
				(int)(textBounds.bottom * scaleY));

		// draw the edit box outline
		canvas.drawRect(textBounds, EDIT_RECT_PAINT);

		// let the host lay out its text in the scaled bounds
		host.layout(textBounds);

		if(layout == null)
		{
			this.layout = buildLayout(host.getSlideCount(), textBounds.width());

			// Move to the point where we supposedly touched, now that the layout exists.
			if(this.pendingX != -1 && this.pendingY != -1)
			{
				this.moveCursorTo(pendingX, pendingY);
				this.pendingX = this.pendingY = -1;
			}
		}

		int xOffset = textBounds.left;
		int yOffset = getVerticalOffset();

		canvas.scale(scaleX, scaleY);
		canvas.translate(xOffset, yOffset);

		// draw the text
		layout.draw(canvas);

		// draw the selection rectangles
		if(this.hasSelection())
		{
			int startSelectionLine;
			int endSelectionLine;
			int startIndex = getSelectionStart();
			int endIndex = getSelectionEnd();

			startSelectionLine = layout.getLineForOffset(startIndex);
			endSelectionLine = layout.getLineForOffset(endIndex);

			for(int i = startSelectionLine; i <= endSelectionLine; i++)
			{
				Rect rect = new Rect();
				layout.getLineBounds(i, rect);

				int lineStart = (i == startSelectionLine) ? startIndex : layout.getLineStart(i);

				rect.left = (int)layout.getPrimaryHorizontal(lineStart);

				if(i == endSelectionLine)
					rect.right = (int)layout.getPrimaryHorizontal(endIndex);

				canvas.drawRect(rect, SELECTION_PAINT);
			}
		}
		else if(this.cursorVisible)
		{
			TextPaint paint = TEXT_PAINT;
			int line = layout.getLineForOffset(this.cursorPosition);
			int start = layout.getLineTop(line);
			int bottom = layout.getLineBottom(line);
			int x = (int)layout.getPrimaryHorizontal(this.cursorPosition);
			canvas.drawLine(x, start, x, bottom, paint);
		}

		canvas.restore();
		// Clears any shader from the static paint that buildLayout and the caret reuse.
		TEXT_PAINT.setShader(null);
		// draw selection area
		if(this.hasSelection())
		{
			int handleWidth = Quickpoint.dragPointBitmap.getWidth();
			int handleHeight = Quickpoint.dragPointBitmap.getHeight();

			float scale = (float)this.viewBounds.width() / width;
			int offset = getVerticalOffset();
			// selection start
			int currentStartLine = layout.getLineForOffset(selectionStart);
			Rect rect = new Rect();
			// draw the start line
			canvas.save();
			Rect startRect = new Rect();

			getRectForOffset(selectionStart, startRect);
			canvas.rotate(this.rotation, startRect.centerX(), startRect.centerY());
			// get the start line bounds
			layout.getLineBounds(currentStartLine, rect);
			rect.left = (int)layout.getPrimaryHorizontal(selectionStart);

			float x = (rect.left + textBounds.left) * scale;
			float top = (rect.top + offset) * scale - 10;
			// For a forward selection the start handle bitmap sits 10 pixels above the line top;
			// for a backward one its stem runs down and the bitmap hangs below the line bottom, so
			// the handles stay on the outer side. The hit rectangle is the bitmap grown by
			// handleRadius; for example a 40-pixel-wide bitmap at x = 100 spans 60 to 140.
			if(selectionEnd > selectionStart)
			{
				// draw the line
				canvas.drawLine(x, top, x, (rect.bottom + offset) * scale, MARKER_PAINT);

				// draw the start point
				canvas.drawBitmap(Quickpoint.dragPointBitmap, x - handleWidth / 2, top - handleHeight, MARKER_PAINT);

				// update the start handle bounds
				startHandleRect.set(x - handleWidth / 2 - handleRadius, top - handleHeight - handleRadius, x + handleWidth / 2
						+ handleRadius, top + handleRadius);

			}
			else
			{
				float bottom = (rect.bottom + offset) * scale + 10;
				// draw the line
				canvas.drawLine(x, top + 10, x, bottom, MARKER_PAINT);

				// draw the start point
				canvas.drawBitmap(Quickpoint.dragPointBitmap, x - handleWidth / 2, bottom, MARKER_PAINT);

				// update the start handle bounds
				startHandleRect.set(x - handleWidth / 2 - handleRadius, bottom - handleRadius, x + handleWidth / 2 + handleRadius,
						bottom + handleHeight + handleRadius);

			}

			canvas.restore();

			// selection end
			int currentEndLine = layout.getLineForOffset(selectionEnd);
			// draw the end line
			layout.getLineBounds(currentEndLine, rect);
			rect.left = (int)layout.getPrimaryHorizontal(selectionStart);

			x = (layout.getPrimaryHorizontal(selectionEnd) + textBounds.left) * scale;
			float bottom = (rect.bottom + offset) * scale + 10;
			canvas.save();

			Rect endRect = new Rect();
			getRectForOffset(selectionEnd, endRect);
			canvas.rotate(this.rotation, endRect.centerX(), endRect.centerY());
			// draw the end line
			if(selectionEnd > selectionStart)
			{
				canvas.drawLine(x, (rect.top + offset) * scale, x, bottom, MARKER_PAINT);

				// draw the end point
				canvas.drawBitmap(Quickpoint.dragPointBitmap, x - handleWidth / 2, bottom, MARKER_PAINT);

				// update the handle bounds
				endHandleRect.set(x - handleWidth / 2 - handleRadius, bottom - handleRadius, x + handleWidth / 2 + handleRadius,
						bottom + handleHeight + handleRadius);
			}
			else
			{
				canvas.drawLine(x, (rect.top + offset) * scale - 10, x, bottom - 10, MARKER_PAINT);
				// draw the end point
				canvas.drawBitmap(Quickpoint.dragPointBitmap, x - handleWidth / 2, (rect.top + offset) * scale - 10 - handleHeight,
						MARKER_PAINT);

				// update the handle bounds
				endHandleRect.set(x - handleWidth / 2 - handleRadius, (rect.top + offset) * scale - 10 - handleHeight - handleRadius, x
						+ handleWidth / 2 + handleRadius, (rect.top + offset) * scale - 10 + handleRadius);
			}
			canvas.restore();
		}
	}

	/**
	 * Takes the union of the caret rectangles at both selection ends and extends it up and down by
	 * 10 pixels, the handle height and padding, so the returned area also covers the handles.
	 */
	public final void getSelectionBounds(Rect out)
	{
		int handleHeight = Quickpoint.dragPointBitmap.getHeight();

		Rect startRect = new Rect();
		Rect endRect = new Rect();
		this.getRectForOffset(selectionStart, startRect);
		this.getRectForOffset(selectionEnd, endRect);

		startRect.union(endRect);
		out.set(startRect.left, startRect.top - 10 - handleHeight - padding, startRect.right, startRect.bottom + 10 + handleHeight
				+ padding);
	}

	/**
	 * The auto-capitalize setting is chosen from a feature flag; the bridge's listener is wired
	 * back to this editor, and the cursor is synced at once so the bridge starts with the current
	 * text.
	 */
	public final void attachView(View v)
	{
		if(FeatureFlags.hasAutoCapitalizeSentences)
		{
			inputHelper = new SoftInputBridge(v, true);
		}
		else
		{
			inputHelper = new SoftInputBridge(v, false);
		}

		inputHelper.listener = new TextInputListener(this, v);
		this.syncHostCursor();
	}

	/**
	 * Undo is enabled and recorded before anything changes, and any selection is deleted and
	 * cleared first. Styled input takes the span-aware path; plain input is inserted directly.
	 * Afterwards the cursor moves past the inserted text, the host is given the result, bullets
	 * are renumbered, the layout is dropped and the cursor synced.
	 */
	public final void insertText(CharSequence text)
	{
		UndoManager.getInstance().enabled = true;
		// record the change
		this.recordUndo();
		// clear the selected text
		if(hasSelection())
		{
			this.deleteSelection();
			this.clearSelection();
		}

		GapSpannable target = ((GapSpannable)host.getSlideCount());

		// Paragraph spans are lifted off before splitting so the split and concat only deal with
		// character spans, then put back with their ranges moved for the inserted length. Example:
		// with cursor 4 and 3 inserted characters, a span [0,10] becomes [0,13] and a span [12,20]
		// becomes [15,23].
		if(text instanceof Spannable && ((Spannable)text).getSpans(0, text.length(), Object.class).length > 0)
		{
			// With the current spanning model, we have to separate paragraph and character styles.
			SpanEntry[] spans = target.getSpanEntries((Class)null);

			// First remove the paragraph spans.
			// Add them to a list to re-add them after we perform the insertion
			ArrayList<SpanEntry> paragraphSpans = new ArrayList<SpanEntry>();
			for(int i = 0; i < spans.length; i++)
			{
				if(SpanUtils.isParagraphSpan(spans[i].getSpan()))
				{
					paragraphSpans.add(spans[i]);
					target.removeSpan(spans[i].getSpan());
				}
			}

			// Then split the text at the cursor
			GapSpannable[] newSpans = SpanUtils.splitSpans(target, this.cursorPosition);
			GapSpannable middle = new GapSpannable(text);
			if (text instanceof Spannable)
			{
				middle.copyFrom((Spannable)text);
			}

			// Join
			target = GapSpannable.concat(GapSpannable.concat(newSpans[0], middle), newSpans[1]);
			target.cleanup(null, SpanUtils.EMPTY_SPANS_CLEANER);

			// Finally, re-add the paragraph spans
			for(SpanEntry paragraphSpan : paragraphSpans)
			{
				int start = paragraphSpan.getStart();
				int end = paragraphSpan.getEnd();
				if(paragraphSpan.getStart() <= this.cursorPosition && paragraphSpan.getEnd() >= this.cursorPosition)
				{
					end += text.length();
				}
				else if(paragraphSpan.getStart() > this.cursorPosition)
				{
					start += text.length();
					end += text.length();
				}
				target.setSpan(paragraphSpan.getSpan(), start, end, paragraphSpan.getFlags());
			}
		}
		else
		{
			// insert the text
			target.insert(cursorPosition, text);
		}

		// move the cursor
		cursorPosition += text.length();

		host.setText2(target);
		normalizeSpans();
		layout = null;

		// sync the internal positions
		this.syncHostCursor();

	}

	/**
	 * Paragraph, alignment, bullet, indent and wrapper spans are removed before the selection is
	 * split, so the split and concat only move character spans. They are restored at their old
	 * ranges afterwards, which is valid because formatting does not change the text length. With
	 * no selection the method logs the bounds and returns without changing the text.
	 */
	public final void setTextFormat(FontProps format)
	{
		// setting format for a null host has no purpose
		if(host == null)
			return;

		UndoManager.getInstance().enabled = true;
		// record the change
		this.recordUndo();

		// only edit the selected text

		GapSpannable textSpan = (GapSpannable)host.getSlideCount();

		int min = this.getSelectionStart();
		int max = this.getSelectionEnd();

		if(min == -1 || max == -1)
		{
			Log.error("setTextFormat error from:" + min + " to: " + max);
			return;
		}

		// Save off existing shape wrappers and remove them
		SpanEntry[] origCloneableShapeWrappers = textSpan.getSpanEntries(CloneableShapeWrapper.class);
		// Save off existing paragraph wrappers and remove them
		SpanEntry[] origCloneableParagraphWrappers = textSpan.getSpanEntries(CloneableTextWrapper.class);
		// Save off aligns and paragraph properties and remove them
		SpanEntry[] origQoAlignmentSpans = textSpan.getSpanEntries(QoAlignmentSpan.class);
		SpanEntry[] origParagraphPropertySpans = textSpan.getSpanEntries(ParagraphPropertiesHolder.class);
		SpanEntry[] origLineSpacingSpans = textSpan.getSpanEntries(LineSpacingSpan.class);
		SpanEntry[] origBulletSpans = textSpan.getSpanEntries(QuickBulletSpan.class);
		SpanEntry[] origHangingSpans = textSpan.getSpanEntries(HangingIndentSpan.class);

		for(int i = 0; i < origCloneableShapeWrappers.length; i++)
		{
			textSpan.removeSpan(origCloneableShapeWrappers[i].getSpan());
		}

		for(int i = 0; i < origCloneableParagraphWrappers.length; i++)
		{
			textSpan.removeSpan(origCloneableParagraphWrappers[i].getSpan());
		}

		for(int i = 0; i < origQoAlignmentSpans.length; i++)
		{
			textSpan.removeSpan(origQoAlignmentSpans[i].getSpan());
		}

		for(int i = 0; i < origParagraphPropertySpans.length; i++)
		{
			textSpan.removeSpan(origParagraphPropertySpans[i].getSpan());
		}

		for(int i = 0; i < origLineSpacingSpans.length; i++)
		{
			textSpan.removeSpan(origLineSpacingSpans[i].getSpan());
		}

		for(int i = 0; i < origBulletSpans.length; i++)
		{
			textSpan.removeSpan(origBulletSpans[i].getSpan());
		}

		for(int i = 0; i < origHangingSpans.length; i++)
		{
			textSpan.removeSpan(origHangingSpans[i].getSpan());
		}

		// Four cases decide whether the selection touches the start and the end of the text. A
		// range starting at 0 uses inclusive-inclusive flags so text typed at the very start takes
		// the format; otherwise exclusive-inclusive flags let typing extend the format only at its
		// end.
		if(min > 0)
		{
			if(max < textSpan.length())
			{
				// split the original spannable on start and end indices into three sections
				GapSpannable[] partitions = SpanUtils.splitSpansAt(textSpan, min, max);

				GapSpannable start = partitions[0];
				GapSpannable middle = partitions[1]; // only this part will be formatted
				GapSpannable end = partitions[2];

				applyTextFormat(middle, format, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

				// finally, concatenate all parts
				textSpan = SpanUtils.concatThreeSpans(start, middle, end);
			}
			else
			{
				// split the original spannable at the start index
				GapSpannable[] partitions = SpanUtils.splitSpans(textSpan, min);

				GapSpannable start = partitions[0];
				GapSpannable end = partitions[1];
				applyTextFormat(end, format, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				// concatenate the start and end parts
				textSpan = SpanUtils.concatSpans(start, end);
			}
		}
		else
		{
			if(max < textSpan.length())
			{
				GapSpannable[] partitions = SpanUtils.splitSpans(textSpan, max);

				GapSpannable start = partitions[0];
				GapSpannable end = partitions[1];
				applyTextFormat(start, format, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

				textSpan = SpanUtils.concatSpans(start, end);
			}
			else
			{
				// this is the entire text range, no need to split
				applyTextFormat(textSpan, format, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}

		for(int i = 0; i < origCloneableShapeWrappers.length; i++)
		{
			textSpan.setSpan(origCloneableShapeWrappers[i].getSpan(), origCloneableShapeWrappers[i].getStart(),
					origCloneableShapeWrappers[i].getEnd(), origCloneableShapeWrappers[i].getFlags());
		}

		for(int i = 0; i < origCloneableParagraphWrappers.length; i++)
		{
			textSpan.setSpan(origCloneableParagraphWrappers[i].getSpan(), origCloneableParagraphWrappers[i].getStart(),
					origCloneableParagraphWrappers[i].getEnd(), origCloneableParagraphWrappers[i].getFlags());
		}

		for(int i = 0; i < origQoAlignmentSpans.length; i++)
		{
			textSpan.setSpan(origQoAlignmentSpans[i].getSpan(), origQoAlignmentSpans[i].getStart(),
					origQoAlignmentSpans[i].getEnd(), origQoAlignmentSpans[i].getFlags());
		}

		for(int i = 0; i < origLineSpacingSpans.length; i++)
		{
			textSpan.setSpan(origLineSpacingSpans[i].getSpan(), origLineSpacingSpans[i].getStart(),
					origLineSpacingSpans[i].getEnd(), origLineSpacingSpans[i].getFlags());
		}
		for(int i = 0; i < origParagraphPropertySpans.length; i++)
		{
			textSpan.setSpan(origParagraphPropertySpans[i].getSpan(), origParagraphPropertySpans[i].getStart(),
					origParagraphPropertySpans[i].getEnd(), origParagraphPropertySpans[i].getFlags());
		}

		for(int i = 0; i < origBulletSpans.length; i++)
		{
			textSpan.setSpan(origBulletSpans[i].getSpan(), origBulletSpans[i].getStart(), origBulletSpans[i].getEnd(),
					origBulletSpans[i].getFlags());
		}

		for(int i = 0; i < origHangingSpans.length; i++)
		{
			textSpan.setSpan(origHangingSpans[i].getSpan(), origHangingSpans[i].getStart(), origHangingSpans[i].getEnd(),
					origHangingSpans[i].getFlags());
		}
		// attach the formatted text to the host
		host.setText2(textSpan);

		// force re-layout
		layout = null;
	}

	public final void setListener(EditListener listener)
	{
		this.listener = listener;
	}

	public final void setMoveListener(CursorMoveListener listener)
	{
		this.moveListener = listener;
	}

	public final void setCursorVisible(boolean value)
	{
		this.cursorVisible = value;
	}

	/**
	 * Collapsed selections count as selections. Having exactly one of the two bounds negative
	 * breaks the rule that both are set or both are -1, and throws.
	 */
	public final boolean hasSelection()
	{
		if(selectionStart != -1 || selectionEnd != -1)
		{
			if(selectionStart < 0 || selectionEnd < 0)
			{
				throw new IllegalStateException("Strange from&to values. from: " + selectionStart + ", to: " + selectionEnd);
			}

			return true;
		}

		return false;
	}

	/**
	 * The start handle is tested first, so where the two areas overlap the start handle wins. The
	 * stored rectangles are shifted by the caller's offsets before the test. The vertical drag
	 * offset adds or removes 10 pixels plus half the bitmap height, depending on whether that
	 * bitmap was drawn above or below the line, so dragTo aims at the text line instead of the
	 * bitmap.
	 */
	public final boolean startDragIfOnHandle(float x, float y, float xOffset, float yOffset)
	{
		int handleHeight = Quickpoint.dragPointBitmap.getHeight();
		RectF rect = new RectF(startHandleRect);
		rect.left += xOffset;
		rect.top += yOffset;
		rect.right += xOffset;
		rect.bottom += yOffset;
		boolean startDragging = false;

		if(rect.contains(x, y))
		{
			dragOffsetX = x - startHandleRect.centerX();
			if(selectionStart < selectionEnd)
			{
				dragOffsetY = y - startHandleRect.centerY() - 10 - handleHeight / 2;
			}
			else
			{
				dragOffsetY = y - startHandleRect.centerY() + 10 + handleHeight / 2;
			}

			draggingStart = true;
			startDragging = true;
		}
		else
		{
			rect = new RectF(endHandleRect);
			rect.left += xOffset;
			rect.top += yOffset;
			rect.right += xOffset;
			rect.bottom += yOffset;
			if(rect.contains(x, y))
			{
				dragOffsetX = x - endHandleRect.centerX();
				if(selectionEnd < selectionStart)
				{
					dragOffsetY = y - endHandleRect.centerY() - 10 - handleHeight / 2;
				}
				else
				{
					dragOffsetY = y - endHandleRect.centerY() + 10 + handleHeight / 2;
				}
				draggingEnd = true;
				startDragging = true;
			}
		}
		return startDragging;
	}

	/**
	 * Resets both bounds to -1 and ends any drag; listener must already be set.
	 */
	public final void clearSelection()
	{
		this.selectionStart = selectionEnd = -1;
		this.draggingEnd = false;
		this.draggingStart = false;

		this.listener.onSelectionCleared();
	}

	/**
	 * Moves the cursor to the touch point, then selects the word around it and notifies listener.
	 */
	public final void placeCursorAt(float x, float y)
	{
		this.moveCursorTo(x, y);
		this.updateWordSelection();
		this.listener.onSelectionChanged();
	}

	/**
	 * Accepts 0 through the text length inclusive, so the cursor can sit after the last character.
	 */
	public final void setCursorPosition(int pos)
	{
		if(pos > host.getSlideCount().length() || pos < 0)
		{
			throw new IllegalArgumentException("Invalid cursor position: " + pos + ". Text length:" + host.getSlideCount().length());
		}

		this.cursorPosition = pos;

		this.syncHostCursor();
	}

	public final void getCursorRect(Rect outRect)
	{
		this.getRectForOffset(cursorPosition, outRect);
	}

	public final boolean isCollapsed()
	{
		return selectionStart >= 0 && selectionEnd >= 0 && selectionStart == selectionEnd;
	}

	public final void invalidateLayout()
	{
		layout = null;
	}

	/**
	 * Extends the selection by moving only its end, leaving selectionStart as the anchor. Left and
	 * right are clamped to 0 and the text length; up and down need a built layout and keep the
	 * end's x position.
	 */
	public final void moveSelectionEnd(int keyCode)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_DOWN:
				int cursorLine = this.layout.getLineForOffset(selectionEnd);
				int x = (int)this.layout.getPrimaryHorizontal(selectionEnd);

				if(cursorLine < this.layout.getLineCount() - 1)
				{
					selectionEnd = layout.getOffsetForHorizontal(cursorLine + 1, x);
				}

				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				cursorLine = this.layout.getLineForOffset(selectionEnd);
				x = (int)this.layout.getPrimaryHorizontal(selectionEnd);

				if(cursorLine > 0)
				{
					selectionEnd = layout.getOffsetForHorizontal(cursorLine - 1, x);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				selectionEnd = Math.max(selectionEnd - 1, 0);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selectionEnd = Math.min(selectionEnd + 1, host.getSlideCount().length());
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true once for each flip between forward and backward selection and updates the
	 * stored direction, so it should be called after each selection change.
	 */
	public final boolean directionChanged()
	{
		if(forwardDirection && this.selectionEnd < this.selectionStart)
		{
			forwardDirection = false;
			return true;
		}
		else if(!forwardDirection && this.selectionStart < this.selectionEnd)
		{
			forwardDirection = true;
			return true;
		}
		return false;
	}

	/**
	 * host.position is set before the undo record to the larger selection bound, or to the cursor
	 * when both bounds are -1. clearSelection always runs afterwards, so listener is notified even
	 * when nothing was deleted.
	 */
	public final void deleteSelectedText()
	{
		UndoManager.getInstance().enabled = true;
		int position = Math.max(this.selectionStart, this.selectionEnd);
		this.host.position = position < 0 ? this.cursorPosition : position;
		this.recordUndo();
		if(hasSelection())
			this.deleteSelection();
		this.clearSelection();
	}

	public final void stopDragging()
	{
		this.draggingStart = draggingEnd = false;
	}
}
