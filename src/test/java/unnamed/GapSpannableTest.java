package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The slide text editor's text: edits move spans by their start/end kinds, and the span slots
 * seen through SpanReference stay right while the gap moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GapSpannableTest
{
    @Test
    public void editsMoveSpansByTheirKinds()
    {
        GapSpannable text = new GapSpannable( "Hello world" );
        Object bold = new StyleSpan( 1 );
        Object under = new UnderlineSpan();
        text.setSpan( bold, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE );
        text.setSpan( under, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        // Typing at the end of an inclusive span widens it; at the start of an exclusive one it
        // does not.
        text.insert( 5, "!" );
        assertEquals( "Hello! world", text.toString() );
        assertEquals( 0, text.getSpanStart( bold ) );
        assertEquals( 6, text.getSpanEnd( bold ) );
        text.insert( 7, "big " );
        assertEquals( "Hello! big world", text.toString() );
        assertEquals( 11, text.getSpanStart( under ) );
        assertEquals( 16, text.getSpanEnd( under ) );

        // Text before a span shifts it, wherever the gap stands.
        text.delete( 0, 1 );
        assertEquals( "ello! big world", text.toString() );
        assertEquals( 10, text.getSpanStart( under ) );
        SpanEntry[] entries = text.getSpanEntries( UnderlineSpan.class );
        assertEquals( 1, entries.length );
        assertEquals( 10, entries[0].getStart() );
        assertEquals( 15, entries[0].getEnd() );

        // Deleting all of an exclusive span's text removes it; an inclusive one stays, empty.
        text.delete( 10, 15 );
        assertEquals( -1, text.getSpanStart( under ) );
        text.delete( 0, 5 );
        assertEquals( 0, text.getSpanStart( bold ) );
        assertEquals( 0, text.getSpanEnd( bold ) );
        assertEquals( " big ", text.toString() );
    }

    @Test
    public void splitAndConcatKeepTheSpansOfBothParts()
    {
        GapSpannable text = new GapSpannable( "abcdef" );
        Object across = new UnderlineSpan();
        Object tail = new StyleSpan( 2 );
        text.setSpan( across, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        text.setSpan( tail, 4, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE );

        GapSpannable[] halves = text.split( 3 );
        assertEquals( "abc", halves[0].toString() );
        assertEquals( "def", halves[1].toString() );
        assertEquals( 1, halves[0].getSpanStart( across ) );
        assertEquals( 3, halves[0].getSpanEnd( across ) );
        assertEquals( 0, halves[1].getSpanStart( across ) );
        assertEquals( 2, halves[1].getSpanEnd( across ) );
        assertEquals( 0, halves[0].getSpans( 0, 3, StyleSpan.class ).length );

        GapSpannable joined = GapSpannable.concat( halves[1], halves[0] );
        assertEquals( "defabc", joined.toString() );
        SpanEntry[] tails = joined.getSpanEntries( StyleSpan.class );
        assertEquals( 1, tails.length );
        assertSame( tail, tails[0].getSpan() );
        assertEquals( 1, tails[0].getStart() );
        assertEquals( 3, tails[0].getEnd() );
        assertEquals( 2, joined.getSpanEntries( UnderlineSpan.class ).length );

        // After an edit, a condition sees each span slot where the text now puts it.
        joined.delete( 1, 3 );
        assertEquals( "dabc", joined.toString() );
        SpanEntry[] kept = joined.applySpanCondition( UnderlineSpan.class, SpanCondition.OK_CONDITION );
        assertEquals( 2, kept.length );
        assertEquals( 0, kept[0].getStart() );
        assertEquals( 1, kept[0].getEnd() );
        assertEquals( 2, kept[1].getStart() );
        assertEquals( 4, kept[1].getEnd() );
    }
}
