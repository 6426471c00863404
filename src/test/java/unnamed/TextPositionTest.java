package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The word viewer's caret positions: a position inside table cells keeps the path to its
 * paragraph, and selections order positions as the document reads.
 */
public class TextPositionTest
{
    @Test
    public void nestedPositionsKeepTheirPathAndReadingOrder()
    {
        // Paragraph 1 of the cell (row 2, cell 0) of an inner table that is item 3 of the cell
        // (row 0, cell 1) of the table at top-level item 5; cursor 7.
        TextPosition inner = new TextPosition( 3, 2, 0, new TextPosition( 1, 7 ) );
        TextPosition pos = new TextPosition( 5, 0, 1, inner );
        assertTrue( pos.isNested() );
        assertEquals( 3, pos.getDepth() );
        assertEquals( 5, pos.getTopItemIdx() );
        assertEquals( 0, pos.getRowIdx( 0 ) );
        assertEquals( 1, pos.getCellIdx( 0 ) );
        assertEquals( 3, pos.getItemIdx( 1 ) );
        assertEquals( 2, pos.getRowIdx( 1 ) );
        assertEquals( 1, pos.getLeafItemIdx() );
        assertEquals( 7, pos.getCursorPos() );

        // Moving within the cell keeps the path.
        TextPosition next = new TextPosition( pos, 2, 0 );
        assertEquals( 2, next.getLeafItemIdx() );
        assertEquals( 0, next.getCellIdx( 1 ) );
        assertEquals( new TextPosition( pos, 1, 7 ), pos );
        assertFalse( new TextPosition( pos, 8 ).equals( pos ) );

        TextPosition before = new TextPosition( 4, 100 );
        TextPosition otherCell = new TextPosition( 5, 0, 2, new TextPosition( 0, 0 ) );
        TextPosition after = new TextPosition( 6, 0 );
        assertTrue( TextPosition.ASCENDING_ORDER.compare( before, pos ) < 0 );
        assertTrue( TextPosition.ASCENDING_ORDER.compare( pos, next ) < 0 );
        assertTrue( TextPosition.ASCENDING_ORDER.compare( next, otherCell ) < 0 );
        assertTrue( TextPosition.ASCENDING_ORDER.compare( otherCell, after ) < 0 );
        assertEquals( 0, TextPosition.ASCENDING_ORDER.compare( pos, new TextPosition( pos, 7 ) ) );
        assertFalse( new TextPosition( 5, 7 ).isNested() );
    }
}
