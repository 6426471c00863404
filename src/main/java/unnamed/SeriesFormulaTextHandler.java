/*
 * Copies its text attribute into one formula field of the ChartSeries two levels up.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SeriesFormulaTextHandler extends XmlElement
{
	final SeriesFormulaHandler handler;

	SeriesFormulaTextHandler(SeriesFormulaHandler handler, XmlPullParser xmlParser)
	{
		super(xmlParser);
		this.handler = handler;
	}

	@Override
	public final void init()
	{
		super.init();

		String text = getAttribute("text");
		if (parent != null && parent.getParent() != null && parent.getParent() instanceof ChartSeries)
		{
			ChartSeries owner = (ChartSeries) parent.getParent();
			// parseFlag picks the field: 1 gives categoriesFormula (set by SeriesCategoryHandler),
			// 2 valuesFormula, 3 addvaluesFormula; any other value leaves all three untouched.
			if (owner.parseFlag == 1)
				owner.categoriesFormula = text;
			else if (owner.parseFlag == 2)
				owner.valuesFormula = text;
			else if (owner.parseFlag == 3)
				owner.addvaluesFormula = text;
		}
	}

}
