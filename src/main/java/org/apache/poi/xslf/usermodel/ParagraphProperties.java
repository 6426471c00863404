/*
 * Holds DrawingML paragraph properties read from XML and gives them back for writing. While
 * parsing, processAttribute takes each attribute and processRoundtrip each child element: known
 * attributes fill typed fields, unknown ones go to otherAttributes, and spacing children set the
 * spacing fields while also being kept whole. getAttributes and getRoundtrips rebuild the output
 * from the typed fields plus the kept extras. As a result, setter changes to alignment, indent,
 * margin and level reach the output, but spacing setters leave the kept spacing elements as they
 * were.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import unnamed.AbstractRoundtripContainer;
import unnamed.BulletProperties;
import unnamed.DrawingMlMainNames;
import unnamed.TextBody;
import unnamed.XmlElement;

/**
 * The properties of a DrawingML paragraph (a:pPr, or a level of a list style): alignment, indent,
 * left margin, level, spacing and bullet, and the default properties of its runs (a:defRPr). Each
 * value says whether it is set, so unset values can be inherited.
 */
public class ParagraphProperties extends AbstractRoundtripContainer
{
    /** Line and paragraph spacing: a percentage (in thousandths) or a size (in hundredths of a point). */
    private static final String SPACING_PERCENT = "spcPct";
    private static final String SPACING_POINTS = "spcPts";

    private String alignment;
    /**
     * Boxed Integers let null mean "absent"; the int getters then report 0, so use the is...
     * methods to tell 0 from unset.
     */
    private Integer indent;
    private Integer marginLeft;
    private Integer paraLevel;
    private Integer spacingLine;
    private Integer spacingBefore;
    private Integer spacingAfter;
    /**
     * Unit flags are read alongside the matching spacing value and stay false (points) until a
     * spcPct child or a setter sets them.
     */
    private boolean spacingInPercents;
    private boolean beforeInPercents;
    private boolean afterInPercents;
    /**
     * Parsing in this class never sets these two flags; they start false and change only through
     * their setters.
     */
    private boolean noBullet;
    private boolean bullet;
    private BulletProperties bulletProperties;
    private CharacterRunProperties characterProperties;
    /**
     * Child elements kept in parse order for output, including the lnSpc, spcBef and spcAft
     * elements whose values were also copied into fields.
     */
    private final List otherRoundtrips = new ArrayList();
    /**
     * Keyed by attribute name, so a repeated name keeps only its last value.
     */
    private final Hashtable otherAttributes = new Hashtable();
    private TextBody textBody;

    /**
     * Starts as an empty pPr element with every value unset.
     */
    public ParagraphProperties()
    {
        super(DrawingMlMainNames.pPr);
    }

    public ParagraphProperties(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    protected void processAttribute(String name, String value)
    {
        // Integer.valueOf throws NumberFormatException if indent, marL or lvl is not an integer.
        // Known names never reach otherAttributes, so each is written once, from its field.
        if (name.equals("algn"))
            this.alignment = value;
        else if (name.equals("indent"))
            this.indent = Integer.valueOf(value);
        else if (name.equals("marL"))
            this.marginLeft = Integer.valueOf(value);
        else if (name.equals("lvl"))
            this.paraLevel = Integer.valueOf(value);
        else
            this.otherAttributes.put(name, value);
    }

    @Override
    protected void processRoundtrip(XmlElement roundtrip)
    {
        // A null full name becomes "", which matches no spacing name and falls through to the
        // later branches.
        String name = roundtrip.getFullName() == null ? "" : roundtrip.getFullName().getLocalName();
        // For each spcPct or spcPts child, the value and unit are copied; if there are several,
        // the last one wins. For example, spcBef holding spcPts val="600" sets spacingBefore to
        // 600 and beforeInPercents to false.
        if (name.equals("lnSpc") || name.equals("spcBef") || name.equals("spcAft"))
        {
            List values = roundtrip.getChildren();
            // A null children list gives a null iterator, so the loop body never runs.
            for (Iterator i = values == null ? null : values.iterator(); i != null && i.hasNext();)
            {
                XmlElement value = (XmlElement) i.next();
                String kind = value.getFullName().getLocalName();
                // Children that lack val or are of another kind are skipped.
                if (!value.hasAttribute("val") || !(kind.equals(SPACING_PERCENT) || kind.equals(SPACING_POINTS)))
                    continue;
                Integer amount = Integer.valueOf(value.getAttribute("val"));
                boolean percent = kind.equals(SPACING_PERCENT);
                if (name.equals("lnSpc"))
                {
                    this.spacingLine = amount;
                    this.spacingInPercents = percent;
                }
                else if (name.equals("spcBef"))
                {
                    this.spacingBefore = amount;
                    this.beforeInPercents = percent;
                }
                else
                {
                    this.spacingAfter = amount;
                    this.afterInPercents = percent;
                }
            }
            // The whole element is kept, so output repeats it as parsed even if a spacing setter
            // is called later.
            this.otherRoundtrips.add(roundtrip);
        }
        else if (roundtrip instanceof CharacterRunProperties)
        {
            // A second run-properties child replaces the first rather than adding to the list.
            this.characterProperties = (CharacterRunProperties) roundtrip;
        }
        else
        {
            this.otherRoundtrips.add(roundtrip);
        }
    }

    @Override
    public Hashtable getAttributes()
    {
        // Works on a copy, so callers can change the result without touching the stored extras.
        // For example, indent -342900 is written as "-342900".
        Hashtable attributes = new Hashtable(this.otherAttributes);
        if (this.alignment != null)
            attributes.put("algn", this.alignment);
        if (this.indent != null)
            attributes.put("indent", this.indent.toString());
        if (this.marginLeft != null)
            attributes.put("marL", this.marginLeft.toString());
        if (this.paraLevel != null)
            attributes.put("lvl", this.paraLevel.toString());
        return attributes;
    }

    @Override
    public List getRoundtrips()
    {
        // Run properties go last, after the other children, whatever their position in the input.
        List list = new ArrayList(this.otherRoundtrips);
        if (this.characterProperties != null)
            list.add(this.characterProperties);
        return list;
    }

    public final boolean isAlignment()
    {
        return this.alignment != null;
    }

    /**
     * @return the alignment: l, ctr, r, just, dist ...; null when not set
     */
    public final String getAlignment()
    {
        return this.alignment;
    }

    public final void setAlignment(String alignment)
    {
        this.alignment = alignment;
    }

    public final boolean isIndent()
    {
        return this.indent != null;
    }

    /**
     * @return the first line indent in EMUs; 0 when not set
     */
    public final int getIndentAttribute()
    {
        return this.indent != null ? this.indent.intValue() : 0;
    }

    public final void setIndentAttribute(int indent)
    {
        this.indent = Integer.valueOf(indent);
    }

    public final boolean isMarginLeft()
    {
        return this.marginLeft != null;
    }

    /**
     * @return the left margin in EMUs; 0 when not set
     */
    public final int getMarginLeftAttribute()
    {
        return this.marginLeft != null ? this.marginLeft.intValue() : 0;
    }

    public final void setMarginLeftAttribute(int margin)
    {
        this.marginLeft = Integer.valueOf(margin);
    }

    public final boolean isParaLevel()
    {
        return this.paraLevel != null;
    }

    /**
     * @return the outline level, 0 to 8; 0 when not set
     */
    public final int getParaLevel()
    {
        return this.paraLevel != null ? this.paraLevel.intValue() : 0;
    }

    public final void setParaLevel(int level)
    {
        this.paraLevel = Integer.valueOf(level);
    }

    public final boolean isSpacingLine()
    {
        return this.spacingLine != null;
    }

    public final int getSpacingLine()
    {
        // The unit depends on isSpacingInPercents: 90000 with percents means 90%, while 600
        // without means 6 points.
        return this.spacingLine != null ? this.spacingLine.intValue() : 0;
    }

    /**
     * Changes only the value; call setSpacingPercents as well if the unit changes.
     */
    public final void setSpacingLine(int spacing)
    {
        this.spacingLine = Integer.valueOf(spacing);
    }

    public final boolean isSpacingInPercents()
    {
        return this.spacingInPercents;
    }

    public final void setSpacingPercents(boolean percents)
    {
        this.spacingInPercents = percents;
    }

    public final boolean isSpacingBefore()
    {
        return this.spacingBefore != null;
    }

    public final int getSpacingBefore()
    {
        return this.spacingBefore != null ? this.spacingBefore.intValue() : 0;
    }

    public final void setSpacingBefore(int spacing)
    {
        this.spacingBefore = Integer.valueOf(spacing);
    }

    public final boolean isBeforeInPercents()
    {
        return this.beforeInPercents;
    }

    public final void setBeforePercents(boolean percents)
    {
        this.beforeInPercents = percents;
    }

    public final boolean isSpacingAfter()
    {
        return this.spacingAfter != null;
    }

    public final int getSpacingAfter()
    {
        return this.spacingAfter != null ? this.spacingAfter.intValue() : 0;
    }

    public final void setSpacingAfter(int spacing)
    {
        this.spacingAfter = Integer.valueOf(spacing);
    }

    public final boolean isAfterInPercents()
    {
        return this.afterInPercents;
    }

    public final void setAfterPercents(boolean percents)
    {
        this.afterInPercents = percents;
    }

    public final boolean isNoBullet()
    {
        return this.noBullet;
    }

    public final void setNoBullet(boolean noBullet)
    {
        this.noBullet = noBullet;
    }

    public final boolean isBullet()
    {
        return this.bullet;
    }

    /**
     * Overload that sets only the boolean flag; the BulletProperties set by
     * setBullet(BulletProperties) are independent of it.
     */
    public final void setBullet(boolean bullet)
    {
        this.bullet = bullet;
    }

    /**
     * @return the bullet's character, font, size and numbering; null when none was given
     */
    public final BulletProperties getBullet()
    {
        return this.bulletProperties;
    }

    public final void setBullet(BulletProperties bullet)
    {
        this.bulletProperties = bullet;
    }

    /**
     * Ties the properties to the text body they were resolved for.
     */
    public final void setTextBody(TextBody textBody)
    {
        // Only stored here; nothing in this class reads it back except getTextBody.
        this.textBody = textBody;
    }

    public final TextBody getTextBody()
    {
        return this.textBody;
    }

    /**
     * @return the default properties of the paragraph's runs, made empty when not given
     */
    public final CharacterRunProperties getCharacterProperties()
    {
        // Created on first call, so from then on getRoundtrips includes run properties even if the
        // input had none.
        if (this.characterProperties == null)
            this.characterProperties = new CharacterRunProperties();
        return this.characterProperties;
    }
}
