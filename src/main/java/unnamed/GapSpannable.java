/*
 * Keeps the characters in one array with a gap at the last edited position, and the spans in four
 * parallel slot arrays whose positions are stored in gap form. Every read decodes a position
 * through logical, and every write encodes one through store or restore. A replacement runs the
 * filters in replace and then change: TextWatchers hear beforeTextChanged, the gap moves to the
 * end of the replaced range, and the new characters are written into it. Boundaries that stood in
 * the removed text are then moved, the spans of the inserted text are copied, and the TextWatchers
 * hear of the change. Adding, moving or removing a span notifies the SpanWatchers found over the
 * affected range.
 */
package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.NoCopySpan;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.lang.reflect.Array;

/**
 * Editable text with markup, kept in a gap buffer: the characters and the span positions are
 * stored around a movable gap, so typing at one place costs little.
 * <p>
 * The gap fields and span arrays are public for SpanReference: a stored position greater than
 * mGapStart lies after the gap and includes mGapLength; a stored position equal to mGapStart is
 * that position. At the gap, a span boundary that text inserted there should push right (a POINT
 * boundary: the exclusive start or inclusive end of a span) is stored after the gap.
 * <p>
 * Besides the Editable methods it gives the span slots out as SpanEntry copies and SpanReference
 * handles (getSpanEntries, applySpanCondition), and splits and joins texts with their spans.
 */
public class GapSpannable implements Editable
{
    /**
     * Boundary kinds as Spanned encodes them in the low byte of the flags: the high nibble for the
     * start, the low nibble for the end. SPAN_EXCLUSIVE_EXCLUSIVE (0x21) gives start (0x21 & 0xF0)
     * >> 4 = 2, POINT, and end 0x21 & 0x0F = 1, MARK.
     */
    private static final int MARK = 1;
    private static final int POINT = 2;
    private static final int PARAGRAPH = 3;
    private static final int START_MASK = 0xF0;
    private static final int END_MASK = 0x0F;
    private static final int START_SHIFT = 4;

    /**
     * A shared empty array, so replace can loop over the filters with no null check until
     * setFilters is called.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    /**
     * Logical positions 0..mGapStart-1 sit at the same indexes, and the rest sit mGapLength
     * further on.
     */
    private char[] mText;
    public int mGapStart;
    public int mGapLength;

    /**
     * Parallel slot arrays: slot i holds a span, its stored start and end, and its flags. Only
     * indexes below mSpanCount are in use, and the arrays may be longer than that.
     */
    public Object[] mSpans;
    public int[] mSpanStarts;
    public int[] mSpanEnds;
    public int[] mSpanFlags;
    private int mSpanCount;

    private InputFilter[] mFilters = NO_FILTERS;

    public GapSpannable()
    {
        this( "" );
    }

    /**
     * The characters of text and, when it has markup, its spans.
     */
    public GapSpannable( CharSequence text )
    {
        this( text, 0, text.length() );
    }

    /**
     * The characters start..end of text, with the spans of text that overlap them, cut to them.
     */
    public GapSpannable( CharSequence text, int start, int end )
    {
        // initText must run first: it creates the span arrays and sets the gap that addClipped
        // stores positions against.
        initText( text, start, end );
        if ( text instanceof Spanned )
        {
            Spanned sp = ( Spanned )text;
            Object[] spans = sp.getSpans( start, end, Object.class );
            for ( int i = 0; i < spans.length; i++ )
            {
                // Spans marked NoCopySpan are left out of the copy.
                if ( spans[i] instanceof NoCopySpan )
                {
                    continue;
                }
                addClipped( spans[i], sp.getSpanStart( spans[i] ), sp.getSpanEnd( spans[i] ), sp.getSpanFlags( spans[i] ),
                        start, end );
            }
        }
    }

    /**
     * The characters start..end of text with the given spans (positions in text), cut to them.
     * Spans outside the range are left out.
     */
    public GapSpannable( CharSequence text, int start, int end, Object[] spans )
    {
        initText( text, start, end );
        if ( spans != null )
        {
            for ( int i = 0; i < spans.length; i++ )
            {
                // A SpanEntry brings its own positions and flags. Any other object is looked up in
                // text, and it is dropped when text has no spans.
                if ( spans[i] instanceof SpanEntry )
                {
                    SpanEntry entry = ( SpanEntry )spans[i];
                    addClipped( entry.getSpan(), entry.getStart(), entry.getEnd(), entry.getFlags(), start, end );
                }
                else if ( spans[i] != null && text instanceof Spanned )
                {
                    Spanned sp = ( Spanned )text;
                    addClipped( spans[i], sp.getSpanStart( spans[i] ), sp.getSpanEnd( spans[i] ),
                            sp.getSpanFlags( spans[i] ), start, end );
                }
            }
        }
    }

    private void initText( CharSequence text, int start, int end )
    {
        // The array has room for one more character than the text, rounded up to a power of two of
        // at least 16, and the gap fills the rest at the end. For 20 characters this gives 32
        // slots, with mGapStart 20 and mGapLength 12.
        int srclen = end - start;
        int len = idealCharArraySize( srclen + 1 );
        mText = new char[len];
        mGapStart = srclen;
        mGapLength = len - srclen;
        TextUtils.getChars( text, start, end, mText, 0 );
        mSpanCount = 0;
        // Eight span slots to begin with; addSpanSlot doubles them when they run short.
        int alloc = 8;
        mSpans = new Object[alloc];
        mSpanStarts = new int[alloc];
        mSpanEnds = new int[alloc];
        mSpanFlags = new int[alloc];
    }

    /**
     * Doubles from 16 until need fits: need 16 gives 16, and need 17 gives 32.
     */
    private static int idealCharArraySize( int need )
    {
        int size = 16;
        while ( size < need )
        {
            size <<= 1;
        }
        return size;
    }

    private void addClipped( Object span, int st, int en, int flags, int start, int end )
    {
        // Drops spans wholly outside start..end. When neither the span nor the range is empty, it
        // also drops spans that only touch an edge, the same rule getSpans applies.
        if ( st < 0 || en < 0 || st > end || en < start )
        {
            return;
        }
        if ( st != en && start != end && ( st == end || en == start ) )
        {
            return;
        }
        // Positions are cut to the range and made relative to start: span 3..12 in range 5..10
        // becomes 0..5, and an empty span 5..5 in that range becomes 0..0.
        st = Math.max( st, start ) - start;
        en = Math.min( en, end ) - start;
        if ( st > en )
        {
            return;
        }
        addSpanSlot( span, st, en, flags );
    }

    // ---------------------------------------------------------------- text

    public int length()
    {
        return mText.length - mGapLength;
    }

    public char charAt( int where )
    {
        int len = length();
        if ( where < 0 || where >= len )
        {
            throw new IndexOutOfBoundsException( "charAt: " + where + " of " + len );
        }
        // Positions from mGapStart on are read past the gap.
        return where >= mGapStart ? mText[where + mGapLength] : mText[where];
    }

    public void getChars( int start, int end, char[] dest, int destoff )
    {
        checkRange( "getChars", start, end );
        // The range lies all before the gap, all after it, or across it; in the last case it is
        // copied in two pieces, one on each side of the gap.
        if ( end <= mGapStart )
        {
            System.arraycopy( mText, start, dest, destoff, end - start );
        }
        else if ( start >= mGapStart )
        {
            System.arraycopy( mText, start + mGapLength, dest, destoff, end - start );
        }
        else
        {
            System.arraycopy( mText, start, dest, destoff, mGapStart - start );
            System.arraycopy( mText, mGapStart + mGapLength, dest, destoff + ( mGapStart - start ), end - mGapStart );
        }
    }

    public GapSpannable subSequence( int start, int end )
    {
        // The new text holds the same span objects, cut to the range, without NoCopySpan ones.
        return new GapSpannable( this, start, end );
    }

    @Override
    public String toString()
    {
        int len = length();
        char[] buf = new char[len];
        getChars( 0, len, buf, 0 );
        return new String( buf );
    }

    /** Where the gap stands: the position the last change ended at. */
    public int getGapPosition()
    {
        return mGapStart;
    }

    private void checkRange( String operation, int start, int end )
    {
        // Both ends may equal length(), so an empty range at the end of the text passes all three
        // checks.
        if ( end < start )
        {
            throw new IndexOutOfBoundsException( operation + " " + start + " ... " + end + " has end before start" );
        }
        int len = length();
        if ( start > len || end > len )
        {
            throw new IndexOutOfBoundsException( operation + " " + start + " ... " + end + " ends beyond length " + len );
        }
        if ( start < 0 || end < 0 )
        {
            throw new IndexOutOfBoundsException( operation + " " + start + " ... " + end + " starts before 0" );
        }
    }

    private void resizeFor( int size )
    {
        // size is the logical length the text must reach, and one extra place is reserved so the
        // gap never shrinks to nothing. Text after the gap is copied to the end of the new array,
        // so the gap grows by the added length, and stored positions above mGapStart move by the
        // same amount. For example, an array of 16 with gap 10 of length 2 and size 20 gives an
        // array of 32: the 4 characters after the gap go to 28..31, mGapLength becomes 18, and
        // positions above 10 gain 16.
        int newlen = idealCharArraySize( size + 1 );
        char[] newtext = new char[newlen];
        int after = mText.length - ( mGapStart + mGapLength );
        System.arraycopy( mText, 0, newtext, 0, mGapStart );
        System.arraycopy( mText, mText.length - after, newtext, newlen - after, after );
        for ( int i = 0; i < mSpanCount; i++ )
        {
            if ( mSpanStarts[i] > mGapStart )
            {
                mSpanStarts[i] += newlen - mText.length;
            }
            if ( mSpanEnds[i] > mGapStart )
            {
                mSpanEnds[i] += newlen - mText.length;
            }
        }
        int oldlen = mText.length;
        mText = newtext;
        mGapLength += mText.length - oldlen;
    }

    private void moveGapTo( int where )
    {
        if ( where == mGapStart )
        {
            return;
        }
        // atEnd means the gap goes to the end of the text, where a PARAGRAPH boundary is treated
        // like a POINT.
        boolean atEnd = ( where == length() );
        // Moving left, the characters where..mGapStart go to just before the gap's end. Moving
        // right, those that followed the gap come down to mGapStart. Either way the gap keeps its
        // length.
        if ( where < mGapStart )
        {
            int overlap = mGapStart - where;
            System.arraycopy( mText, where, mText, mGapStart + mGapLength - overlap, overlap );
        }
        else
        {
            int overlap = where - mGapStart;
            System.arraycopy( mText, where + mGapLength - overlap, mText, mGapStart, overlap );
        }
        // Each boundary is decoded against the old gap and stored anew against where. mGapStart
        // may only change after this loop, because restore reads it to decode.
        for ( int i = 0; i < mSpanCount; i++ )
        {
            mSpanStarts[i] = restore( mSpanStarts[i], where, atEnd, ( mSpanFlags[i] & START_MASK ) >> START_SHIFT );
            mSpanEnds[i] = restore( mSpanEnds[i], where, atEnd, mSpanFlags[i] & END_MASK );
        }
        mGapStart = where;
    }

    /** A stored position moved from the old gap to a gap at where. */
    private int restore( int stored, int where, boolean atEnd, int flag )
    {
        // Decodes with the old mGapStart, then encodes relative to where. A position past where is
        // always stored after the gap; one at where is stored after the gap only for a POINT, or
        // for a PARAGRAPH at the end. So with the gap moved to 5, a POINT start at 5 becomes 5 +
        // mGapLength and is pushed right by text typed at 5, while a MARK stays at 5, before the
        // insertion.
        int pos = stored > mGapStart ? stored - mGapLength : stored;
        if ( pos > where )
        {
            return pos + mGapLength;
        }
        if ( pos == where && ( flag == POINT || ( atEnd && flag == PARAGRAPH ) ) )
        {
            return pos + mGapLength;
        }
        return pos;
    }

    /** The stored form of a new boundary at position pos. */
    private int store( int pos, int flag )
    {
        // The same rule as restore, applied against the present gap to a boundary being set now.
        if ( pos > mGapStart )
        {
            return pos + mGapLength;
        }
        if ( pos == mGapStart && ( flag == POINT || ( flag == PARAGRAPH && pos == length() ) ) )
        {
            return pos + mGapLength;
        }
        return pos;
    }

    private int logical( int stored )
    {
        return stored > mGapStart ? stored - mGapLength : stored;
    }

    private void change( int start, int end, CharSequence tb, int tbstart, int tbend )
    {
        checkRange( "replace", start, end );
        int oldLen = end - start;
        int newLen = tbend - tbstart;

        // Watchers over the old range are told before anything moves.
        TextWatcher[] watchers = getSpans( start, start + oldLen, TextWatcher.class );
        for ( int i = 0; i < watchers.length; i++ )
        {
            watchers[i].beforeTextChanged( this, start, oldLen, newLen );
        }

        // With the gap at end, the replaced text sits just before it, so the change only moves
        // mGapStart. The new characters are written from start, over the old ones and on into the
        // gap. Replacing 1..3 of "abcdef" with "WXYZ" moves the gap to 3 and mGapStart to 5, and
        // "WXYZ" fills 1..4, giving "aWXYZdef".
        moveGapTo( end );
        // The array grows when the change would use up the whole gap, so at least one free place
        // remains; the argument is the new logical length.
        if ( newLen - oldLen >= mGapLength )
        {
            resizeFor( mText.length - mGapLength + newLen - oldLen );
        }
        mGapStart += newLen - oldLen;
        mGapLength -= newLen - oldLen;
        TextUtils.getChars( tb, tbstart, tbend, mText, start );

        if ( oldLen > 0 )
        {
            // Boundaries that stood in the replaced text go to its start or past the new text.
            boolean atEnd = ( mGapStart + mGapLength == mText.length );
            // after is the stored form of start + newLen, the first position past the new text,
            // and atEnd says nothing follows that position. POINT boundaries, and PARAGRAPH
            // boundaries at the end of the text, go to after; the others go to start.
            int after = mGapStart + mGapLength;
            // The slots are walked from the last, so removeSpanAt, which moves later slots down,
            // skips none still to be checked.
            for ( int i = mSpanCount - 1; i >= 0; i-- )
            {
                if ( mSpanStarts[i] >= start && mSpanStarts[i] < after )
                {
                    int flag = ( mSpanFlags[i] & START_MASK ) >> START_SHIFT;
                    mSpanStarts[i] = ( flag == POINT || ( flag == PARAGRAPH && atEnd ) ) ? after : start;
                }
                if ( mSpanEnds[i] >= start && mSpanEnds[i] < after )
                {
                    int flag = mSpanFlags[i] & END_MASK;
                    mSpanEnds[i] = ( flag == POINT || ( flag == PARAGRAPH && atEnd ) ) ? after : start;
                }
                if ( mSpanEnds[i] < mSpanStarts[i] )
                {
                    // An exclusive span whose text was all removed.
                    removeSpanAt( i );
                }
            }
        }

        // Spans of the inserted text are cut to tbstart..tbend and shifted by start - tbstart; for
        // a span already here, setSpan moves it rather than adding a second slot. A tb span 2..6
        // with tbstart 3, tbend 5 and start 10 lands at 10..12.
        if ( tb instanceof Spanned )
        {
            Spanned sp = ( Spanned )tb;
            Object[] spans = sp.getSpans( tbstart, tbend, Object.class );
            for ( int i = 0; i < spans.length; i++ )
            {
                if ( spans[i] instanceof NoCopySpan )
                {
                    continue;
                }
                int st = Math.max( sp.getSpanStart( spans[i] ), tbstart );
                int en = Math.min( sp.getSpanEnd( spans[i] ), tbend );
                if ( st <= en )
                {
                    setSpan( spans[i], st - tbstart + start, en - tbstart + start, sp.getSpanFlags( spans[i] ) );
                }
            }
        }

        // Watchers are looked up again over the new text, and all of them hear onTextChanged
        // before any hears afterTextChanged.
        watchers = getSpans( start, start + newLen, TextWatcher.class );
        for ( int i = 0; i < watchers.length; i++ )
        {
            watchers[i].onTextChanged( this, start, oldLen, newLen );
        }
        for ( int i = 0; i < watchers.length; i++ )
        {
            watchers[i].afterTextChanged( this );
        }
    }

    public GapSpannable replace( int start, int end, CharSequence tb, int tbstart, int tbend )
    {
        // Each filter gets the text as the earlier filters left it. A null answer keeps that text;
        // anything else replaces tb, and the range becomes the whole of the new text.
        for ( int i = 0; i < mFilters.length; i++ )
        {
            CharSequence repl = mFilters[i].filter( tb, tbstart, tbend, this, start, end );
            if ( repl != null )
            {
                tb = repl;
                tbstart = 0;
                tbend = repl.length();
            }
        }
        change( start, end, tb, tbstart, tbend );
        return this;
    }

    public GapSpannable replace( int start, int end, CharSequence tb )
    {
        return replace( start, end, tb, 0, tb.length() );
    }

    public GapSpannable insert( int where, CharSequence tb, int start, int end )
    {
        return replace( where, where, tb, start, end );
    }

    public GapSpannable insert( int where, CharSequence tb )
    {
        return replace( where, where, tb, 0, tb.length() );
    }

    public GapSpannable delete( int start, int end )
    {
        // Deleting is replacing with empty text, so it passes through the filters and watchers
        // too.
        return replace( start, end, "", 0, 0 );
    }

    public GapSpannable append( CharSequence text )
    {
        int len = length();
        return replace( len, len, text, 0, text.length() );
    }

    public GapSpannable append( CharSequence text, int start, int end )
    {
        int len = length();
        return replace( len, len, text, start, end );
    }

    public GapSpannable append( char text )
    {
        return append( String.valueOf( text ) );
    }

    public void clear()
    {
        // This goes through replace, so filters and TextWatchers run, and change handles the spans
        // rather than removing them here.
        replace( 0, length(), "", 0, 0 );
    }

    public void clearSpans()
    {
        // Removing from the last slot means nothing has to shift; each removal still notifies its
        // SpanWatchers.
        for ( int i = mSpanCount - 1; i >= 0; i-- )
        {
            removeSpanAt( i );
        }
    }

    public void setFilters( InputFilter[] filters )
    {
        // The array is kept as passed, without a copy, and getFilters hands back that same array.
        if ( filters == null )
        {
            throw new IllegalArgumentException();
        }
        mFilters = filters;
    }

    public InputFilter[] getFilters()
    {
        return mFilters;
    }

    // ---------------------------------------------------------------- spans

    private int indexOf( Object what )
    {
        // Spans are compared by identity, from the last slot on. Through setSpan each object keeps
        // one slot, so the first hit is then the only one.
        for ( int i = mSpanCount - 1; i >= 0; i-- )
        {
            if ( mSpans[i] == what )
            {
                return i;
            }
        }
        return -1;
    }

    private void addSpanSlot( Object what, int start, int end, int flags )
    {
        // The slots double when only one free slot would be left, and the used slots are copied
        // across.
        if ( mSpanCount + 1 >= mSpans.length )
        {
            int newsize = mSpans.length * 2;
            Object[] spans = new Object[newsize];
            int[] starts = new int[newsize];
            int[] ends = new int[newsize];
            int[] fl = new int[newsize];
            System.arraycopy( mSpans, 0, spans, 0, mSpanCount );
            System.arraycopy( mSpanStarts, 0, starts, 0, mSpanCount );
            System.arraycopy( mSpanEnds, 0, ends, 0, mSpanCount );
            System.arraycopy( mSpanFlags, 0, fl, 0, mSpanCount );
            mSpans = spans;
            mSpanStarts = starts;
            mSpanEnds = ends;
            mSpanFlags = fl;
        }
        mSpans[mSpanCount] = what;
        // Each end is stored against the current gap by its own boundary kind.
        mSpanStarts[mSpanCount] = store( start, ( flags & START_MASK ) >> START_SHIFT );
        mSpanEnds[mSpanCount] = store( end, flags & END_MASK );
        mSpanFlags[mSpanCount] = flags;
        mSpanCount++;
        // Watchers are looked up after the slot is added, so a span that is itself a SpanWatcher
        // over that range hears of its own addition.
        SpanWatcher[] watchers = getSpans( start, end, SpanWatcher.class );
        for ( int i = 0; i < watchers.length; i++ )
        {
            watchers[i].onSpanAdded( this, what, start, end );
        }
    }

    /**
     * Marks start..end with what; a span already in this text is moved there.
     */
    public void setSpan( Object what, int start, int end, int flags )
    {
        checkRange( "setSpan", start, end );
        // A span set again keeps its slot, and so its place among equal priorities in getSpans;
        // only its range and flags change.
        int i = indexOf( what );
        if ( i < 0 )
        {
            addSpanSlot( what, start, end, flags );
        }
        else
        {
            setSpanAt( i, what, start, end, flags );
        }
    }

    private void setSpanAt( int i, Object what, int start, int end, int flags )
    {
        checkRange( "setSpan", start, end );
        Object old = mSpans[i];
        // The old range is read before the slot is overwritten, for the notifications below.
        int ost = logical( mSpanStarts[i] );
        int oen = logical( mSpanEnds[i] );
        mSpans[i] = what;
        mSpanStarts[i] = store( start, ( flags & START_MASK ) >> START_SHIFT );
        mSpanEnds[i] = store( end, flags & END_MASK );
        mSpanFlags[i] = flags;
        // When the slot gets a different object, watchers hear a removal over the old range and an
        // addition over the new one. Otherwise a single onSpanChanged goes to the watchers over
        // both ranges together: moving 2..4 to 6..8 queries 2..8.
        if ( old != what )
        {
            SpanWatcher[] watchers = getSpans( ost, oen, SpanWatcher.class );
            for ( int k = 0; k < watchers.length; k++ )
            {
                watchers[k].onSpanRemoved( this, old, ost, oen );
            }
            watchers = getSpans( start, end, SpanWatcher.class );
            for ( int k = 0; k < watchers.length; k++ )
            {
                watchers[k].onSpanAdded( this, what, start, end );
            }
        }
        else
        {
            SpanWatcher[] watchers = getSpans( Math.min( ost, start ), Math.max( oen, end ), SpanWatcher.class );
            for ( int k = 0; k < watchers.length; k++ )
            {
                watchers[k].onSpanChanged( this, what, ost, oen, start, end );
            }
        }
    }

    /** SpanReference's way to reset the span in one slot. */
    static void access$4200( GapSpannable text, int index, Object what, int start, int end, int flags )
    {
        text.setSpanAt( index, what, start, end, flags );
    }

    public void removeSpan( Object what )
    {
        // A span not in this text is ignored.
        int i = indexOf( what );
        if ( i >= 0 )
        {
            removeSpanAt( i );
        }
    }

    /** Removes the span in slot index; the later slots move down by one. */
    public void removeSpanAt( int index )
    {
        // The object and its range are read before the slots shift, and the freed last slot is
        // cleared so it holds no reference. Watchers are looked up after the removal, so a removed
        // span that is itself a SpanWatcher is not told.
        Object what = mSpans[index];
        int ost = logical( mSpanStarts[index] );
        int oen = logical( mSpanEnds[index] );
        int count = mSpanCount - ( index + 1 );
        System.arraycopy( mSpans, index + 1, mSpans, index, count );
        System.arraycopy( mSpanStarts, index + 1, mSpanStarts, index, count );
        System.arraycopy( mSpanEnds, index + 1, mSpanEnds, index, count );
        System.arraycopy( mSpanFlags, index + 1, mSpanFlags, index, count );
        mSpanCount--;
        mSpans[mSpanCount] = null;
        SpanWatcher[] watchers = getSpans( ost, oen, SpanWatcher.class );
        for ( int i = 0; i < watchers.length; i++ )
        {
            watchers[i].onSpanRemoved( this, what, ost, oen );
        }
    }

    public int getSpanStart( Object what )
    {
        int i = indexOf( what );
        // A span not in this text gives start and end -1 and flags 0.
        return i < 0 ? -1 : logical( mSpanStarts[i] );
    }

    public int getSpanEnd( Object what )
    {
        int i = indexOf( what );
        return i < 0 ? -1 : logical( mSpanEnds[i] );
    }

    public int getSpanFlags( Object what )
    {
        int i = indexOf( what );
        return i < 0 ? 0 : mSpanFlags[i];
    }

    /**
     * The spans of kind that overlap queryStart..queryEnd (an empty span or query touching the
     * other counts), higher priority first, else in the order they were set.
     */
    public <T> T[] getSpans( int queryStart, int queryEnd, Class<T> kind )
    {
        // A null kind asks for every span.
        if ( kind == null )
        {
            kind = ( Class<T> )Object.class;
        }
        int count = 0;
        int[] found = new int[mSpanCount];
        for ( int i = 0; i < mSpanCount; i++ )
        {
            int st = logical( mSpanStarts[i] );
            int en = logical( mSpanEnds[i] );
            // A span is taken when it overlaps or touches the query, except that two non-empty
            // ranges sharing only an edge are not. Span 2..5 is left out for query 5..8 but found
            // for query 5..5, and an empty span 5..5 is found for query 2..5.
            if ( st > queryEnd || en < queryStart )
            {
                continue;
            }
            if ( st != en && queryStart != queryEnd && ( st == queryEnd || en == queryStart ) )
            {
                continue;
            }
            if ( !kind.isInstance( mSpans[i] ) )
            {
                continue;
            }
            // This is an insertion sort on the SPAN_PRIORITY bits, higher first. It only moves an
            // entry past strictly lower priorities, so equal ones keep slot order.
            int prio = mSpanFlags[i] & Spanned.SPAN_PRIORITY;
            int j = count;
            while ( j > 0 && ( mSpanFlags[found[j - 1]] & Spanned.SPAN_PRIORITY ) < prio )
            {
                found[j] = found[j - 1];
                j--;
            }
            found[j] = i;
            count++;
        }
        // The array is made with kind as its runtime element type, so the cast to T[] holds.
        T[] result = ( T[] )Array.newInstance( kind, count );
        for ( int i = 0; i < count; i++ )
        {
            result[i] = ( T )mSpans[found[i]];
        }
        return result;
    }

    public int nextSpanTransition( int start, int limit, Class kind )
    {
        if ( kind == null )
        {
            kind = Object.class;
        }
        // Returns the nearest span start or end strictly after start and before limit, or limit
        // when there is none. With start 3, limit 10 and spans 0..5 and 7..12, it gives 5.
        for ( int i = 0; i < mSpanCount; i++ )
        {
            if ( !kind.isInstance( mSpans[i] ) )
            {
                continue;
            }
            int st = logical( mSpanStarts[i] );
            int en = logical( mSpanEnds[i] );
            if ( st > start && st < limit )
            {
                limit = st;
            }
            if ( en > start && en < limit )
            {
                limit = en;
            }
        }
        return limit;
    }

    // ---------------------------------------------------------------- span slots

    /** Copies of the spans of kind (all when null), in slot order. */
    public SpanEntry[] getSpanEntries( Class kind )
    {
        // Integer.MAX_VALUE lets every start pass the end test.
        return getSpanEntries( Integer.MAX_VALUE, kind );
    }

    /** Copies of the spans of kind (all when null) that start at or before end, in slot order. */
    public SpanEntry[] getSpanEntries( int end, Class kind )
    {
        int count = 0;
        SpanEntry[] entries = new SpanEntry[mSpanCount];
        for ( int i = 0; i < mSpanCount; i++ )
        {
            // The entries hold logical positions and the same span objects.
            int st = logical( mSpanStarts[i] );
            if ( ( kind == null || kind.isInstance( mSpans[i] ) ) && st <= end )
            {
                entries[count++] = new SpanEntry( mSpans[i], st, logical( mSpanEnds[i] ), mSpanFlags[i] );
            }
        }
        SpanEntry[] result = new SpanEntry[count];
        System.arraycopy( entries, 0, result, 0, count );
        return result;
    }

    public SpanEntry[] getEntries( Class kind )
    {
        return getSpanEntries( kind );
    }

    /**
     * Hands each span of kind (all when null) to condition, which may change or remove it through
     * the SpanReference; returns copies of the spans it answered 0 for, as they are afterwards.
     */
    public SpanEntry[] applySpanCondition( Class kind, SpanCondition condition )
    {
        SpanEntry[] selected = new SpanEntry[mSpanCount];
        int count = 0;
        // i only advances when the slot was not removed, because removing a slot moves the next
        // one down to the same index. mSpanCount is read again on each pass for the same reason.
        int i = 0;
        while ( i < mSpanCount )
        {
            if ( kind != null && !kind.isInstance( mSpans[i] ) )
            {
                i++;
                continue;
            }
            SpanReference ref = new SpanReference( this );
            ref.index = i;
            int result = condition.check( ref );
            if ( ref.removed )
            {
                continue;
            }
            if ( result == 0 )
            {
                if ( count == selected.length )
                {
                    SpanEntry[] grown = new SpanEntry[count * 2 + 1];
                    System.arraycopy( selected, 0, grown, 0, count );
                    selected = grown;
                }
                // The entry takes the object and flags now in slot i and the range the reference
                // reports, so changes made by condition show in it.
                selected[count++] = new SpanEntry( mSpans[i], ref.getStart(), ref.getEnd(), mSpanFlags[i] );
            }
            i++;
        }
        SpanEntry[] out = new SpanEntry[count];
        System.arraycopy( selected, 0, out, 0, count );
        return out;
    }

    /**
     * cleanup, cleanSpans and cleanEmptySpans all do exactly what applySpanCondition does.
     */
    public SpanEntry[] cleanup( Class kind, SpanCondition condition )
    {
        return applySpanCondition( kind, condition );
    }

    public SpanEntry[] cleanSpans( Class kind, SpanCondition condition )
    {
        return applySpanCondition( kind, condition );
    }

    public SpanEntry[] cleanEmptySpans( Class kind, SpanCondition condition )
    {
        return applySpanCondition( kind, condition );
    }

    /** Sets every span of source here, at its place in source (cut to this text). */
    public void copyFrom( Spanned source )
    {
        Object[] spans = source.getSpans( 0, source.length(), Object.class );
        int len = length();
        for ( int i = 0; i < spans.length; i++ )
        {
            // Positions are cut to this text's length, and a span with a negative start, or with
            // its start after its end, is skipped. With this text 6 long, 4..9 becomes 4..6 and
            // 7..9 becomes 6..6.
            int st = Math.min( source.getSpanStart( spans[i] ), len );
            int en = Math.min( source.getSpanEnd( spans[i] ), len );
            if ( st >= 0 && st <= en )
            {
                setSpan( spans[i], st, en, source.getSpanFlags( spans[i] ) );
            }
        }
    }

    /**
     * The text before index and the text from index on, each with the spans that overlap it. A
     * span across index goes to both; an empty span at index too.
     */
    public GapSpannable[] split( int index )
    {
        // Both halves hold the same span objects, cut by the constructor. With index 4 and text
        // after it, span 2..7 becomes 2..4 in the first half and 0..3 in the second, while span
        // 2..4 goes only to the first.
        return new GapSpannable[] { new GapSpannable( this, 0, index ), new GapSpannable( this, index, length() ) };
    }

    /** The text of a followed by that of b, with the spans of both (those of b moved along). */
    public static GapSpannable concat( GapSpannable a, GapSpannable b )
    {
        // The text is built from the two strings, so it starts with no spans. The slots are then
        // added directly, without the lookup setSpan does, and each keeps its flags: with a "ab"
        // and b "cd", a span of b at 1..2 lands at 3..4.
        GapSpannable result = new GapSpannable( a.toString() + b.toString() );
        for ( int i = 0; i < a.mSpanCount; i++ )
        {
            result.addSpanSlot( a.mSpans[i], a.logical( a.mSpanStarts[i] ), a.logical( a.mSpanEnds[i] ), a.mSpanFlags[i] );
        }
        int offset = a.length();
        for ( int i = 0; i < b.mSpanCount; i++ )
        {
            result.addSpanSlot( b.mSpans[i], b.logical( b.mSpanStarts[i] ) + offset, b.logical( b.mSpanEnds[i] ) + offset,
                    b.mSpanFlags[i] );
        }
        return result;
    }

    /**
     * True when flags holds flag: the start/end kind (Spanned.SPAN_POINT_MARK_MASK part) must be
     * the same, and the other bits of flag must be set.
     */
    public static boolean hasFlag( int flags, int flag )
    {
        // SPAN_POINT_MARK_MASK covers the two boundary kinds. For flags SPAN_EXCLUSIVE_EXCLUSIVE |
        // SPAN_COMPOSING (0x21 | 0x100), flags 0x21 and 0x121 give true and 0x11 gives false.
        // 0x100 alone also gives false, because its kind bits, 0, differ.
        int mask = Spanned.SPAN_POINT_MARK_MASK;
        return ( flags & mask ) == ( flag & mask ) && ( flags & flag & ~mask ) == ( flag & ~mask );
    }
}
