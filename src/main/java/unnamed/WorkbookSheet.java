package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A sheet within the workbook
 * 
 */
public final class WorkbookSheet extends XmlElement
{
	/**
	 * ID of the sheet
	 */
	protected String m_id = "";
	
	/**
	 * Internal ID of the sheet
	 */
	protected int m_sheetId = 0;
	
	/**
	 * Name of the sheet
	 */
	protected String m_name = "";
	
	/**
	 * State of the sheet
	 */
	public String state;
	
	/**
	 * Share ID
	 */
	public int shareID;
	
	/**
	 * Constructs a WorkbookSheet
	 * @param in_parser XmlParser parser used for loading
	 */
	public WorkbookSheet(final XmlPullParser in_parser)
	{
		// Fields keep their defaults until init() copies the id, name, sheetId and state
		// attributes into them.
		super(in_parser);
	}
	//CHECKSTYLE:OFF
	public WorkbookSheet(String arg_id, int arg_sheetId, String arg_name)
	{
	    m_id = arg_id;
	    m_sheetId = arg_sheetId;
	    m_name = arg_name;
	}
	//CHECKSTYLE:ON
	/**
	 * Getter for the sheet's internal ID
	 * @return int ID of the sheet
	 */
	public final int getSheetId()
	{
		return m_sheetId;
	}
	
	/**
	 * Getter for the ID of the sheet
	 * @return String ID of the sheet
	 */
	public final String getId()
	{
		return m_id;
	}
	
	/**
	 * Getter for the sheet's name
	 * @return String Name of the sheet
	 */
	public final String getName()
	{
		return m_name;
	}
	
	/**
	 * Checks if two WorkbookSheets are equal
     *
	 * @return boolean true if two WorkbookSheets are equal otherwise false.
	 */
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final WorkbookSheet that = (WorkbookSheet) o;

        // Equality uses sheetId, shareID, id and name; state is not compared, and hashCode uses
        // the same four fields.
        if (m_sheetId != that.m_sheetId)
        {
            return false;
        }
        if (shareID != that.shareID)
        {
            return false;
        }
        if (m_id != null ? !m_id.equals(that.m_id) : that.m_id != null)
        {
            return false;
        }
        if (m_name != null ? !m_name.equals(that.m_name) : that.m_name != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Compute hashCode based on value
     * @return int hash of the ID, internal ID, name and share ID
     */
    public final int hashCode() {
        // Computed as ((hash(id) * 31 + sheetId) * 31 + hash(name)) * 31 + shareID, where a null
        // string counts as 0 and overflow wraps.
        int result = m_id != null ? m_id.hashCode() : 0;
        result = 31 * result + m_sheetId;
        result = 31 * result + (m_name != null ? m_name.hashCode() : 0);
        result = 31 * result + shareID;
        return result;
    }

    
    //CHECKSTYLE:OFF
	/**
	 * @see XmlElement#init()
	 */
	public final void init()
	{
		m_id = getAttribute("id");
		m_name = getAttribute("name");
		// A missing or non-numeric sheetId attribute throws NumberFormatException.
		m_sheetId = Integer.parseInt(getAttribute("sheetId"));
		state = getAttribute("state");
		
		// Runs after every attribute has been copied into a field.
		clear();
	}

    /**
     * Setter for the sheet's name
     * 
     * @param arg_value - New name for the sheet
     */
    public final void setName(String arg_value)
	{
		// The name feeds equals and hashCode, so renaming a sheet held in a hash-based collection
		// strands it there.
		m_name = arg_value;
	}	
	//CHECKSTYLE:ON

	/**
	 * The position of the sheet in the workbook, set as the workbook reads its sheets.
	 */
	public int index;

	public final int getCount()
	{
		return index;
	}
}
