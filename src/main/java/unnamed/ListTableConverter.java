package unnamed;

import java.util.ArrayList;

/**
 * 列表目录表的转换
 *
 */

public final class ListTableConverter extends AbstractDrawingObject
{
    public ListTableConverter(Document document, ConverterContext parent)
    {
        super(document, parent);
    }

	/**
	 * The list table specifies all the list definitions
     * and list override descriptions for the document.
     * 
     * 即：列表目录表，其中包括两个属性值，<br>
     * {@link AbstractNumEntry} : unique identifier other list definitions <br>
     * {@link ListLevelFormat} : specifies all the attributes of one level of a list definition
     * the format of the list.
     * 
	 * @param ls
	 */
	public final void convertListTable(ListTable ls)
	{
	    ArrayList lst = ls.getEntries();
		// i is 1-based, so the entry at index i-1 is registered as numbering id i.
		for (int i = 1; i <= lst.size(); i++)
		{
			AbstractNumEntry lsde = ((AbstractNumEntry)lst.get(i - 1));
			Integer abstractnumid = lsde.getAbstractNumId();
			// When no definition exists for this id, no style is stored, but a numbering instance
			// is still registered below.
			ListDefinition lsd = ls.getListDefinition(abstractnumid.intValue());
			if(lsd != null)
			{
				NumberingDefinition ld = new NumberingDefinition();
				ld.fSimpleList = lsd.isSimpleList();
				ld.fRestartHdn = lsd.isRestartHidden();
				ld.fAutoNum = lsd.isAutoNumbered();
				ld.fPreRTF = lsd.isPreRtf();
				ld.fHybrid = lsd.isHybrid();

				ListLevelData[] lls = lsd.getLevelData();

				ListLevelConverter llc = new ListLevelConverter(model, shapeStyle);

				for (int j = 0; j < lls.length; j++)
				{
					ListLevelData lst1 = lls[j];

					// Create the level before convertLevel. The converter writes into the level it
					// last created, and that object is the one added here.
					NumberingLevel ll = llc.createLevelProperties();
					llc.convertLevel(lst1);
					// 创建list-style的每一个level
					ll.setLevel(j);
					ld.addListLevel(ll);
				}
				model.putStyle(abstractnumid, ld);
			}
			
			NumberingInstance numbering = new NumberingInstance();
            numbering.abstractNumId = abstractnumid;

			ListLevelFormat[] rgLvf = lsde.getLevelFormats();
            ListOverrideLevelConverter lfc = new ListOverrideLevelConverter(model, shapeStyle);
        
			// The override level number is its position in the array.
			for (int j=0; j < rgLvf.length; j++)
			{
				ListLevelFormat lf = rgLvf[j];

				NumberingLevel listLevel = lfc.createLevelProperties();
				lfc.convertOverrideLevel(lf);
				listLevel.setLevel(j);
				
				numbering.addLevelOverride(listLevel);
			}
			this.model.putNumbering(Integer.valueOf(i), numbering);
		}
	}

	@Override
	public final void convert(Object listTable)
	{
		convertListTable((ListTable)listTable);
	}
}
