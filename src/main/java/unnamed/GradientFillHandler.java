package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class GradientFillHandler extends PresetColorHandler
{
    private ChartDataParser _context;

    GradientFillHandler(ChartDataParser p_context)
    {
        super();
        this._context = p_context;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser p_parser, XmlElement p_parent)
    {
        // The fill becomes the bgColor of a ShapeProperties2 or LineFormat2 parent. It is returned
        // for any parent, and a null parent only skips attaching it.
        GradientFill3 l_fill = new GradientFill3(p_parser);

        if (p_parent != null && p_parent instanceof ShapeProperties2)
        {
            ((ShapeProperties2)p_parent).bgColor = l_fill;
        }

        if (p_parent != null && p_parent instanceof LineFormat2)
        {
            ((LineFormat2)p_parent).bgColor = l_fill;
        }

        return l_fill;
    }
}
