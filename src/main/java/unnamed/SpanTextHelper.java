/*
 * Splits a range of editable text into runs that end where paragraph or character spans begin or
 * end, and passes each run to applySpan together with a task. Subclasses decide which spans count
 * through isSpanRelevant and what happens to each run.
 */
package unnamed;

import android.graphics.Rect;
import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.qo.logger.Log;

public abstract class SpanTextHelper {

	public int position = 0;

	abstract public Editable getSlideCount();

	abstract public VerticalAlign getSlidesIterable();

	abstract public void setText2(Editable editable);

	abstract public PageElement getVisibleCount();

	abstract public void layout(Rect rect);

	abstract public void refreshText(Editable editable);

	abstract public PageElement getSlideBounds();

	/**
	 * Returns the first relevant span boundary after anInCursor, limited to anEnd.
	 */
	private int clampToSpans(final Editable editable, final int anInCursor, final int anEnd, final Class<?> aSpanType)
	{
		final int endTmp = anEnd;
		int result = anEnd;
		// The first pass takes the nearest relevant span end after the cursor. The second pass
		// pulls the result back to any relevant span start that lies strictly between the cursor
		// and that end.
		Object[] spans = editable.getSpans(anInCursor, endTmp, aSpanType);
		for (int i = 0; i < spans.length; i++)
		{
			int spanEnd = editable.getSpanEnd(spans[i]);
			if(isSpanRelevant(spans[i]))
			{
				// Spans ending at 0 are skipped. A span ending exactly at anInCursor does not
				// pull result back to the cursor.
				if (result > spanEnd && spanEnd > 0)
				{
					if (spanEnd == anInCursor)
					{
						Log.error("" + spans[i].getClass() + "has zero length");
					}
					else
					{
						result = spanEnd;
					}
				}
			}
		}

		for (int i = 0; i < spans.length; i++)
		{
			int spanStart = editable.getSpanStart(spans[i]);
			if(isSpanRelevant(spans[i]))
			{
				// Example from cursor 4 with end 10, where span B covers 6 to 12: B's end of 12
				// does not lower the result, but B's start of 6 does, so the run is 4 to 6.
				if (spanStart > anInCursor && spanStart < result)
				{
					result = spanStart;
				}
			}
		}
		return result;
	}

	protected final void applyParagraphSpans(final Editable editable, final int anInCursor, final int anEnd, final SpanTask task)
	{
		int inCursor = anInCursor;
		final int end = anEnd;
		int clampedEnd = clampToSpans(editable, anInCursor, end, ParagraphStyle.class);

		while (inCursor < end)
		{
			applySpan(editable, inCursor, clampedEnd, task, ParagraphStyle.class);
			// If the clamped end did not move past the cursor, the cursor steps forward by one so
			// the loop always makes progress and stops at end.
			inCursor = clampedEnd <= inCursor ? inCursor + 1 : clampedEnd;
			clampedEnd = clampToSpans(editable, inCursor, end, ParagraphStyle.class);
		}
	}

	protected final void applyCharacterSpans(final Editable editable, final int anInCursor, final int anEnd, final SpanTask task)
	{
		int inCursor = anInCursor;
		final int end = anEnd;
		int clampedEnd = clampToSpans(editable, anInCursor, end, CharacterStyle.class);

		while (inCursor < end)
		{
			applySpan(editable, inCursor, clampedEnd, task, CharacterStyle.class);
			// This is the same stepping rule as the paragraph loop, applied to character spans.
			inCursor = clampedEnd <= inCursor ? inCursor + 1 : clampedEnd;
			clampedEnd = clampToSpans(editable, inCursor, end, CharacterStyle.class);
		}
	}

	abstract protected void applySpan(final Editable editable, final int anInCursor, final int anEnd, final SpanTask task, final Class<?> aSpanType);

	abstract protected boolean isSpanRelevant(final Object span);
}
