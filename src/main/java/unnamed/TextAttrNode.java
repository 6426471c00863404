/*
 * An element node that, when initialized, passes its "text" attribute to its grandparent as a
 * series format with the flag false. When the grandparent is missing or is not a ChartSeries, init
 * does nothing beyond the base setup.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TextAttrNode extends XmlElement
{
       final FormatsHandler handler;

    TextAttrNode(FormatsHandler handler1, XmlPullParser xmlpullparser)
    {
        super(xmlpullparser);
        handler = handler1;
    }

    @Override
    public final void init()
    {
        super.init();
        String s = getAttribute("text");
        if(parent != null && parent.getParent() != null && (parent.getParent() instanceof ChartSeries))
        {
            ((ChartSeries)parent.getParent()).setFormat(s, false);
            return;
        } else
        {
            return;
        }
    }
}
