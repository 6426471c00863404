/*
 * Builds a paragraph range for a list paragraph, resolving its numbering entry by list id, then
 * that entry's level format and level data for the paragraph's style index.
 */
package unnamed;

/** 
 * A paragraph range that also resolves its list format.<br>
 */
public final class ListRange extends ParagraphRange  
{
	private ListLevelFormat  listFormat;
	
	private ListLevelData    listOverride;

	ListRange(final Paragraph par, final Range parent, final ListTable listTable) {
		super(par, parent);
		
		// Without a list table, both list fields stay null.
		if (listTable != null)
		{
			final AbstractNumEntry nmEntry =
				listTable.getNumEntry(this.paragraphProps.getListId());

			this.listFormat = nmEntry.getLevelFormat(this.paragraphProps.getStyleIndex().byteValue());

			this.listOverride =
				listTable.getListData(nmEntry.getListDataId(), this.paragraphProps.getStyleIndex().byteValue());
		}
	}

}
