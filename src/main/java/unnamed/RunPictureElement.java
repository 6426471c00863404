/*
 * Reads DrawingML and VML picture markup into a DocxPicture. The handler builds one element per
 * XML element, and init then picks the picture this element writes to and reads, by local name,
 * size, rotation, file, crop, line, color, anchoring and wrap settings into it. Relationship ids
 * are resolved against the part chosen in the parser constructor, and size comes from the parent's
 * style or from this element's own attributes.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Element of a picture's XML subtree. Nested RunPictureElement elements share the DocxPicture of the
 * outermost one, and each init copies its own attributes into it.
 */
public final class RunPictureElement extends ElementMatcher {
    private static final long serialVersionUID = -3176858502904355732L;
    /**
     * Part whose relationships the embed and id attributes are resolved against; set only by the
     * parser constructor.
     */
    OpcPart m_activePart;
    public byte[] m_SPABuff;
    public DocxPicture m_picture;
    protected CharacterProperties sprm;
    private transient WordDocumentModel owner;
    public int oldPicOffset = -1;

    public RunPictureElement(PictureSource picture) {
        this.m_picture = (DocxPicture) picture;
    }

    public RunPictureElement(XmlPullParser p, WordDocumentModel context) {
        super(p);
        this.owner = context;
        try {
            // keeps the IOException handler reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            // Document owners resolve pictures through their main part, any other
            // WordDocumentModel through its numbering part.
            if (this.owner instanceof Document) {
                this.m_activePart = ((Document) this.owner).getMainPart();
            } else {
                this.m_activePart = this.owner.getNumberingPart();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first part starting with attributeName and converts its length to EMU (360000 per
     * cm). A value ending in a digit has no unit and counts in 12700s; otherwise the last two
     * characters are the unit, pt, in or cm, and a part with any other unit is passed over.
     */
    private static int parseLength(String[] parts, String attributeName) {
        for (String part : parts) {
            String currentPart = part.trim();
            if (currentPart.startsWith(attributeName)) {
                int index = attributeName.length();
                if (Character.isDigit(currentPart.charAt(currentPart.length() - 1))) {
                    // The number is cut to a whole before scaling: "width:10" gives 127000 and
                    // "width:1.5" gives 12700.
                    return (int) ((int) Float.parseFloat(currentPart.substring(index)) * 12700.0f);
                }
                String value = currentPart.substring(index, currentPart.length() - 2);
                String unit = currentPart.substring(currentPart.length() - 2);
                if ("pt".equals(unit)) {
                    // 360000 / 28.346457 is about 12700 per point, so "height:72pt" gives about
                    // 914400.
                    return (int) (Float.parseFloat(value) * 360000.0f / 28.346457f);
                }
                if ("in".equals(unit)) {
                    // "width:2in" gives about 2 * 2.54 * 360000 = 1828800.
                    return (int) ((Float.parseFloat(value) * 2.54f) * 360000.0f);
                }
                if ("cm".equals(unit)) {
                    // "width:3cm" gives 1080000.
                    return (int) (Float.parseFloat(value) * 360000.0f);
                }
            }
        }
        // -1 doubles as "no size" in init's width and height checks.
        return -1;
    }

    private PictureSource findPicture(XmlElement dml) {
        XmlElement parent = dml;
        // Climbs to the outermost RunPictureElement. The caller must pass a RunPictureElement.
        while (parent.getParent() instanceof RunPictureElement) {
            parent = parent.getParent();
        }
        return ((RunPictureElement) parent).m_picture;
    }

    /**
     * Recurses up first, so the outermost RunPictureElement gets the picture before each nearer
     * one and this element last.
     */
    private void setPicture(PictureSource picture) {
        if (this.parent instanceof RunPictureElement) {
            ((RunPictureElement) this.parent).setPicture(picture);
        }
        this.m_picture = (DocxPicture) picture;
    }

    public final CharacterProperties getSprm() {
        return this.sprm;
    }

    public RunPictureElement(CharacterProperties sprm) {
        this.sprm = sprm;
    }

    public RunPictureElement(CharacterProperties sprm, DocxPicture picture) {
        this.sprm = sprm;
        this.m_picture = picture;
    }

    public RunPictureElement() {
    }

    /**
     * The picture is cloned too, so the copy and this element don't write to one DocxPicture.
     * Returns null after printing the trace if cloning is refused.
     */
    @Override
    public final RunPictureElement clone() {
        try {
            RunPictureElement clone = (RunPictureElement) super.clone();
            if (this.m_picture != null) {
                clone.m_picture = this.m_picture.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void init() {
        super.init();
        // An element whose parent isn't a RunPictureElement is the root: it keeps a picture given
        // to its constructor and creates one otherwise.
        if (!(getParent() instanceof RunPictureElement)) {
            if (this.m_picture == null) {
                this.m_picture = new DocxPicture();
            }
        } else if (findPicture(getParent()) == null) {
            this.m_picture = new DocxPicture();
            ((RunPictureElement) getParent()).setPicture(this.m_picture);
        } else {
            this.m_picture = (DocxPicture) findPicture(getParent());
        }
        XmlElement parent = getParent();
        int width = -1;
        int height = -1;
        // Style and rot come from the parent element, not this one; a parent style
        // "width:2in;height:1in" yields about 1828800 by 914400.
        String style = parent.getAttribute("style");
        if (style != null) {
            String[] styles = style.split(";");
            width = parseLength(styles, "width:");
            height = parseLength(styles, "height:");
        }
        String attrRot = parent.getAttribute("rot");
        if (attrRot != null) {
            // Rotation is in 60000ths of a degree and truncated to whole degrees: rot="5400000"
            // gives 90.
            this.m_picture.setRotation((int) (Integer.parseInt(attrRot) / 60000.0f));
        }
        // Size sources override in order: parent style, then cx/cy, then dxaOrig/dyaOrig
        // multiplied by 1000, with the last one present winning.
        String attrCx = getAttribute("cx");
        if (attrCx != null) {
            width = Integer.parseInt(attrCx);
        }
        String attrCy = getAttribute("cy");
        if (attrCy != null) {
            height = Integer.parseInt(attrCy);
        }
        String attrDxaOrig = getAttribute("dxaOrig");
        if (attrDxaOrig != null) {
            width = Integer.parseInt(attrDxaOrig) * 1000;
        }
        String attrDyaOrig = getAttribute("dyaOrig");
        if (attrDyaOrig != null) {
            height = Integer.parseInt(attrDyaOrig) * 1000;
        }
        // The picture is read from the unpacked package: the part the relationship points at,
        // resolved against this part's folder.
        String embed = getAttribute("embed");
        if (embed != null) {
            try {
                this.m_picture.setFileName(this.m_activePart.findChildPart(embed).getFile().getPath());
                this.m_picture.setBlipEmbed(embed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Crop edges are stored as given, without conversion.
        if (this.m_FullName.getLocalName().equals("srcRect")) {
            String attrl = getAttribute("l");
            if (attrl != null) {
                this.m_picture.setCropLeft(Integer.parseInt(attrl));
            }
            String attrt = getAttribute("t");
            if (attrt != null) {
                this.m_picture.setCropTop(Integer.parseInt(attrt));
            }
            String attrr = getAttribute("r");
            if (attrr != null) {
                this.m_picture.setCropRight(Integer.parseInt(attrr));
            }
            String attrb = getAttribute("b");
            if (attrb != null) {
                this.m_picture.setCropBottom(Integer.parseInt(attrb));
            }
        }
        // For imagedata the file comes from the relationship in id, and the blip embed from the
        // embed attribute, which may be null; a failed lookup is printed and init goes on.
        if ("imagedata".equals(this.m_FullName.getLocalName())) {
            try {
                String id = getAttribute("id");
                if (id != null) {
                    this.m_picture.setFileName(this.m_activePart.findChildPart(id).getFile().getPath());
                    this.m_picture.setBlipEmbed(getAttribute("embed"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fill sets only the file name, leaving the embed id as it was.
        if ("fill".equals(this.m_FullName.getLocalName())) {
            try {
                String id = getAttribute("id");
                if (id != null) {
                    this.m_picture.setFileName(this.m_activePart.findChildPart(id).getFile().getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Size is written only while the shared picture still holds -1, so the first init that
        // supplies a value keeps it.
        if (this.m_picture.getWidth() == -1) {
            this.m_picture.setWidth(width);
        }
        if (this.m_picture.getHeight() == -1) {
            this.m_picture.setHeight(height);
        }
        // Line width and compound apply only to an ln directly under spPr.
        if ("ln".equals(this.m_FullName.getLocalName())) {
            if (parent.getFullName().getLocalName().equals("spPr")) {
                String attrW = getAttribute("w");
                String attrCompound = getAttribute("cmpd");
                if (attrW != null) {
                    this.m_picture.setLineWidth(Integer.parseInt(attrW));
                }
                if (attrCompound != null) {
                    this.m_picture.setLineCompound(attrCompound);
                }
            }
        }
        // Line color comes from an srgbClr in a solidFill under ln and is parsed as hex:
        // val="FF0000" gives 16711680.
        if ("srgbClr".equals(this.m_FullName.getLocalName())) {
            if (parent.getFullName().getLocalName().equals("solidFill")) {
                XmlElement grandParent = parent.getParent();
                if (grandParent.getFullName().getLocalName().equals("ln")) {
                    String attrVal = getAttribute("val");
                    this.m_picture.setLineColor(Integer.parseInt(attrVal, 16));
                }
            }
        }
        if ("positionH".equals(this.m_FullName.getLocalName())) {
            String relativeFrom = getAttribute("relativeFrom");
            this.m_picture.setAnchorHorizontalText(relativeFrom);
        }
        if ("positionV".equals(this.m_FullName.getLocalName())) {
            String relativeFrom2 = getAttribute("relativeFrom");
            this.m_picture.setAnchorVerticalId(relativeFrom2);
        }
        if ("posOffset".equals(this.m_FullName.getLocalName())) {
            // The element text (kept by the parser as attribute "text") must be an integer, or
            // NumberFormatException propagates.
            int posOffset = Integer.parseInt(getAttribute("text"));
            if (parent.getFullName().getLocalName().equals("positionH")) {
                this.m_picture.setAnchorHorizontalValue(posOffset);
            } else if (parent.getFullName().getLocalName().equals("positionV")) {
                this.m_picture.setAnchorVerticalValue(posOffset);
            }
        }
        // The align text goes to the horizontal or vertical label depending on the parent; under
        // any other parent it is ignored.
        if ("align".equals(this.m_FullName.getLocalName())) {
            String align = getAttribute("text");
            if (parent.getFullName().getLocalName().equals("positionH")) {
                this.m_picture.setAnchorHorizontalLabel(align);
            } else if (parent.getFullName().getLocalName().equals("positionV")) {
                this.m_picture.setAnchorVerticalLabel(align);
            }
        }
        // A behindDoc of "1", "on" or "true" sets the flag, any other value clears it, and an
        // absent attribute leaves it unchanged.
        if ("anchor".equals(this.m_FullName.getLocalName())) {
            String behindDoc = getAttribute("behindDoc");
            if (behindDoc != null) {
                if (behindDoc.equals("1") || behindDoc.equals("on") || behindDoc.equals("true")) {
                    this.m_picture.setAnchorFlag(true);
                } else {
                    this.m_picture.setAnchorFlag(false);
                }
            }
        }
        // Each wrap element stores its own local name as the anchor id, so a later one overwrites
        // an earlier one.
        if ("wrapNone".equals(this.m_FullName.getLocalName())) {
            this.m_picture.setAnchorId("wrapNone");
        }
        if ("wrapSquare".equals(this.m_FullName.getLocalName())) {
            this.m_picture.setAnchorId("wrapSquare");
        }
        if ("wrapTight".equals(this.m_FullName.getLocalName())) {
            this.m_picture.setAnchorId("wrapTight");
        }
        if ("wrapThrough".equals(this.m_FullName.getLocalName())) {
            this.m_picture.setAnchorId("wrapThrough");
        }
        if ("wrapTopAndBottom".equals(this.m_FullName.getLocalName())) {
            this.m_picture.setAnchorId("wrapTopAndBottom");
        }
        clear();
    }
}
