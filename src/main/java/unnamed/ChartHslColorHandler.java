package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ChartHslColorHandler extends HslColorHandler
{
    private ChartDataParser _context;

    ChartHslColorHandler(ChartDataParser p_context)
    {
        super();
        this._context = p_context;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser p_parser, XmlElement p_parent)
    {
        // The fill becomes the bgColor of a ChartShapeProperties or ChartLineFormat parent. It is returned
        // for any parent, and a null parent only skips attaching it.
        HslColorTransform l_fill = new HslColorTransform(p_parser);

        if (p_parent != null && p_parent instanceof ChartShapeProperties)
        {
            ((ChartShapeProperties)p_parent).bgColor = l_fill;
        }

        if (p_parent != null && p_parent instanceof ChartLineFormat)
        {
            ((ChartLineFormat)p_parent).bgColor = l_fill;
        }

        return l_fill;
    }
}
