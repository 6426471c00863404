package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * The sections of a laid-out document: each section keyed by the index of the last block it
 * covers (the paragraph holding its w:sectPr; the document's own section at one past the last
 * block). A block belongs to the first section whose key is at or after it.
 */
public final class SectionPropertiesList implements Cloneable
{
    private TreeMap sections = new TreeMap();

    public void append( int lastItemIdx, SectionProperties section )
    {
        sections.put( Integer.valueOf( lastItemIdx ), section );
    }

    public void setSection( int lastItemIdx, SectionProperties section )
    {
        append( lastItemIdx, section );
    }

    /** Drops the sections that end at or after the item. */
    public void truncate( int itemIdx )
    {
        sections.tailMap( Integer.valueOf( itemIdx ) ).clear();
    }

    public void removeFrom( int itemIdx )
    {
        truncate( itemIdx );
    }

    /** @return the position in this list of the section holding the item, or -1. */
    public int getSectionIndex( int itemIdx )
    {
        int pos = 0;
        for ( Object key : sections.keySet() )
        {
            if ( ( ( Integer )key ).intValue() >= itemIdx )
            {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    /** @return the section at that position of the list, or null. */
    public SectionProperties getSection( int sectionIdx )
    {
        if ( sectionIdx < 0 )
        {
            return null;
        }
        int pos = 0;
        for ( Object value : sections.values() )
        {
            if ( pos++ == sectionIdx )
            {
                return ( SectionProperties )value;
            }
        }
        return null;
    }

    /** @return the section holding the item; a default one when none does. */
    public SectionProperties getSectionAt( int itemIdx )
    {
        Map.Entry entry = sections.ceilingEntry( Integer.valueOf( itemIdx ) );
        return entry != null ? ( SectionProperties )entry.getValue() : new SectionProperties();
    }

    public SectionProperties getTabStopAt( int itemIdx )
    {
        return getSectionAt( itemIdx );
    }

    @Override
    public SectionPropertiesList clone() throws CloneNotSupportedException
    {
        SectionPropertiesList copy = ( SectionPropertiesList )super.clone();
        copy.sections = ( TreeMap )sections.clone();
        return copy;
    }
}
