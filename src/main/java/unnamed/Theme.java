/*
 * Reads a theme from its parsed children: the color scheme, the major and minor Latin typefaces,
 * the fill styles and the background fill styles. As a ColorResolver it maps a scheme color id to
 * its value. resolveFontTypeface maps theme font references to the stored typefaces. init must run
 * before either lookup, since both read lists and fields that only init fills.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.xmlpull.v1.XmlPullParser;

public final class Theme extends NamespacedObject implements ColorResolver
{
    /**
     * Holds ColorChoice children in document order; resolveIndex searches it.
     */
    private List colorScheme = new ArrayList();


    public String name;
    public List fillStyles = new ArrayList();
    public List backgroundFillStyles = new ArrayList();
    /**
     * Empty until init finds a latin typeface, so font lookups give an empty string instead of
     * null before then.
     */
    private String majorLatin = "";
    private String minorLatin = "";


    @Override
    public final int resolveIndex(final String key)
    {
        // Linear search; with duplicate ids the first one in document order wins.
        for (int i = 0; i < this.colorScheme.size(); i++)
        {
            final ColorChoice pair = (ColorChoice) this.colorScheme.get(i);
            if (pair.colorId.equals(key))
                return pair.value;

        }
        // An id missing from the scheme throws NoSuchElementException rather than returning a
        // default value.
        throw new NoSuchElementException();
    }

    public final String resolveFontTypeface(final String theme)
    {
        // The minor test runs first, so a string containing both "+mn" and "+mj" resolves to the
        // minor typeface. A null theme falls through to null.
        if ("minor".equals(theme) || theme != null && theme.indexOf("+mn") != -1)
            return this.minorLatin;

        if ("major".equals(theme) || theme != null && theme.indexOf("+mj") != -1)
            return this.majorLatin;


        return null;
    }

    public Theme(final XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    public final void init()
    {
        super.init();

        // name stays null when the theme has no name attribute.
        if (hasAttribute("name"))
            name = this.getAttribute("name");

        final List children = this.children;
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                final XmlElement child = (XmlElement) children.get(i);
                // The checks below are separate ifs, not else branches, so one child can feed more
                // than one list.
                if (child instanceof ColorChoice)
                {
                    final ColorChoice choice = (ColorChoice) child;
                    this.colorScheme.add(choice);
                }
                if (PptTagNames.PPT_FONTS_SCHEMA_NAME.equals(child.getFullName()) && child.getChildren() != null)
                {
                    final List fontSchemes = child.getChildren();
                    for (int j = 0; j < fontSchemes.size(); j++)
                    {
                        final XmlElement fontScheme = (XmlElement) fontSchemes.get(j);
                        if (PptTagNames.PPT_FONTS_SCHEMA_MAJOR_NAME.equals(fontScheme.getFullName()))
                        {
                            if (fontScheme.getChildren() != null)
                            {
                                final List latinChildren = fontScheme.getChildren();
                                for (int k = 0; k < latinChildren.size(); k++)
                                {
                                    final XmlElement latinScheme = (XmlElement) latinChildren.get(k);
                                    // The last latin child under the major scheme sets the
                                    // typeface.
                                    if (PptTagNames.PPT_FONTS_SCHEMA_LATIN_NAME.equals(latinScheme.getFullName()))
                                        this.majorLatin = latinScheme.getAttribute("typeface");
                                }
                            }
                        }
                        else if (PptTagNames.PPT_FONTS_SCHEMA_MINOR_NAME.equals(fontScheme.getFullName()) && fontScheme.getChildren() != null)
                        {
                            final List latinChildren = fontScheme.getChildren();
                            for (int k = 0; k < latinChildren.size(); k++)
                            {
                                final XmlElement latinScheme = (XmlElement) latinChildren.get(k);
                                // The last latin child under the minor scheme sets the typeface.
                                if (PptTagNames.PPT_FONTS_SCHEMA_LATIN_NAME.equals(latinScheme.getFullName()))
                                    this.minorLatin = latinScheme.getAttribute("typeface");
                            }
                        }
                    }
                }

                // Only FillStyle children are kept, in order, so a list position counts FillStyle
                // entries only and skips other child types.
                if (DrawingMlMainNames.fillStyleLst.equals(child.getFullName()) && child.getChildren() != null)
                {
                    final List fillStyleList = child.getChildren();
                    for (int j = 0; j < fillStyleList.size(); j++)
                    {
                        final XmlElement fillStyleSel = (XmlElement) fillStyleList.get(j);
                        if (fillStyleSel instanceof FillStyle)
                        {
                            final FillStyle fillStyle = (FillStyle) fillStyleSel;
                            this.fillStyles.add(fillStyle);
                        }
                    }
                }

                // Background fills are kept apart from ordinary fills, with the same rule that
                // only FillStyle children are added, in document order.
                if (DrawingMlMainNames.bgFillStyleLst.equals(child.getFullName()) && child.getChildren() != null)
                {
                    final List fillStyleList = child.getChildren();
                    for (int j = 0; j < fillStyleList.size(); j++)
                    {
                        final XmlElement fillStyleSel = (XmlElement) fillStyleList.get(j);

                        if (fillStyleSel instanceof FillStyle)
                        {
                            final FillStyle fillStyle = (FillStyle) fillStyleSel;
                            this.backgroundFillStyles.add(fillStyle);
                        }
                    }
                }
            }
        }
    }

}
