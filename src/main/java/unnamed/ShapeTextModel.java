/*
 * Links a slide shape's DrawingML paragraphs with the editor's spannable text. The constructor
 * marks every paragraph and text run with holder spans that carry their properties. After editing,
 * getVisibleCount or refreshText clears the shape's paragraphs and rebuilds them line by line
 * through ParagraphBuilder tasks. applySpan turns each range's spans back into paragraph and run
 * properties. layout and getSlidesIterable report the text area rectangle and the vertical
 * alignment.
 */
package unnamed;

import android.graphics.Rect;
import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import java.util.List;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.ParagraphProperties;

public final class ShapeTextModel extends SpanTextHelper {
    private SlideShape shape;
    private GapSpannable text;
    private AutoShapeItem itemWrapper;

    public ShapeTextModel(SlideShape slideShape) {
        this.shape = slideShape;
        this.text = slideShape.getTextLayout(-1);
        // Paragraph properties are bound at most once, and only when a layout context exists.
        if (!slideShape.isParagraphPropsBound && slideShape.getLayoutContext() != null) {
            slideShape.bindParagraphProperties();
        }
        List list = slideShape.textBody.paragraphs;
        int i = 0;
        int paragraphIndex = 0;
        while (paragraphIndex < list.size()) {
            DrawingMlParagraph paragraph2 = (DrawingMlParagraph) list.get(paragraphIndex);
            // 18 is SPAN_INCLUSIVE_INCLUSIVE, so text typed at position 0 joins the first
            // paragraph; later paragraphs use 34, SPAN_EXCLUSIVE_INCLUSIVE.
            int paragraphFlags = (i == 0 ? 18 : 34);
            // Each paragraph span covers its text plus one separator, capped at the text length;
            // for "Hi\nthere" (length 8) the spans are 0..3 and 3..8.
            int min = Math.min(paragraph2.getText().length() + i + 1, this.text.length());
            this.text.setSpan(new ParagraphPropertiesHolder(paragraph2.props), i,
                    min, paragraphFlags);
            List list2 = paragraph2.runs;
            int runStart = i;
            for (int runIndex = 0; runIndex < list2.size(); runIndex++) {
                TextRun textRun = (TextRun) list2.get(runIndex);
                if (textRun.getText() != null) {
                    // Only the first run of the first paragraph starts at 0 and gets inclusive
                    // flags.
                    int runFlags = (i + runStart == 0 ? 18 : 34);
                    int runEnd;
                    // The last run is stretched to the paragraph end, separator included; runs
                    // with null text get no span and do not advance runStart.
                    if (runIndex == list2.size() - 1) {
                        runEnd = min;
                    } else {
                        runEnd = textRun.getText().length() + runStart;
                    }
                    this.text.setSpan(new RunPropertiesHolder(textRun.getProps()), runStart,
                            runEnd, runFlags);
                    runStart = runEnd;
                }
            }
            paragraphIndex++;
            i = min;
        }
    }

    public ShapeTextModel(AutoShapeItem autoShapeItem) {
        this(autoShapeItem.shape);
        this.itemWrapper = autoShapeItem;
    }

    private void buildParagraphs(GapSpannable gapSpannable) {
        // String.split drops trailing empty strings, so empty lines at the very end produce no
        // paragraph.
        String[] split = gapSpannable.toString().split("\n");
        int end = 0;
        int start = 0;
        for (int lineIndex = 0; lineIndex < split.length; lineIndex++) {
            end = split[lineIndex].length() + end;
            // A text break at the line end keeps the next line in the same paragraph
            if (gapSpannable.getSpans(end, end + 1, TextBreakHolder.class).length > 0) {
                // The break character is counted, and unless this is the last line, the next
                // line's length is added to the same paragraph.
                end++;
                if (lineIndex != split.length - 1) {
                    continue;
                }
            }
            ParagraphBuilder paragraphBuilder = new ParagraphBuilder(this, gapSpannable);
            // An empty line still gets a paragraph and a run, built from the spans at the single
            // position just after it.
            if (end == start) {
                int min = Math.min(end + 1, gapSpannable.length());
                applySpan(gapSpannable, min, min, paragraphBuilder, ParagraphStyle.class);
                applySpan(gapSpannable, min, min, paragraphBuilder, CharacterStyle.class);
            } else {
                applyParagraphSpans(gapSpannable, start, end, paragraphBuilder);
                applyCharacterSpans(gapSpannable, start, end, paragraphBuilder);
            }
            if (paragraphBuilder.paragraph != null) {
                int size = paragraphBuilder.paragraph.runs.size();
                if (size != 0) {
                    // The paragraph end mark copies the properties of the last run, so the end
                    // keeps that formatting.
                    EndParagraphRunProperties endParagraphRunProperties = new EndParagraphRunProperties(((TextRun) paragraphBuilder.paragraph.runs.get(size - 1)).getProps());
                    paragraphBuilder.paragraph.endProps = endParagraphRunProperties;
                }
            }
            // Skips the line feed; for "ab\ncd" the first paragraph is 0..2 and the next starts at
            // 3 and ends at 5.
            end++;
            start = end;
        }
    }

    @Override
    public final Editable getSlideCount() {
        return this.text;
    }

    @Override
    public final PageElement getSlideBounds() {
        return this.itemWrapper;
    }

    @Override
    public final VerticalAlign getSlidesIterable() {
        String textVerticalAlign = this.shape.getTextVerticalAlign();
        // Only the DrawingML anchors "b" and "ctr" are mapped; any other value, including null,
        // means top.
        return "b".equals(textVerticalAlign) ? VerticalAlign.bottom :
                "ctr".equals(textVerticalAlign) ? VerticalAlign.middle :
                        VerticalAlign.top;
    }

    @Override
    public final void layout(Rect rect) {
        SlideShape slideShape = this.shape;
        slideShape.getTextInsets(rect);
        int centerX = slideShape.getCenterX();
        int centerY = slideShape.getCenterY();
        // The inset rectangle is shifted by the shape's center values.
        rect.set(rect.left + centerX, rect.top + centerY, rect.right + centerX, rect.bottom + centerY);
        // For a rotated orientation, width and height swap around the same center; 0,0,100,40
        // becomes 30,-30,70,70.
        if (slideShape.getOrientation() != 0) {
            int offset = (rect.width() - rect.height()) / 2;
            rect.set(rect.left + offset, rect.top - offset, rect.right - offset, offset + rect.bottom);
        }
        rect.sort();
    }

    @Override
    public final void setText2(Editable editable) {
        // Only GapSpannable is accepted because the rebuild reads its spans; other Editables
        // throw.
        if (!(editable instanceof GapSpannable)) {
            throw new IllegalArgumentException("setText() new text is not QOSpannableStringBuilder");
        }
        this.text = (GapSpannable) editable;
    }

    @Override
    protected final void applySpan(Editable editable, int start, int end, SpanTask spanTask, Class cls) {
        // When several paragraph holders overlap the range, the last one returned wins. The
        // paragraph must be created and added to the text body before any character call, because
        // runs are added to it.
        if (cls.equals(ParagraphStyle.class)) {
            ParagraphProperties paragraphProperties = null;
            for (ParagraphPropertiesHolder paragraphPropertiesHolder : editable.getSpans(start, end, ParagraphPropertiesHolder.class)) {
                paragraphProperties = paragraphPropertiesHolder.paragraphProperties;
            }
            if (paragraphProperties == null) {
                paragraphProperties = new ParagraphProperties();
            }
            ((ParagraphBuilder) spanTask).paragraph = new DrawingMlParagraph(paragraphProperties);
            ShapeTextModel shapeTextModel = ((ParagraphBuilder) spanTask).owner2;
            shapeTextModel.shape.textBody.paragraphs.add(((ParagraphBuilder) spanTask).paragraph);
            return;
        }
        TextRun textRun;
        TextBreakHolder[] textBreakHolderArr = editable.getSpans(start, end, TextBreakHolder.class);
        // A text break span supplies its stored run as is, with no formatting or text taken from
        // the range.
        if (textBreakHolderArr.length > 0) {
            textRun = textBreakHolderArr[0].textBreak;
        } else {
            textRun = new TextRun();
            CharacterRunProperties props = textRun.getProps();
            CharacterRunProperties characterRunProperties = new CharacterRunProperties();
            float f = 0.0f;
            for (Object next : editable.getSpans(start, end, Object.class)) {
                int spanStart = editable.getSpanStart(next);
                int spanEnd = editable.getSpanEnd(next);
                int spanFlags = editable.getSpanFlags(next);
                // Skip spans that only touch the range at an exclusive edge
                boolean z = (spanStart == end && (spanFlags == 34 || spanFlags == 33)) ? false : spanEnd != start ? true : (spanFlags == 17 || spanFlags == 33) ? false : true;
                if (z) {
                    if (next instanceof RunPropertiesHolder) {
                        // This takes the first RunPropertiesHolder in the range, not necessarily
                        // next.
                        characterRunProperties = editable.getSpans(start, end, RunPropertiesHolder.class)[0].runProperties;
                    } else if (next instanceof ColorFillSpan) {
                        props.setFill(((ColorFillSpan) next).fill);
                    } else if (next instanceof ForegroundColorSpan) {
                        SolidFill solidFill = new SolidFill(((ForegroundColorSpan) next).getForegroundColor());
                        props.setFontColor(solidFill.color);
                        props.addChild(solidFill);
                    } else if (next instanceof TypefaceSpan) {
                        props.setStringFontName(((TypefaceSpan) next).getFamily());
                        String pitchFamily = characterRunProperties.getPitchFamily();
                        if (pitchFamily != null) {
                            props.setPitchFamily(pitchFamily);
                        }
                        String charset = characterRunProperties.getCharset();
                        if (charset != null) {
                            props.setCharset(charset);
                        }
                    } else if (next instanceof AbsoluteSizeSpan) {
                        // AbsoluteSizeSpan sizes are scaled by 100 for DrawingML hundredths of a
                        // point, so 18 becomes 1800.
                        f = (float) (((AbsoluteSizeSpan) next).getSize() * 100);
                        props.setFloatFontSize(f);
                    } else if (next instanceof StyleSpan) {
                        int style = ((StyleSpan) next).getStyle();
                        // Typeface style bits: 1 is bold and 2 is italic, so style 3 sets both.
                        boolean z2 = (style & 2) == 2;
                        props.setBooleanBold((style & 1) == 1);
                        props.setBooleanItalic(z2);
                    } else if (next instanceof UnderlineSpan) {
                        props.setStringUnderline("sng");
                    } else if (next instanceof StrikethroughSpan) {
                        props.setBooleanStrike(true);
                    } else if (next instanceof UrlSpan) {
                        String relId = ((UrlSpan) next).getRelId();
                        props.setHlinkTarget(((UrlSpan) next).getUrl());
                        props.setLinkRelationId(relId);
                        XmlElement xmlElement = new XmlElement(DrawingMlMainNames.hlinkClick);
                        if (relId != null) {
                            xmlElement.setAttribute("r:id", relId);
                        }
                    } else if ((next instanceof SuperscriptSpan) || (next instanceof SubscriptSpan)) {
                        if (next instanceof SuperscriptSpan) {
                            props.setStringVerticalAlign("super");
                        } else {
                            props.setStringVerticalAlign("sub");
                        }
                    }
                }
            }
            // Span-derived properties are merged first, then the stored run properties from the
            // holder.
            textRun.mergeProperties(props);
            textRun.mergeProperties(characterRunProperties);
            textRun.setText(editable.subSequence(start, end).toString());
        }
        ((ParagraphBuilder) spanTask).paragraph.addRun(textRun);
    }

    @Override
    protected final boolean isSpanRelevant(Object obj) {
        Class cls = obj.getClass();
        // Matching uses exact classes, so subclasses of these spans are not counted.
        return (cls.equals(ColorFillSpan.class) || cls.equals(ForegroundColorSpan.class) || cls.equals(StyleSpan.class) || cls.equals(UnderlineSpan.class) || cls.equals(TypefaceSpan.class) || cls.equals(AbsoluteSizeSpan.class) || cls.equals(StrikethroughSpan.class) || cls.equals(TextBreakHolder.class) || cls.equals(UrlSpan.class)) ? true : cls.equals(QoAlignmentSpan.class) || cls.equals(HangingIndentSpan.class) || cls.equals(QuickBulletSpan.class) || cls.equals(LineSpacingSpan.class);
    }

    @Override
    public final PageElement getVisibleCount() {
        // Rebuilds paragraphs from the current text. The wrapper is returned only when the text is
        // empty and the shape is a text box; otherwise null.
        this.shape.clearParagraphs();
        buildParagraphs(this.text);
        this.shape.markDirty();
        return this.text.length() != 0 || !this.shape.isTextBox() ?
                null : this.itemWrapper;
    }

    @Override
    public final void refreshText(Editable editable) {
        this.shape.clearParagraphs();
        // The rebuild uses a copy, and this.text is not replaced.
        GapSpannable gapSpannable = new GapSpannable(editable);
        buildParagraphs(gapSpannable);
        this.shape.markDirty();
    }
}
