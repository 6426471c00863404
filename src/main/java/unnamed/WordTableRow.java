/*
 * Represents one table row: init takes its cells and its row properties from the parsed children.
 * The cells list is read by position, so the table's grid and merge lookups depend on keeping the
 * children's order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class WordTableRow extends ElementBase
{
    public TableRowProperties props = new TableRowProperties();
    public ArrayList          cells = new ArrayList();


    // ***************************************************************************
    //   Constructor
    // ***************************************************************************

    public WordTableRow(PropertyBinding binding)
    {
        super(binding);
        if (props==null) props = new TableRowProperties();
    }

    public WordTableRow(XmlPullParser parser, PropertyBinding binding)
    {
        super(parser, binding);
    }


    // ***************************************************************************
    //   Getters and Setters
    // ***************************************************************************

    public final int getHeight()
    {
        // Gives -1 only when props is null. Otherwise it gives the height held by the row
        // properties.
        return props!=null ? props.height : -1;
    }


    // ***************************************************************************
    //   Initialization
    // ***************************************************************************

    @Override
    public final void init()
    {
        super.init();

        if (children != null)
        {
            Iterator e = children.iterator();

            while (e.hasNext())
            {
                XmlElement element = (XmlElement) e.next();

                // WordTableCell children are appended in order; among TableRowProperties children the
                // last one wins, and other child types are ignored.
                if (element instanceof WordTableCell) this.cells.add((WordTableCell) element);
                else
                if (element instanceof TableRowProperties)
                    this.props = (TableRowProperties) element;
            }
        }

        // Called after the loop, once the cells and properties have been copied out of the
        // children.
        clear();
    }
}
