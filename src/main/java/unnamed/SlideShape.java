/*
 * Models one DrawingML shape in a slide's XML tree and works out its effective geometry, fills,
 * text formatting, position and 3D projection. init() reads the shape's child elements into
 * fields. On layouts and masters it also registers placeholder shapes so that
 * findPlaceholderSource() can find them from slides. Most getters then fall back along that chain
 * (slide shape, layout placeholder, master placeholder) for values the shape leaves unset. Many
 * results are computed on the first call and cached behind a boolean flag, so later changes to the
 * sources are not seen unless the flag is reset, as markDirty() does for paragraph properties.
 * Sizes are kept in EMU and divided by 12700 to give points.
 */
package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Subclasses share the fields below; each *Bound flag marks a value already resolved from
 * placeholders, so its getter skips the lookup on later calls.
 */
public abstract class SlideShape extends BaseShape {


    /**
     * Cached result of getGeometry(), reused while its width and height still match the anchor
     * rectangle.
     */
    private ShapeGeometry geometry;
    /**
     * Text direction code; init() may set it from the placeholder's orient attribute, and
     * getOrientation() may replace it once.
     */
    private int orientation;
    private boolean isHidden;
    /**
     * Set by init() for shapes with no placeholder type and for any shape owned by a SlideElement;
     * isRenderable() returns it, so placeholders on layouts and masters report false.
     */
    private boolean isVisible = false;
    private boolean isOrientationBound;
    /**
     * Preset shape name from prstGeom, "custom" for custom geometry, or "rect" as the last
     * fallback in getPresetGeometry().
     */
    private String presetGeomType;
    private boolean isPresetGeomBound;
    private boolean isShapeTextPropsBound = false;
    /**
     * Raw value from TextBoxAttributes; isTextBox() treats only 1 as true.
     */
    private int textBox;
    /**
     * Projection built from a scene camera. init() applies the shape's own properties first and
     * then each enclosing group's, so the outermost one with a camera is what remains.
     */
    protected PropertyEncoder rotation3dValue;
    public int shapeId;
    /**
     * Null when the shape has no ph element; "default" when ph has no type attribute.
     */
    protected String phType;
    /**
     * Both stay -1 until init() sees ShapeProperties. Width then falls back to 9525 when there is
     * no line element, and style falls back to 0 when there is no preset dash.
     */
    public int borderWidth = -1;
    public int borderStyle = -1;
    /**
     * Frame in EMU from the xfrm element; the getters may replace these values once with the
     * placeholder frame and with group scaling.
     */
    protected int x, y, width, height;
    protected int rotation;
    /**
     * Adjustment strings from prstGeom, read by getGeometry(); null for custom geometry.
     */
    private Vector adjustments = new Vector();
    private List paraIndents = new ArrayList();
    protected ShapeProperties shapeProperties;
    protected ShapeStyle style;
    public boolean isParagraphPropsBound = false;
    public boolean isHorizontalFlip, isVerticalFlip;
    public boolean isTitle = false;
    /**
     * prototypeSizeBound and groupSizeBound guard the two steps of bindInheritedSize();
     * inheritFillFromGroup makes getFill() read the enclosing group's fill.
     */
    private boolean prototypeSizeBound = false,
                    groupSizeBound = false,
                    inheritFillFromGroup = false;
    /**
     * Set by init() when an enclosing group shape carries its own ShapeProperties.
     */
    public boolean isParentPropertiesSet = false;
    /**
     * shapeIdx holds the ph idx attribute and is used together with phType as the placeholder
     * lookup key.
     */
    private String shapeName, shapeIdx;
    public TextBody textBody;
    /**
     * The shape's xfrm element; setFrame() creates one when the file had none.
     */
    private Transform2D transform;

    /**
     * Set by markDirty() and never cleared in this class.
     */
    public boolean isDirty = false;

    public SlideShape(byte i) {
    }

    protected SlideShape() {
    }


    /**
     * Delegates to BaseShape; child elements are read later, in init().
     */
    public SlideShape(XmlPullParser pulledParser) {
        super(pulledParser);
    }


    /**
     * Centred on the origin and converted to points: a 254000 by 127000 EMU shape gives (-10, -5,
     * 10, 5). Integer division truncates toward zero, so both halves of an odd size round the same
     * way.
     */
    public final Rect getAnchorRect() {
        int left = (-1 * getWidth() / 2) / 12700;
        int top = (-1 * getHeight() / 2) / 12700;
        int right = (getWidth() / 2) / 12700;
        int bottom = (getHeight() / 2) / 12700;
        return new Rect(left, top, right, bottom);
    }

    public final GapSpannable getTextLayout(int dpi) {
        GapSpannable ss;
        // Binding and span building both read and change the paragraphs, so the text body stays
        // locked for the whole step; a null textBody throws NullPointerException here.
        synchronized (textBody) {
            List<DrawingMlParagraph> paragraphs = textBody.paragraphs;
            
            // Notes slides skip inheritance, so their text uses only its own properties.
            if (!this.isParagraphPropsBound && !(this.abstractSlide instanceof NotesSlideElement)) {
                this.bindParagraphProperties();
            }

            // With no style colour the text is opaque black, and a style colour of opaque white is
            // also replaced by 0xFF000000.
            ss = SlideTextBuilder.buildSpannedText(paragraphs,
                    getFontColor() == null ? 0xFF000000 :
                            (getFontColor().getValue() == 0xFFFFFFFF ? 0xFF000000 : getFontColor().getValue()),
                    dpi);
        }
        return ss;
    }

    private ColorValue getFontColor() {
        return this.style != null ? this.style.fontColor : null;
    }

    /**
     * The cache is checked against the anchor size rather than a flag, so a resize through
     * setFrame() rebuilds the geometry on the next call.
     */
    public final ShapeGeometry getGeometry() {
        Rect r = getAnchorRect();
        if (this.geometry != null && this.geometry.getHeight() == r.height() && this.geometry.getWidth() == r.width())
            return this.geometry;

        // getPresetGeometry() does not return null once shapeProperties is set, so exactly one of
        // these branches runs.
        if (!"custom".equals(getPresetGeometry()))
            this.geometry = GeometryFactory.create(getPresetGeometry());
        else if ("custom".equals(getPresetGeometry()))
            this.geometry = new CustomGeometryShape(this.shapeProperties.shapeCustomGeometryData);
        this.geometry.setRect(r);
        if (this.adjustments != null) {
            // Entry i becomes adjustment i. The first four characters of each string are skipped
            // and the rest is parsed as a decimal int, so a shorter or non-numeric entry throws.
            for (int i = 0; i < this.adjustments.size(); i++) {
                this.geometry.setAdjustment(i, Integer.parseInt(((String) this.adjustments.get(i)).substring(4)));
            }
        }
        return this.geometry;
    }

    private SlideShape findPlaceholderSource() {
        SlideShape ph = null;
        if (phType != null) {
            // Only shapes with a placeholder type have a source. On a SlideElement the lookup goes
            // through its SlideLayoutElement and falls back to that layout's master. A
            // SlideLayoutElement itself asks its master directly. Anything else returns null.
            if (abstractSlide instanceof SlideElement) {
                SlideLayoutElement holder = ((SlideElement) abstractSlide).getClrMapping();
                ph = holder.findPlaceholder(phType, shapeIdx);
                if (ph == null)
                    ph = holder.getMasterSlide().findPlaceholder(phType, shapeIdx);
            } else {
                if (abstractSlide instanceof SlideLayoutElement)
                    ph = ((SlideLayoutElement) abstractSlide).getMasterSlide().findPlaceholder(phType, shapeIdx);
            }
        }
        return ph;
    }

    /**
     * Resolves the fill in this order: the enclosing group's fill when the shape inherits it, the
     * shape's own spPr fill, the placeholder source's fill, then the style's fill reference.
     */
    public final FillStyle getFill() {
        SlideShape shape = this;
        // Walks up through consecutive groups whose flag is set, so nested inherited fills reach
        // the first shape that has its own fill.
        while (shape.inheritFillFromGroup) {
            //inherit parent fill
            shape = shape.shapeGroup;
        }
        FillStyle fillStyle = shape.shapeProperties.fill;

        // The placeholder lookup is made for the shape reached after the group walk, not
        // necessarily for this one.
        SlideShape ph = shape.findPlaceholderSource();
        // A placeholder fill is used only when the shape has none. The placeholder's getFill()
        // runs its own chain, so a layout fill can itself come from the master.
        if (ph != null && ph.getFill() != null) {
            if (null == fillStyle) {
                fillStyle = ph.getFill();
            }
        }

        // A gradient with no colour stops counts as no fill, so the style reference is used
        // instead.
        if (
                (fillStyle == null
                        || (
                                fillStyle instanceof GradientFill &&
                                        ((GradientFill) fillStyle).gsColors.
                                                size() == 0))
                        && shape.style != null
                ) {
            // The style reference is resolved against the theme of the slide that owns the style's
            // parent shape and cached in style.fill, so later calls skip the theme lookup.
            if (shape.style.fill == null && shape.style.bgRef != null) {
                SlideShape sh = (SlideShape) shape.style.getParent();
                BaseSlide slide = sh.getAbstractSlide();
                shape.style.fill = shape.style.bgRef.resolveFill(slide.getThemeData(), slide);
            }
            fillStyle = shape.style.fill;
        }
        return fillStyle;
    }

    /**
     * Same fallback order as getFill() without the group step: own line fill, then the
     * placeholder's line fill, then the style's line fill.
     */
    public final FillStyle getLineFill() {

        FillStyle lineFill = null;
        if (this.shapeProperties.line != null) {
            lineFill = this.shapeProperties.line.fill;
        }

        SlideShape ph = this.findPlaceholderSource();
        if (ph != null && ph.getLineFill() != null) {
            if (null == lineFill) {
                lineFill = ph.getLineFill();
            }
        }

        // A style is assumed to carry a line entry; a null style.line throws here.
        if (lineFill == null && this.style != null) {
            lineFill = this.style.line.fill;
        }
        return lineFill;
    }

    public final ShapeProperties getShapeProperties() {
        return this.shapeProperties;
    }

    public final String getTextVerticalAlign() {
        // if textBody.textVerticalAlign is not defined then null returned
        if (!this.isShapeTextPropsBound) {
            // Runs at most once. init() already marks the value bound when the body had its own
            // alignment, so this copy only fills a missing value, and it stores null if the
            // placeholder has none.
            SlideShape ph = this.findPlaceholderSource();
            if (ph != null && this.textBody != null) {
                this.textBody.textVerticalAlign = ph.getTextVerticalAlign();
            }
            this.isShapeTextPropsBound = true;
        }

        return this.textBody != null ? this.textBody.textVerticalAlign : null;
    }

    public final PropertyEncoder getRotation3d() {
        return this.rotation3dValue;
    }

    /**
     * Level styles are keyed by Integer level; returns null when the body defines none for that
     * level.
     */
    private LevelStyle getLevelProperties(int level) {
        return (LevelStyle) this.textBody.levelParProperties.get(new Integer(level));
    }

    /**
     * Resolves every paragraph's and run's formatting by filling unset values from a chain of
     * sources, then renumbers automatic lists. The inherit helpers never overwrite a value, so the
     * first source applied wins: the paragraph itself, then the layout placeholder, then the
     * master's style for the placeholder kind.
     */
    public final void bindParagraphProperties() {
        List paragraphs = this.textBody.paragraphs;

        // Kind codes: 0 is a title placeholder, 6 a footer placeholder, 5 no placeholder, and 1
        // every other placeholder type, including "default".
        int type = 1;

        SlideShape placeholder = findPlaceholderSource();
        String phType = this.phType;
        if (PlaceholderText.isTitleType(phType)) {
            type = 0;
        } else if (PlaceholderText.isFooterType(phType)) {
            type = 6;
        } else if (phType == null) {
            type = 5;
        }

        for (Iterator it = paragraphs.iterator(); it.hasNext();) {
            DrawingMlParagraph paragraph2 = (DrawingMlParagraph) it.next();

            // For footers the level styles come from the placeholder's own source, one step
            // further up the chain; the value does not depend on the paragraph.
            SlideShape sh = placeholder != null && type == 6 ?
                    placeholder.findPlaceholderSource() : null;
            // A paragraph without its own properties gets a fresh empty set at level 0.
            ParagraphProperties props = new ParagraphProperties();
            int level = 0;
            if (paragraph2.isParagraphPropertiesSet) {
                props = paragraph2.props;
                level = props.getParaLevel();
            }

            CharacterRunProperties rProps = new CharacterRunProperties();
            // Run defaults start from the paragraph's character properties only when its props is
            // a LevelStyle; otherwise an empty set is used.
            if (props instanceof LevelStyle)
                rProps = paragraph2.props.getCharacterProperties();

            boolean isBullet = props.isBullet() && !props.isNoBullet();

            // getLayoutContext() must return a master whose three level tables are present, or
            // this throws.
            SlideMasterElement layoutSlide = getLayoutContext();
            LevelStyle titleStyle = (LevelStyle) layoutSlide.titleLevelProperties.get(new Integer(level));
            LevelStyle bodyStyle = (LevelStyle) layoutSlide.bodyLevelProperties.get(new Integer(level));
            LevelStyle otherStyle = (LevelStyle)
                    layoutSlide.otherLevelProperties.get(new Integer(level));

            // Shapes that are not placeholders take their level style from the shape registry
            // instead of the master's other-text table.
            if (this.phType == null) {
                otherStyle = this.getShapeRegistry().getLevel(level);
            }

            LevelStyle phStyle = null;
            if (type == 6 && sh != null) {
                phStyle = sh.getLevelProperties(level);
            }

            // inherit from layout
            if (placeholder != null && type != 5
                    && placeholder.textBody != null
                    && (placeholder.getLevelProperties(level))
                    != null
                    ) {
                // Layout placeholder values are applied before the master's, so they win where
                // both set the same attribute.
                inheritParagraphProperties(props, placeholder.getLevelProperties(level));
                inheritRunProperties(rProps, placeholder.getLevelProperties(level).characterProps);

            }

            // inherit from master
            if (placeholder != null && type == 0) {
                // Title placeholders fall back to the master title styles, other placeholders
                // (kind 1) to the body styles, and footers only to phStyle.
                if (titleStyle != null) {
                    inheritParagraphProperties(props, titleStyle);
                    inheritRunProperties(rProps, titleStyle.characterProps);
                }
            } else if (placeholder != null && type == 1) {
                if (bodyStyle != null) {
                    inheritParagraphProperties(props, bodyStyle);
                    inheritRunProperties(rProps, bodyStyle.characterProps);
                }
            } else if (type == 5) {
                if (otherStyle != null) {
                    inheritParagraphProperties(props, otherStyle);
                    inheritRunProperties(rProps, otherStyle.characterProps);
                }
            } else if (type == 6) {
                if (phStyle != null) {
                    inheritParagraphProperties(props, phStyle);
                    inheritRunProperties(rProps, phStyle.characterProps);
                }
            }

            // inheritParagraphProperties() copies noBullet from any parent that has it, so a
            // paragraph that had a visible bullet before inheritance gets it back here.
            if (isBullet && props.isNoBullet()) {
                props.setNoBullet(false);
            }
            if (this.textBody != null) {
                props.setTextBody(textBody);
            }

            // The resolved set replaces the paragraph's props, so a paragraph that had none now
            // keeps the fresh object.
            paragraph2.props = props;
            applyRunProperties(paragraph2, rProps);

        }
        // Numbering runs after every paragraph is bound because it reads the resolved bullet
        // settings.
        updateAutoNumbering();

        // Set last, so if binding throws partway, the next getTextLayout() tries again.
        this.isParagraphPropsBound = true;
    }

    /**
     * Pushes the paragraph-level run defaults into each run and into the end-of-paragraph
     * properties, filling only values the run left unset.
     */
    private void applyRunProperties(DrawingMlParagraph paragraph2, CharacterRunProperties cProps) {
        for (Iterator it = paragraph2.runs.iterator(); it.hasNext();) {
            TextRun textRun = (TextRun) it.next();
            CharacterRunProperties rProps = textRun.getProps();
            // A run with no properties is first given an empty set through mergeProperties()
            // before inheritance.
            if (rProps == null) {
                rProps = new CharacterRunProperties();
                textRun.mergeProperties(rProps);
            }
            inheritRunProperties(rProps, cProps);
        }
        if (paragraph2.endProps != null) {
            inheritRunProperties(paragraph2.endProps, cProps);
        }
    }

    /**
     * Merges character properties from old1 into old, with the child winning: each value is copied
     * only when old lacks it, except the link colour, which every call overwrites.
     */
    private void inheritRunProperties(CharacterRunProperties old, CharacterRunProperties old1) {
        if (old1.getStringUnderline() != null) {
            if (old.getStringUnderline() == null) {
                old.setStringUnderline(old1.getStringUnderline());
            }
        }
        if (old1.getStringVerticalAlign() != null) {
            if (old.getStringVerticalAlign() == null) {
                old.setStringVerticalAlign(old1.getStringVerticalAlign());
            }
        }

        if (old1.getStringFontName() != null) {
            Theme theme = this.abstractSlide.getThemeData();
            String fontName = old1.getStringFontName();
            // Theme font references are turned into the theme's typeface; a name the theme cannot
            // resolve is copied as written.
            if (theme != null && theme.resolveFontTypeface(old1.getStringFontName()) != null) {
                fontName = theme.resolveFontTypeface(old1.getStringFontName());
            }
            if (old.getStringFontName() == null) {

                old.setStringFontName(fontName);
            }
        }

        if (old1.getFill() != null) {
            if (old.getFill() == null) {
                FillStyle f = old1.getFill();
                // Gradient fills are copied as they are; any other fill whose colour is a scheme
                // colour is turned into a solid ARGB fill.
                if (!(f instanceof GradientFill)) {
                    ColorValue cv = old1.getDisplayedColor();
                    if (cv instanceof SchemeColor) {
                        BaseSlide slide = null;
                        // The scheme colour is resolved on the first slide with a non-empty colour
                        // map: this shape's slide, then the placeholder source's, then that
                        // source's own source. Without a placeholder, the layout context is tried
                        // instead. If none has a map, the fill is copied unresolved.
                        if (this.abstractSlide.colorMap != null && this.abstractSlide.colorMap.size() > 0) {
                            slide =this.abstractSlide;
                        } else {
                            SlideShape sp = findPlaceholderSource();
                            if (sp != null) {
                                if (sp.abstractSlide.colorMap != null && sp.abstractSlide.colorMap.size() > 0) {
                                    slide = sp.abstractSlide;
                                } else {
                                    SlideShape sp2 = sp.findPlaceholderSource();
                                    if (sp2 != null && sp2.abstractSlide.colorMap != null
                                            && sp2.abstractSlide.colorMap.size() > 0) {
                                        slide = sp2.abstractSlide;
                                    }
                                }
                            } else {
                                BaseSlide abstractSlide = getLayoutContext();
                                if (abstractSlide != null && abstractSlide.colorMap != null && abstractSlide.colorMap.size() > 0) {
                                    slide = abstractSlide;
                                }
                            }
                        }
                        if (slide != null) {
                            cv = ((SchemeColor) cv).resolve(slide);
                            f = new SolidFill(cv.getValue().intValue());
                        }
                    }
                }
                old.setFill(f);
            }
        }
        if (old1.getDisplayedColor() != null) {
            if (old.getDisplayedColor() == null) {
                old.setDisplayedColor(old1.getDisplayedColor());
            }
        }
        if (old1.getFloatFontSize() != null) {
            if (old.getFloatFontSize() == null) {
                old.setFloatFontSize(old1.getFloatFontSize());
            }
        }

        // Each boolean flag is copied whenever the child's is null, even if the parent's is null
        // too, which leaves the child unchanged.
        if (old.getBooleanBold() == null)
            old.setBooleanBold(old1.getBooleanBold());

        if (old.getBooleanCaps() == null)
            old.setBooleanCaps(old1.getBooleanCaps());


        if (old.getBooleanDoubleStrike() == null)
            old.setBooleanDoubleStrike(old1.getBooleanDoubleStrike());

        if (old.getBooleanItalic() == null)
            old.setBooleanItalic(old1.getBooleanItalic());

        if (old.getBooleanStrike() == null)
            old.setBooleanStrike(old1.getBooleanStrike());

        if (old.getBooleanSmallCaps() == null)
            old.setBooleanSmallCaps(old1.getBooleanSmallCaps());


        // The link colour comes from the theme's "hlink" entry, or is 0xff0000ff when the slide
        // has no theme.
        Theme t = this.abstractSlide.getThemeData();
        int lc = t != null ? t.resolveIndex("hlink") : 0xff0000ff;
        old.setLinkColor(lc);
    }

    /**
     * Fills each paragraph attribute the child lacks from the parent. Spacing values move together
     * with their percent flag, so a value is never read in the wrong unit.
     */
    private static void inheritParagraphProperties(ParagraphProperties child, ParagraphProperties parent) {
        if (parent.isAlignment() && !child.isAlignment()) {
            child.setAlignment(parent.getAlignment());
        }
        if (parent.isIndent() && !child.isIndent()) {
            child.setIndentAttribute(parent.getIndentAttribute());
        }
        if (parent.isMarginLeft() && !child.isMarginLeft()) {
            child.setMarginLeftAttribute(parent.getMarginLeftAttribute());
        }
        if (parent.isSpacingAfter() && !child.isSpacingAfter()) {
            child.setSpacingAfter(parent.getSpacingAfter());
            child.setAfterPercents(parent.isAfterInPercents());
        }
        if (parent.isSpacingBefore() && !child.isSpacingBefore()) {
            child.setSpacingBefore(parent.getSpacingBefore());
            child.setBeforePercents(parent.isBeforeInPercents());
        }
        if (parent.isSpacingLine() && !child.isSpacingLine()) {
            child.setSpacingLine(parent.getSpacingLine());
            child.setSpacingPercents(parent.isSpacingInPercents());
        }
        if (parent.isParaLevel() && !child.isParaLevel()) {
            child.setParaLevel(parent.getParaLevel());
        }

        // noBullet is copied even over a child's own bullet; bindParagraphProperties() undoes this
        // for paragraphs that started with a bullet.
        if (parent.isNoBullet()) {
            child.setNoBullet(true);
        }

        // A bullet is inherited only when the child has neither a bullet nor noBullet, and a child
        // bullet without a character takes the parent's character.
        if (parent.isBullet() && !child.isBullet() && !child.isNoBullet()) {
            child.setBullet(new BulletProperties(parent.getBullet()));
        }
        if (parent.isBullet() && child.isBullet() && child.getBullet() != null && child.getBullet().bulletChar == null && parent.getBullet().bulletChar != null) {
            child.getBullet().bulletChar = parent.getBullet().bulletChar;
        }
    }

    /**
     * Gives each auto-numbered paragraph its counter by walking the paragraphs in order, keeping
     * one counter and one list type per level. Every paragraph must already have props. The stored
     * counter counts the earlier items: a level-0 list of three non-empty items with startAt 1
     * gets 0, 1 and 2.
     */
    private void updateAutoNumbering() {
        int lastAutoNumStartAt = 0;
        int lastLevel = 0;
        int inAutoNumberingList = 0;
        ArrayList autoNumbers = new ArrayList();
        ArrayList autoNumTypes = new ArrayList();

        for (Iterator it = this.textBody.paragraphs.iterator(); it.hasNext();) {
            DrawingMlParagraph p = (DrawingMlParagraph) it.next();
            ParagraphProperties pp = p.props;
            boolean isBullet = false;

            if (pp.isBullet() && pp.getBullet().autoNum == true) {
                isBullet = true;
                int autoNumStartAt = pp.getBullet().autonumStartAt;
                int autoNumType = pp.getBullet().autonumType;
                // Grows the per-level lists up to this level. New levels start with counter 0 and
                // type -1, so the first item at any level counts as a type change.
                while (autoNumbers.size() <= pp.getParaLevel()) {
                    autoNumbers.add(new Integer(0));
                    autoNumTypes.add(new Integer(-1));
                }

                int autoNumCounter = ((Integer) autoNumbers.get(pp.getParaLevel())).intValue();
                int autoNumTypeOfCurrentLevel = ((Integer) autoNumTypes.get(pp.getParaLevel())).intValue();
                // A type change at the same level restarts counting.
                if (autoNumTypeOfCurrentLevel != pp.getBullet().autonumType) {
                    //start the list over -- the list type has changed
                    autoNumCounter = 0;
                }

                // A start value is applied only when it differs from the previous numbered
                // paragraph's, so items sharing startAt 5 read 4, 5, 6 rather than restarting each
                // time.
                if (lastAutoNumStartAt != autoNumStartAt && autoNumStartAt > 0) {
                    autoNumCounter = autoNumStartAt - 1;
                }

                pp.getBullet().autonumCounter = autoNumCounter;


                // reset the counters of deeper levels left behind
                for (; pp.getParaLevel() < lastLevel; lastLevel--) {
                    if (lastLevel < autoNumbers.size()) {
                        autoNumbers.set(lastLevel, new Integer(0));
                    }
                }

                
                int nextAutoCounter = autoNumCounter;
                // An empty paragraph keeps its number without advancing the counter, so the next
                // item reuses that number.
                if (p.runs.size() != 0 && p.getText().length()!=0) {
                    nextAutoCounter++;
                }
                
                autoNumbers.set(pp.getParaLevel(), new Integer(nextAutoCounter));

                autoNumTypes.set(pp.getParaLevel(), new Integer(autoNumType));

                lastAutoNumStartAt = autoNumStartAt;
                lastLevel = pp.getParaLevel();
                inAutoNumberingList = 1;
                isBullet = true;
            }

            // A non-numbered paragraph at the same level as the last numbered one ends that list
            // and zeroes its counter; one at another level leaves the counting intact.
            if (!isBullet && inAutoNumberingList != 0 && lastLevel == pp.getParaLevel()) {
                autoNumbers.set(lastLevel, new Integer(0));
                lastLevel = pp.getParaLevel();
                inAutoNumberingList = 0;
            }
        }
    }

    /**
     * Two one-time steps. First it copies the placeholder's frame when the shape has no xfrm of
     * its own (init() sets prototypeSizeBound when it does). Then it maps group child coordinates
     * into the group's space. Example: a group at x 1000 with childX 0 and scale 2 turns a child
     * at x 500 and width 300 into x 2000 and width 600. The casts truncate.
     */
    private void bindInheritedSize() {
        if (!this.prototypeSizeBound) {
            SlideShape sw = findPlaceholderSource();
            if (sw != null) {
                this.x = sw.getX();
                this.y = sw.getY();
                this.width = sw.getWidth();
                this.height = sw.getHeight();
            }
            this.prototypeSizeBound = true;
        }

        if (!this.groupSizeBound) {
            //scale is applied only for the shapes in groups
            if (shapeGroup instanceof GroupShape) {
                // The child offset and scale are read only after bindChildScale() has run.
                shapeGroup.bindChildScale();
                int x0 = x - shapeGroup.childX;
                shapeGroup.bindChildScale();
                int y0 = y - shapeGroup.childY;
                this.x = (int) (shapeGroup.getX() + x0 * shapeGroup.getChildScaleX());
                this.y = (int) (shapeGroup.getY() + y0 * shapeGroup.getChildScaleY());
                this.width = (int) (width * shapeGroup.getChildScaleX());
                this.height = (int) (height * shapeGroup.getChildScaleY());
            }
            this.groupSizeBound = true;
        }
    }

    /**
     * Each size getter runs the binding first, so the first read of any of them does the one-time
     * binding for all four values.
     */
    public final int getX() {
        bindInheritedSize();
        return x;
    }

    public final int getY() {

        bindInheritedSize();
        return y;
    }

    public final int getWidth() {
        bindInheritedSize();
        return width;
    }

    public final int getHeight() {
        bindInheritedSize();
        return height;
    }

    public final int getRotation() {
        return rotation;
    }

    @Override
    public final int getShapeId() {
        return this.shapeId;
    }

    @Override
    public final void setShapeId(int shapeId) {
        this.shapeId = shapeId;
        if (shapeNames != null) {
            shapeNames.setAttribute("id", "" + shapeId);
            shapeNames.init();
        }
    }

    /**
     * Absolute bounds in points: x 127000 and width 254000 EMU give left 10 and right 30.
     */
    public final Rect getBounds2() {
        return new Rect(getX() / 12700, getY() / 12700, (getX() + getWidth()) / 12700, (getY() + getHeight()) / 12700);

    }

    /**
     * Resolution order: the shape's own preset name, then the placeholder's, then "rect" or
     * "custom" depending on whether spPr has custom geometry, so the result is not null. Cached
     * after the first call.
     */
    public final String getPresetGeometry() {
        if (!this.isPresetGeomBound) {
            if (this.presetGeomType == null) {
                SlideShape ph = this.findPlaceholderSource();
                if (ph != null) {
                    this.presetGeomType = ph.getPresetGeometry();
                }
                if (this.presetGeomType == null && !this.shapeProperties.hasCustomGeometry) {
                    this.presetGeomType = "rect";
                }
                if (this.presetGeomType == null && this.shapeProperties.hasCustomGeometry) {
                    this.presetGeomType = "custom";
                }
            }
            this.isPresetGeomBound = true;
        }
        return this.presetGeomType;
    }

    @Override
    public void removeFromSlide() {
        // This requires the shape to sit on a SlideElement; any other slide type throws
        // ClassCastException.
        SlideElement slide = (SlideElement) this.abstractSlide;

        // Detaches the shape from its parent group's frame list before the slide is marked as
        // changed.
        shapeGroup.removeFrame(this);
            
        slide.markDirty(true);
    }

    @Override
    public final boolean isRenderable() {
        return this.isVisible;
    }

    public final boolean isTextBox() {
        return this.textBox == 1;
    }

    public final String getPhType() {
        return phType;
    }

    /**
     * Drops the bound paragraph properties so the next getTextLayout() binds again, renumbers at
     * once from the current props, and flags the owning slide or notes slide as changed.
     */
    public final void markDirty() {
        this.isDirty = true;
        this.isParagraphPropsBound = false;
        this.paraIndents = new ArrayList();
        this.updateAutoNumbering();
        if(this.abstractSlide instanceof SlideElement)
            ((SlideElement) this.abstractSlide).markDirty(true);
        if(this.abstractSlide instanceof NotesSlideElement)
            ((NotesSlideElement) this.abstractSlide).setDirty(true);
    }


    @Override
    public final boolean isHidden() {
        return isHidden;
    }

    /**
     * isParagraphPropsBound is left unchanged.
     */
    public final void clearParagraphs() {
        textBody.paragraphs.clear();
    }

    /**
     * The text body's own direction comes first, otherwise the placeholder's. When neither exists,
     * the value init() set from the ph orient attribute, or 0, stays. Cached after the first call.
     */
    public final int getOrientation() {
        if (!this.isOrientationBound) {
            String orientation = null;
            if (this.textBody != null) {
                orientation = this.textBody.properties.orientation;
            }

            if (orientation == null) {
                SlideShape ph = this.findPlaceholderSource();
                if (ph != null) {
                    this.orientation = ph.getOrientation();
                }
            } else {
                this.orientation = TextDirectionStyle.parseTextDirection(orientation);
            }
            this.isOrientationBound = true;
        }

        return this.orientation;
    }

    /**
     * Writes into the caller's rect the geometry's text rectangle, shrunk by the body insets in
     * points. A text rect starting at left 0 with a 91440 EMU left inset gets left 7, since 7.2
     * truncates.
     */
    public final void getTextInsets(Rect rect) {
        Rect rect2 = this.getGeometry().getTextRect();
        int right = textBody.insetsRight / 12700;
        int top = textBody.insetsTop / 12700;
        int bottom = textBody.insetsBottom / 12700;
        int left = textBody.insetsLeft / 12700;
        rect.set(left + rect2.left, top + rect2.top, rect2.right - right, rect2.bottom - bottom);
    }

    /**
     * Centre in points: x 0 and width 254000 EMU give 10.
     */
    public final int getCenterX() {
        return (getX() + (getWidth() / 2)) / 12700;
    }

    public final int getCenterY() {
        return (getY() + (getHeight() / 2)) / 12700;

    }

    /**
     * Reads the parsed child elements into fields, then sets visibility, joins the parent group,
     * registers placeholders and folds in group rotation and 3D settings. Runs after the children
     * are attached.
     */
    @Override
    public void init() {
        super.init();
        if (this.children != null) {
            for (XmlElement child : (List<XmlElement>) this.children) {
                if (PresentationMlNames.ph.equals(child.getFullName())) {
                    if (child.hasAttribute("idx")) {
                        String idx = child.getAttribute("idx");
                        if (idx != null) {
                            this.shapeIdx = idx;
                        }
                    }
                    // A ph element without a type still marks the shape as a placeholder, under
                    // type "default".
                    this.phType = "default";
                    if (child.hasAttribute("type")) {
                        String type = child.getAttribute("type");
                        if (type != null) {
                            this.phType = type;
                            if (PlaceholderText.isTitleType(this.phType)) {
                                this.isTitle = true;
                            }
                        }
                    }
                    if (child.hasAttribute("orient")) {
                        this.orientation = TextDirectionStyle.parseTextDirection(child.getAttribute("orient"));
                    }
                }
                if (child instanceof ShapeInfo) {
                    shapeNames = (ShapeInfo) child;
                    this.shapeId = shapeNames.shapeId;
                    ShapeIdRegistry.register(this.shapeId);
                    this.shapeName = shapeNames.shapeName;
                    this.isHidden = shapeNames.isHidden();
                }
                if (child instanceof TextBoxAttributes) {
                    this.textBox = ((TextBoxAttributes) child).txBox;
                }
                if (child instanceof ShapeProperties) {
                    this.shapeProperties = (ShapeProperties) child;
                    this.borderStyle = this.shapeProperties.line != null && this.shapeProperties.line.presetDash != null ? LineDashStyle.parseDashType(this.shapeProperties.line.presetDash.borderStyle) : 0;
                    this.borderWidth = this.shapeProperties.line == null ? 9525 : this.shapeProperties.line.width;
                    this.transform = this.shapeProperties.transform;
                    if (transform != null) {
                        this.x = transform.frameOffX;
                        this.y = transform.frameOffY;
                        this.width = transform.frameWidth;
                        this.height = transform.frameHeight;
                        this.isHorizontalFlip = transform.isHorizontalFlip;
                        this.isVerticalFlip = transform.isVerticalFlip;
                        this.rotation = transform.rotation;
                        // Having its own frame stops bindInheritedSize() from copying the
                        // placeholder's frame.
                        this.prototypeSizeBound = true;
                    }
                    PresetGeometry cg = this.shapeProperties.shapeGeometryData;
                    CustomGeometry cg2 = this.shapeProperties.shapeCustomGeometryData;
                    if (cg != null) {
                        this.presetGeomType = cg.shapeTypeString;
                        this.adjustments = cg.adjustmentValues;
                    } else if (cg2 != null) {
                        this.presetGeomType = "custom";
                        this.adjustments = null;
                    }
                    FillStyle fl = this.shapeProperties.fill;
                    // An inherited-fill marker makes getFill() use the enclosing group's fill.
                    if (fl instanceof InheritedFill) {
                        this.inheritFillFromGroup = true;
                    }
                    this.applyScene3dRotation(this.shapeProperties);
                }
                if (child instanceof TextBody) {
                    this.textBody = (TextBody) child;
                    // An explicit vertical alignment makes getTextVerticalAlign() skip the
                    // placeholder lookup.
                    if (this.textBody.textVerticalAlign != null) {
                        isShapeTextPropsBound = true;
                    }
                }
                if (child instanceof ShapeStyle) {
                    this.style = (ShapeStyle) child;
                }
            }
        }
        // Only shapes without a placeholder type, or shapes owned by a SlideElement, are marked
        // visible; placeholders on layouts and masters are not.
        if (phType == null || this.abstractSlide instanceof SlideElement) {
            this.isVisible = true;
        }
        if (this.shapeGroup != null) {
            shapeGroup.addFrame(this);
        }
        // Layout and master placeholders are indexed by idx and by type so that findPlaceholder()
        // on those slides can return them to slide shapes.
        if (!(this.abstractSlide instanceof SlideElement) && this.phType != null) {
            BaseSlide curr = this.abstractSlide;
            String tp = this.phType;
            String idx = this.shapeIdx;
            // We map them for backward lookup
            curr.placeholdersByIdx.put(idx, this);
            curr.placeholdersByType.put(tp, this);
        }


        // 3d scene could be spread across a parent hierarchy as well
        // so we should check parent branches to find if we have another scene3d tag
        for (XmlElement curr = this; curr != null && curr.getParent() != null; curr = curr.getParent()) {
            // Walks from this element up to, but not including, the root, skipping the ShapeTree.
            // Each matching group's rotation is added to the shape's, and a group camera replaces
            // any earlier projection.
            if (curr instanceof ChildScaledShape && !(curr instanceof ShapeTree)) {
                ChildScaledShape shapeParent = (ChildScaledShape) curr;
                if (shapeParent.getChildren() != null) {
                    for (XmlElement child : (List<XmlElement>) shapeParent.getChildren()) {
                        if (child instanceof ShapeProperties) {
                            this.isParentPropertiesSet = true;
                            this.applyScene3dRotation((ShapeProperties)child);
                            ShapeProperties parentProperties = (ShapeProperties)child;
                            if (parentProperties.transform != null) {
                                this.rotation += parentProperties.transform.rotation;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the frame from EMU edges: left 100, top 50, right 400 and bottom 250 give off (100, 50)
     * and ext (300, 200). Requires shapeProperties and a SlideElement owner, or it throws.
     */
    public final void setFrame(int left, int top, int right, int bottom) {
        // With no xfrm, a new one with off and ext children is built and initialised, so the
        // element tree carries the frame.
        if (this.transform == null) {
            // create the missing xfrm element with its offset and extent
            this.shapeProperties.transform = new Transform2D();
            this.shapeProperties.addChild(this.shapeProperties.transform);
            Transform2D transform2D = this.shapeProperties.transform;
            transform2D.setFullName(DrawingMlMainNames.xfrm);
            XmlElement offset = new XmlElement();
            transform2D.addChild(offset);
            offset.setFullName(DrawingMlMainNames.off);
            offset.setAttribute("x", left + "");
            offset.setAttribute("y", top + "");
            offset.init();
            XmlElement extent = new XmlElement();
            transform2D.addChild(extent);
            extent.setFullName(DrawingMlMainNames.ext);
            extent.setAttribute("cx", "" + (right - left));
            extent.setAttribute("cy", "" + (bottom - top));
            extent.init();
            transform2D.init();
            this.transform = this.shapeProperties.transform;
        } else {
            this.transform.setFrame(left, top, right, bottom);
        }
        // The fields are read back from the transform so the getters and the XML agree.
        this.x = this.transform.frameOffX;
        this.y = this.transform.frameOffY;
        this.width = this.transform.frameWidth;
        this.height = this.transform.frameHeight;
        ((SlideElement) this.abstractSlide).markDirty(true);
    }

    /**
     * Turns a scene camera into a projection: the preset name picks the base angles, and any
     * explicit field of view, latitude, longitude or revolution replaces one of them. Does nothing
     * without a scene or a camera.
     */
    private void applyScene3dRotation(ShapeProperties child) {

        Scene3D scene = child.scene3d;
        Shape3DProperties props = child.sp3d;

        if (scene != null) {
            Camera sceneCam = scene.camera;
            if (sceneCam != null) {
                String camPreset = sceneCam.preset;

                // Camera angles are in 60000ths of a degree, so a latitude of 1800000 becomes 30.
                Float perspFov = sceneCam.fov != null ? (float)sceneCam.fov.intValue() / 60000f : null;
                Float perspTilt = sceneCam.latitude != null ? (float)sceneCam.latitude.intValue() / 60000f : null;
                Float perspRotx = sceneCam.longitude != null ? (float)sceneCam.longitude.intValue() / 60000f : null;
                Float perspRoty = sceneCam.revolution != null ? (float)sceneCam.revolution.intValue() / 60000f : null;
                // The shape's z value is divided by 12700, EMU to points; with no sp3d it is 0.
                int zAngle = props != null ? props.z / 12700 : 0;

                PropertyEncoder encoder;

                if ("isometricBottomDown".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(35.4f, 314.7f, 299.8f, 0f, zAngle);
                } else if ("isometricBottomUp".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricLeftDown".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(35f, 45f, 0f, 0f, zAngle);
                } else if ("isometricLeftUp".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis1Left".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(18f, 64f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis1Right".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(18f, 334f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis1Top".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(301.3f, 306.5f, 57.6f, 0f, zAngle);
                } else if ("isometricOffAxis2Left".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(18f, 26f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis2Right".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(18f, 296f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis2Top".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(301.3f, 53.5f, 302.4f, 0f, zAngle);
                } else if ("isometricOffAxis3Bottom".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis3Left".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis3Right".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis4Bottom".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis4Left".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricOffAxis4Right".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricRightDown".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricRightUp".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(35f, 315f, 0f, 0f, zAngle);
                } else if ("isometricTopDown".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("isometricTopUp".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(324.6f, 314.7f, 60.2f, 0f, zAngle);
                } else if ("legacyObliqueBottom".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueBottomLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueBottomRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueFront".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueTop".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueTopLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyObliqueTopRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveBottom".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveBottomLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveBottomRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveFront".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveTop".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveTopLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("legacyPerspectiveTopRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueBottom".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueBottomLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueBottomRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueTop".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueTopLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("obliqueTopRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("orthographicFront".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("perspectiveAbove".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(340f, 0f, 0f, 45f, zAngle);
                } else if ("perspectiveAboveLeftFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("perspectiveAboveRightFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("perspectiveBelow".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(20f, 0f, 0f, 45f, zAngle);
                } else if ("perspectiveContrastingLeftFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(10.4f, 43.9f, 356.4f, 45f, zAngle);
                } else if ("perspectiveContrastingRightFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(10.4f, 316.1f, 3.6f, 45f, zAngle);
                } else if ("perspectiveFront".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 45f, zAngle);
                } else if ("perspectiveHeroicExtremeLeftFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(8.1f, 34.5f, 357.1f, 80f, zAngle);
                } else if ("perspectiveHeroicExtremeRightFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(8.1f, 325.5f, 2.9f, 80f, zAngle);
                } else if ("perspectiveHeroicLeftFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("perspectiveHeroicRightFacing".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                } else if ("perspectiveLeft".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 20f, 0f, 45f, zAngle);
                } else if ("perspectiveRelaxed".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(309.6f, 0f, 0f, 45f, zAngle);
                } else if ("perspectiveRelaxedModerately".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(324.8f, 0f, 0f, 45f, zAngle);
                } else if ("perspectiveRight".equals(camPreset)) {
                    encoder = PropertyEncoder.createProjection(0f, 340f, 0f, 45f, zAngle);
                } else {
                    // Unknown or missing presets get all-zero angles.
                    encoder = PropertyEncoder.createProjection(0f, 0f, 0f, 0f, zAngle);
                }

                // The field of view goes to left, latitude to top, longitude to right and
                // revolution to bottom.
                if (perspFov != null) {
                    encoder.left = perspFov;
                }
                if (perspTilt != null) {
                    encoder.top = perspTilt;
                }
                if (perspRotx != null) {
                    encoder.right = perspRotx;
                }
                if (perspRoty != null) {
                    encoder.bottom = perspRoty;
                }

                this.rotation3dValue = encoder;
            }
        }
    }

}
