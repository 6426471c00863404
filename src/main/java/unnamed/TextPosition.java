package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Immutable caret position in a document's item tree. A position is a path of levels: each level
 * but the last names an item (a table) of its container and the row and cell inside it; the last
 * level names the leaf item (a paragraph) of the innermost container, and the cursor is the
 * character offset in that leaf. A position with one level is a top-level paragraph.
 */
public final class TextPosition
{
    /** Document order: level by level (item, row, cell), then the leaf item, then the cursor. */
    public static final Comparator<TextPosition> ASCENDING_ORDER = new Comparator<TextPosition>()
    {
        public int compare( TextPosition a, TextPosition b )
        {
            int depth = Math.min( a.getDepth(), b.getDepth() );
            for ( int i = 0; i < depth; i++ )
            {
                int d = a.items[i] - b.items[i];
                if ( d == 0 && i < depth - 1 && i < a.getDepth() - 1 && i < b.getDepth() - 1 )
                {
                    d = a.rows[i] - b.rows[i];
                    if ( d == 0 )
                    {
                        d = a.cells[i] - b.cells[i];
                    }
                }
                if ( d != 0 )
                {
                    return d;
                }
            }
            if ( a.getDepth() != b.getDepth() )
            {
                return a.getDepth() - b.getDepth();
            }
            return a.cursor - b.cursor;
        }
    };

    private final int[] items;
    private final int[] rows;
    private final int[] cells;
    private final int cursor;

    private TextPosition( int[] items, int[] rows, int[] cells, int cursor )
    {
        this.items = items;
        this.rows = rows;
        this.cells = cells;
        this.cursor = cursor;
    }

    /** A top-level item and the cursor in it. */
    public TextPosition( int itemIdx, int cursorPos )
    {
        this( new int[] { itemIdx }, new int[1], new int[1], cursorPos );
    }

    /** The same path as base with another cursor. */
    public TextPosition( TextPosition base, int cursorPos )
    {
        this( base.items, base.rows, base.cells, cursorPos );
    }

    /** The same container as base with another leaf item and cursor. */
    public TextPosition( TextPosition base, int leafItemIdx, int cursorPos )
    {
        this( withLast( base.items, leafItemIdx ), base.rows, base.cells, cursorPos );
    }

    /** A position inside the cell (row, cell) of the table at itemIdx: inner is relative to that cell. */
    public TextPosition( int itemIdx, int rowIdx, int cellIdx, TextPosition inner )
    {
        this( prepend( itemIdx, inner.items ), prepend( rowIdx, inner.rows ), prepend( cellIdx, inner.cells ),
                inner.cursor );
    }

    private static int[] withLast( int[] values, int last )
    {
        int[] copy = values.clone();
        copy[copy.length - 1] = last;
        return copy;
    }

    private static int[] prepend( int first, int[] rest )
    {
        int[] result = new int[rest.length + 1];
        result[0] = first;
        System.arraycopy( rest, 0, result, 1, rest.length );
        return result;
    }

    public int getCursorPos()
    {
        return cursor;
    }

    /** Number of levels: 1 for a top-level paragraph, one more for each table on the way. */
    public int getDepth()
    {
        return items.length;
    }

    public int getItemIdx( int level )
    {
        return items[level];
    }

    public int getRowIdx( int level )
    {
        return rows[level];
    }

    public int getCellIdx( int level )
    {
        return cells[level];
    }

    public int getLeafItemIdx()
    {
        return items[items.length - 1];
    }

    public int getTopItemIdx()
    {
        return items[0];
    }

    /** True when the position lies inside a table cell. */
    public boolean isNested()
    {
        return items.length > 1;
    }

    public boolean hasNested()
    {
        return isNested();
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( !( obj instanceof TextPosition ) )
        {
            return false;
        }
        TextPosition other = ( TextPosition )obj;
        if ( other.cursor != cursor || !Arrays.equals( other.items, items ) )
        {
            return false;
        }
        for ( int i = 0; i < items.length - 1; i++ )
        {
            if ( other.rows[i] != rows[i] || other.cells[i] != cells[i] )
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int h = Arrays.hashCode( items ) * 31 + cursor;
        for ( int i = 0; i < items.length - 1; i++ )
        {
            h = ( h * 31 + rows[i] ) * 31 + cells[i];
        }
        return h;
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder( "TextPosition[" );
        for ( int i = 0; i < items.length - 1; i++ )
        {
            buf.append( items[i] ).append( '(' ).append( rows[i] ).append( ',' ).append( cells[i] ).append( ")/" );
        }
        return buf.append( getLeafItemIdx() ).append( ':' ).append( cursor ).append( ']' ).toString();
    }
}
