package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * A table block of a word document (w:tbl): its properties, the grid column widths (twips) and
 * its rows of cells. While a table is being parsed the document counts one table level more, so
 * the paragraphs in its cells stay in the cells instead of joining the document body; a finished
 * top-level table appends itself to the document.
 */
public class WordTable extends AbstractShape
{
    public TableProperties tableProperties = new TableProperties();
    public ArrayList gridColWidths = new ArrayList();
    public List rows = new ArrayList();

    public WordTable( XmlPullParser parser, PropertyBinding binding, WordDocumentModel document )
    {
        super( parser, binding, document );
        container.setReadOnly( true );
    }

    public WordTable( PropertyBinding binding, WordDocumentModel document )
    {
        super( binding, document );
    }

    @Override
    public void init()
    {
        super.init();
        if ( children != null )
        {
            for ( Iterator it = children.iterator(); it.hasNext(); )
            {
                XmlElement element = ( XmlElement )it.next();
                if ( element instanceof TableProperties )
                {
                    tableProperties = ( TableProperties )element;
                }
                else if ( element instanceof WordTableRow )
                {
                    rows.add( element );
                }
            }
        }
        clear();
        container.setReadOnly( false );
        applyProperties();
        if ( !container.isFinished() )
        {
            registerShape();
        }
    }

    /** The table's properties, which answer the space around it. */
    @Override
    public LayoutBase getGeometry()
    {
        return tableProperties;
    }

    private WordTableRow row( int rowIdx )
    {
        return ( WordTableRow )rows.get( rowIdx );
    }

    public WordTableCell getCell( int rowIdx, int cellIdx )
    {
        return ( WordTableCell )row( rowIdx ).cells.get( cellIdx );
    }

    public WordTableCell getCellData( int rowIdx, int cellIdx )
    {
        return getCell( rowIdx, cellIdx );
    }

    /** @return the grid column the cell starts in: the spans of the cells before it. */
    public int getCellGridIndex( int rowIdx, int cellIdx )
    {
        int grid = 0;
        ArrayList cells = row( rowIdx ).cells;
        for ( int i = 0; i < cellIdx && i < cells.size(); i++ )
        {
            grid += ( ( WordTableCell )cells.get( i ) ).getGridSpan();
        }
        return grid;
    }

    public int getStartColumn( int rowIdx, int cellIdx )
    {
        return getCellGridIndex( rowIdx, cellIdx );
    }

    /** @return the index of the cell of the row that covers the grid column, or -1. */
    public int getCellIndexAt( int gridIdx, int rowIdx )
    {
        if ( rowIdx < 0 || rowIdx >= rows.size() )
        {
            return -1;
        }
        ArrayList cells = row( rowIdx ).cells;
        int grid = 0;
        for ( int i = 0; i < cells.size(); i++ )
        {
            int span = ( ( WordTableCell )cells.get( i ) ).getGridSpan();
            if ( gridIdx >= grid && gridIdx < grid + span )
            {
                return i;
            }
            grid += span;
        }
        return -1;
    }

    public boolean isVMergeStart( int rowIdx, int cellIdx )
    {
        return cellIdx >= 0 && "restart".equals( getCell( rowIdx, cellIdx ).getVerticalMerge() );
    }

    public boolean isVMergeContinue( int rowIdx, int cellIdx )
    {
        return cellIdx >= 0 && "continue".equals( getCell( rowIdx, cellIdx ).getVerticalMerge() );
    }

    /**
     * A cell that starts a vertical merge continued in the next row takes no height of its own:
     * the merged cell is laid out over the rows it spans.
     */
    public boolean isHidden( int rowIdx, int cellIdx )
    {
        if ( !isVMergeStart( rowIdx, cellIdx ) || rowIdx + 1 >= rows.size() )
        {
            return false;
        }
        return isVMergeContinue( rowIdx + 1, getCellIndexAt( getCellGridIndex( rowIdx, cellIdx ), rowIdx + 1 ) );
    }

    /** Makes grid column widths from the cell widths of the widest row when the table has none. */
    public void computeGridWidths()
    {
        gridColWidths.clear();
        for ( int r = 0; r < rows.size(); r++ )
        {
            ArrayList widths = new ArrayList();
            ArrayList cells = row( r ).cells;
            for ( int c = 0; c < cells.size(); c++ )
            {
                WordTableCell cell = ( WordTableCell )cells.get( c );
                int span = Math.max( 1, cell.getGridSpan() );
                for ( int s = 0; s < span; s++ )
                {
                    widths.add( Integer.valueOf( cell.getWidth() / span ) );
                }
            }
            if ( widths.size() > gridColWidths.size() )
            {
                gridColWidths = widths;
            }
        }
    }
}
