/*
 * Handles the table element of a table part in two steps. createElement returns an empty
 * TableInfo. finishElement then copies the ref, id, name, displayName and totalsRowShown
 * attributes into that TableInfo. It finally records the TableInfo on the Worksheet under the
 * tableId given at construction.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TableElementFactory extends ElementHandler
{
    private TablePartGroup owner;
    private Worksheet tableRegistry;
    private String tableId;
    
    TableElementFactory(TablePartGroup owner, Worksheet tableRegistry, String tableId)
    {
        this.owner = owner;
        this.tableRegistry = tableRegistry;
        this.tableId = tableId;
    }
    
    @Override
    public final XmlElement createElement(XmlPullParser base, XmlElement parent)
    {
        return new TableInfo(base);
    }
    
    @Override
    public final void finishElement(XmlPullParser base, XmlElement parent, XmlElement element)
    {
        // Anything other than a TableInfo, including null, is ignored; each absent attribute
        // leaves the matching TableInfo field unchanged.
        if (element != null && (element instanceof TableInfo))
        {
            TableInfo info = (TableInfo) element;
            String ref = element.getAttribute("ref");
            if (ref != null)
            {
                info.reference = ref;
            }
            String id = element.getAttribute("id");
            if (id != null)
            {
                info.id = id;
            }
            String name = element.getAttribute("name");
            if (name != null)
            {
                // name goes through setName, while the other four values are assigned to fields
                // directly.
                info.setName(name);
            }
            String displayName = element.getAttribute("displayName");
            if (displayName != null)
            {
                info.displayName = displayName;
            }
            String totalsRowShown = element.getAttribute("totalsRowShown");
            if (totalsRowShown != null)
            {
                info.totalRowShown = totalsRowShown;
            }
            // The table is recorded even when all five attributes are missing, so a bare table
            // element still adds an entry under tableId.
            tableRegistry.addTableRef(tableId, info);
        }
    }
    
    @Override
    public final XmlFullName getFullName()
    {
        return TablePartGroup.TABLE_TAG_FULLNAME;
    }
}
