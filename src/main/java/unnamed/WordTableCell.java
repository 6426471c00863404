/*
 * Holds one table cell's properties and its ordered block list, built from parsed child elements
 * and then edited by index. init sorts the children: a cell-properties child replaces the default
 * props, each AbstractShape child is appended to items in order, and every other child is dropped.
 * The getters and setters read and write props directly, while the paragraph methods insert,
 * replace or remove entries in items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * A cell of a word table (w:tc): its properties and its blocks (paragraphs and nested tables), in
 * order.
 */
public class WordTableCell extends XmlElement
{
    public WordTableCellProperties props = new WordTableCellProperties();
    public ArrayList items = new ArrayList();
    protected transient PropertyBinding binding;
    protected transient WordDocumentModel document;

    public WordTableCell( XmlPullParser parser, PropertyBinding binding, WordDocumentModel document )
    {
        super( parser );
        this.binding = binding;
        this.document = document;
    }

    public WordTableCell( PropertyBinding binding, WordDocumentModel document )
    {
        this.binding = binding;
        this.document = document;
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
                if ( element instanceof WordTableCellProperties )
                {
                    // When several cell-properties children exist, the last one wins.
                    props = ( WordTableCellProperties )element;
                }
                else if ( element instanceof AbstractShape )
                {
                    items.add( element );
                }
            }
        }
        // clear() must come after the loop, because the loop reads children.
        clear();
    }

    /** The cell's blocks in order. */
    @Override
    public Iterator iterator()
    {
        return items.iterator();
    }

    public int getGridSpan()
    {
        return props.gridspan;
    }

    public String getVerticalMerge()
    {
        return props.vmerge;
    }

    public void setVMerge( String vmerge )
    {
        props.vmerge = vmerge;
    }

    public String getVerticalAlign()
    {
        return props.valign;
    }

    public void setVerticalAlign( String valign )
    {
        props.valign = valign;
    }

    /** Width in twips. */
    public short getWidth()
    {
        return ( short )props.width;
    }

    public int getLastIndex()
    {
        // Returns the item count, one past the last valid index, so an empty cell gives 0.
        return items.size();
    }

    /** @return the index of the block whose shared id is given, or -1. */
    public int indexOfSharedId( int sharedId )
    {
        for ( int i = 0; i < items.size(); i++ )
        {
            // Every entry is cast to AbstractShape, and when ids repeat the lowest index is
            // returned.
            if ( ( ( AbstractShape )items.get( i ) ).getId() == sharedId )
            {
                return i;
            }
        }
        return -1;
    }

    /** Inserts the paragraph at the index (the end when out of range); returns where it went. */
    public int insertParagraph( int index, WordParagraph paragraph )
    {
        // With 3 items, an index of 7 or -1 becomes 3, which appends.
        if ( index < 0 || index > items.size() )
        {
            index = items.size();
        }
        items.add( index, paragraph );
        return index;
    }

    public int replaceParagraph( int index, WordParagraph paragraph )
    {
        // Unlike insertParagraph, an index outside 0 to size-1 is not clamped, so List.set throws
        // IndexOutOfBoundsException.
        items.set( index, paragraph );
        return index;
    }

    public void removeAt( int index )
    {
        items.remove( index );
    }
}
