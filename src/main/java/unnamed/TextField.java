/*
 * A text field run that keeps its own character properties and field type, and takes its text from
 * a child text element. A datetime-type field has its text replaced by a formatted date.
 */
package unnamed;

import java.util.List;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TextField extends TextRun
{
    private String type;
    /**
     * This object's own properties, returned by getProps, start as a fresh object so they are
     * never null even when the field has no properties child.
     */
    private CharacterRunProperties props = new CharacterRunProperties();
    public TextField(final XmlPullParser source)
    {
        super(source);
    }


    @Override
    public final CharacterRunProperties getProps()
    {
        return this.props;
    }


    @Override
    public final void init()
    {
        super.init();


        if (this.hasAttribute("type"))
            this.type = this.getAttribute("type");

        final List children = this.children;
        if (children != null)
        {
            final int childrenCount = children.size();
            int i = 0;
            while (i < childrenCount)
            {
                final XmlElement child = (XmlElement) children.get(i);
                // The text child's "text" attribute becomes the run's text, and the last
                // CharacterRunProperties child replaces the default props.
                if (child.getFullName().equals(DrawingMlMainNames.t))
                    this.setText(child.getAttribute("text"));
                else if (child instanceof CharacterRunProperties)
                    props = (CharacterRunProperties) child;

                i++;
            }
        }


        // "datetimeN" fields carry a 1-based format number after the prefix
        if (type != null && type.startsWith("datetime"))
        {
            // The prefix "datetime" is eight characters. For example, "datetime3" gives index 2,
            // and "datetime" alone or an unparsable suffix leaves the index at 0.
            final String indexStr = type.substring(8, type.length());
            int index = 0;
            try
            {
                index = (Integer.parseInt(indexStr) - 1);
            }
            catch (NumberFormatException e)
            {
            }
            // The date text overwrites any text taken from a child element above.
            this.setText(DateFormatter.format(index));
        }
    }
}
