/*
 * Connects a slide text shape to an editable span-based text. The constructor formats the shape's
 * text and lays the shape's run models over it as wrapper spans. The commit methods read the
 * edited spans back into property models for the shape's text body. applySpan turns the spans over
 * one range into paragraph or character properties through a StyleBuilder and hands them to a
 * HyperlinkTextCommitter, whose execute call finishes each commit. getVisibleCount and refreshText
 * both run the character pass before the paragraph pass, then store the plain text and mark the
 * document dirty.
 */
package unnamed;

import android.graphics.Rect;
import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public final class TextShapeEditor extends SpanTextHelper {
    /**
     * Link infos found by character passes in applySpan, each stamped with its title and range;
     * getVisibleCount clears it first, refreshText does not.
     */
    ArrayList hyperlinks;
    HeaderFooterText shape;
    /**
     * Working text; setText2 may replace it, and getVisibleCount puts back the value it held
     * before bullet markers were stripped.
     */
    private GapSpannable text;
    /**
     * Set only by the ShapeItem constructor, so it stays null when the editor is built from a bare
     * HeaderFooterText.
     */
    private ShapeItem shapeView;
    
    public TextShapeEditor(final HeaderFooterText text) {
        this.hyperlinks = new ArrayList();
        this.shape = text;
        this.text = SlideTextFormatter.formatShapeText(text);

        final LinkedList shapeRuns = text.getTextBody().getShapeRuns();
        final LinkedList textRuns = text.getTextBody().getTextRuns();

        // Shape runs are laid end to end from 0 with each end clamped to the text length, e.g.
        // lengths 5 and 10 on 12 characters give [0,5) and [5,12); runs past the end get
        // zero-length spans there. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE, so text typed at either
        // edge joins the run.
        int start = 0;
        for (final ShapeModel run : (LinkedList<ShapeModel>) shapeRuns) {
            final int end = Math.min(start + run.length, this.text.length());
            this.text.setSpan(new CloneableShapeWrapper(run), start, end, 18);
            start = end;
        }

        start = 0;
        
        for (final ShapeModel run : (LinkedList<ShapeModel>) textRuns) {
            final int end = Math.min(start + run.length, this.text.length());
            // Unlike the shape loop, empty ranges are skipped here, so once the text is used up
            // the remaining text runs get no span.
            if (start >= end) {
                continue;
            }
            this.text.setSpan(new CloneableTextWrapper(run), start, end, 18);
            start = end;
        }
        
        // an empty text still needs a default font size
        final GapSpannable text2 = this.text;
        // The zero-length inclusive span at 0 is picked up by the first typed character, giving
        // new text size 44.
        if (text2.length() == 0 && text2.getGapPosition() == 0) {
            final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(44);
            text2.setSpan(sizeSpan, 0, 0, 18);
        }
    }
    
    public TextShapeEditor(final ShapeItem shape) {
        // Throws ClassCastException if the item's shape is not a HeaderFooterText.
        this((HeaderFooterText)shape.shape);
        this.shapeView = shape;
    }

    // joins adjacent equal spans of the given class into one span
    private static void mergeSpans(final GapSpannable org, final Class cls) {
        int spanStart;
        int spanEnd;
        final SpanEntry[] entries = org.getEntries(cls);
        // Sorting by start puts neighbours next to each other, e.g. equal spans at [0,3) and [3,5)
        // followed by B at [5,8) end as one span at [0,5) with B unchanged.
        Arrays.sort(entries, SpanEntry.START_ASCENDING);
        
        if (entries.length == 0) {
            return;
        }
        
        spanStart = entries[0].getStart();

        spanEnd = entries[0].getEnd();

        int spanFlags = entries[0].getFlags();

        Object spanObject = entries[0].getSpan();
        // The cast throws ClassCastException for an entry that is not an instance of cls.
        cls.cast(spanObject);

        for (int i = 1; i < entries.length; i++) {
            final Object span = entries[i].getSpan();
            cls.cast(span);
            // Only ranges that touch exactly and spans that are equal by equals merge; the
            // absorbed span is removed and the kept one grows to its end.
            if (spanEnd == entries[i].getStart() && spanObject.equals(span)) {
                spanEnd = entries[i].getEnd();
                org.removeSpan(span);
            }
            else {
                // Re-setting the kept span writes its widened range before a new run starts.
                org.removeSpan(spanObject);
                org.setSpan(spanObject, spanStart, spanEnd, spanFlags);
                spanStart = entries[i].getStart();
                spanEnd = entries[i].getEnd();
                spanFlags = entries[i].getFlags();
                spanObject = span;
            }
        }
        
        // The loop only flushes a run when it breaks, so the last run is written here.
        org.removeSpan(spanObject);
        org.setSpan(spanObject, spanStart, spanEnd, spanFlags);
    }

    @Override
    public final Editable getSlideCount() {
        return text;
    }

    @Override
    public final PageElement getSlideBounds() {
        return this.shapeView;
    }

    @Override
    public final VerticalAlign getSlidesIterable() {
        // Either of the two flag values forces middle; otherwise anchors 0, 3, 6 and 8 map to top,
        // 2, 5, 7 and 9 to bottom, and any other anchor to middle.
        return (this.shape.getFlags() == 393222 || this.shape.getFlags() == 983042) ? VerticalAlign.middle : ((this.shape.getVerticalAnchor() == 0 || this.shape.getVerticalAnchor() == 3 || this.shape.getVerticalAnchor() == 6 || this.shape.getVerticalAnchor() == 8) ? VerticalAlign.top : ((this.shape.getVerticalAnchor() == 2 || this.shape.getVerticalAnchor() == 5 || this.shape.getVerticalAnchor() == 7 || this.shape.getVerticalAnchor() == 9) ? VerticalAlign.bottom : VerticalAlign.middle));
    }

    @Override
    public final void layout(final Rect bounds) {
        final EscherSimpleShape shape = this.shape;
        shape.fillBounds(bounds);
        // For a quarter turn the box is swapped around its centre, e.g. (0,0,100,40) gives deltaY
        // 30 and (30,-30,70,70): 40 wide, 100 tall, centre still (50,20). Odd differences
        // truncate.
        if (shape.getRotation() != 0 && shape.getRotation() != 180) {
            final int deltaY = (bounds.right - bounds.left - (bounds.bottom - bounds.top)) / 2;
            bounds.set(bounds.left + deltaY, bounds.top - deltaY, bounds.right - deltaY, bounds.bottom + deltaY);
        }
        // sort swaps edges if needed so left <= right and top <= bottom.
        bounds.sort();
    }

    @Override
    public final void setText2(final Editable cs) {
        // Any other Editable is rejected with IllegalArgumentException and the text is left
        // unchanged.
        if (cs instanceof GapSpannable) {
            this.text = (GapSpannable)cs;
            return;
        }
        throw new IllegalArgumentException("setText() new text is not QOSpannableStringBuilder");
    }

    @Override
    protected final void applySpan(final Editable editable, final int start, final int end, final SpanTask committer, final Class class1) {
        // Throws ClassCastException unless the committer is a HyperlinkTextCommitter.
        final HyperlinkTextCommitter task = (HyperlinkTextCommitter)committer;
        final int length = end - start;
        // A zero-length range is only logged; processing goes on with length 0.
        if (length == 0) {
            Log.error("buildTextProperties: zero span");
        }

        final Object[] spans = editable.getSpans(start, end, Object.class);
        final CloneableTextWrapper[] spansText = editable.getSpans(start, end, CloneableTextWrapper.class);

        // Paragraph style id comes from the first text wrapper in the range, or 0 when there is
        // none.
        short paragraphStyle = 0;
        if (spansText.length > 0) {
            paragraphStyle = spansText[0].getModel().styleId;
        }


        ShapeModel paraProps = new ShapeModel(length, paragraphStyle);
        ShapeModel charProps = new ShapeModel(length);

        final CloneableShapeWrapper[] spansShape = editable.getSpans(start, end, CloneableShapeWrapper.class);
        // The run models are copied only when both wrapper kinds are present and the model has
        // entries; the copy's length is reset to this range.
        if (spansText.length > 0 && spansShape.length > 0) {
            final ShapeModel paragraphEntity = spansText[0].getModel();
            final ShapeModel characterEntity = spansShape[0].getModel();


            if (paragraphEntity.entries.size() > 0) {
                paraProps = new ShapeModel(paragraphEntity, false);
                paraProps.length = length;
            }
            if (characterEntity.entries.size() > 0) {
                charProps = new ShapeModel(characterEntity, true);
                charProps.length = length;
            }
        }

        final StyleBuilder builder = new StyleBuilder(this.shape.getTextBody(), 0, length, paraProps, charProps, false, false);

        // Flags 0, 1 and 2 are set below for bold, italic and underline, so these resets and the
        // black colour are the defaults when no span says otherwise.
        builder.setFlag(0, false);

        builder.setFlag(1, false);

        builder.setFlag(2, false);

        builder.setFlag(8, false);


        builder.setColor(android.graphics.Color.BLACK);
        for (int i = 0; i < spans.length; ++i) {
            final Object span = spans[i];

            // Bullets are handled before the relevance filter, so a bullet span of any subclass
            // still counts here.
            if (span instanceof QuickBulletSpan) {
                if (!builder.isBulletSet(false, 0)) {
                    builder.setBulletFlag(false, 0, true);
                }

                // The level is split into high bits, e.g. 12288 = 8192 + 4096 sets flags 13 and 12
                // and leaves 0; 1024 sets flag 10 without being subtracted.
                int remainingBulletLevel = ((QuickBulletSpan)span).paragraphLevel;
                if (remainingBulletLevel - 8192 >= 0) {
                    builder.setFlag(13, true);
                    remainingBulletLevel -= 8192;
                }
                if (remainingBulletLevel - 4096 >= 0) {
                    builder.setFlag(12, true);
                    remainingBulletLevel -= 4096;
                }
                if (remainingBulletLevel - 2048 >= 0) {
                    builder.setFlag(11, true);
                    remainingBulletLevel -= 2048;
                }
                if (remainingBulletLevel - 1024 >= 0) {
                    builder.setFlag(10, true);
                }
            }


            // Only spans whose exact class is listed in isSpanRelevant reach the property mapping
            // below.
            if (!this.isSpanRelevant(span)) {
                continue;
            }
            // When several colour spans cover the range, the last one in the array wins.
            if (span instanceof ColorFillSpan) {
                builder.setColor(((ColorFillSpan)span).resolveColor());
            }
            if (span instanceof ForegroundColorSpan) {
                builder.setColor(((ForegroundColorSpan)span).getForegroundColor());
            }
            if (span instanceof StyleSpan) {
                final int fontStyle = ((StyleSpan)span).getStyle();
                // Values follow Android Typeface: 1 bold, 2 italic, 3 both; any other style sets
                // nothing.
                switch (fontStyle) {
                    case 1: {
                        builder.setFlag(0, true);
                        break;
                    }
                    case 2: {
                        builder.setFlag(1, true);
                        break;
                    }
                    case 3: {
                        builder.setFlag(0, true);
                        builder.setFlag(1, true);
                        break;
                    }
                }
            }
            if (span instanceof UnderlineSpan) {
                builder.setFlag(2, true);
            }
            // The link info is changed in place and collected only on the character pass, so each
            // link is recorded once per pass.
            if (span instanceof HyperlinkSpan && class1.equals(CharacterStyle.class)) {
                final HyperlinkInfo link = ((HyperlinkSpan)span).hyperlink;
                link.title = editable.subSequence(start, end).toString();
                link.startIndex = start;
                link.endIndex = end;
                this.hyperlinks.add(link);
            }
            if (span instanceof TypefaceSpan) {
                final String fontName = ((TypefaceSpan)span).getFamily();
                if (fontName != null) {
                        builder.setTypeface(fontName);
                }
            }
            if (span instanceof AbsoluteSizeSpan) {
                builder.setNamedProperty("font.size", ((AbsoluteSizeSpan)span).getSize());
            }
            if (span instanceof QoAlignmentSpan) {
                int alignment = 0;
                // Alignment 1 becomes 2 and 2 becomes 1; every other value becomes 0.
                switch (((QoAlignmentSpan)span).qoAlignment) {
                    case 1: {
                        alignment = 2;
                        break;
                    }
                    case 2: {
                        alignment = 1;
                        break;
                    }
                }
                builder.setProperty("alignment", alignment);
            }
            if (!(span instanceof LineSpacingSpan)) {
                continue;
            }
            final LineSpacingSpan lsspan = (LineSpacingSpan)span;
            int after = lsspan.afterSpacing;
            // Negative spacing is scaled by 8, e.g. -3 becomes -24, while positive values pass
            // unchanged.
            if (after < 0) {
                after *= 8;
            }
            builder.setProperty("spaceafter", after);
            int before = lsspan.beforeSpacing;
            if (before < 0) {
                before *= 8;
            }
            builder.setProperty("spacebefore", before);
            // A between-spacing of -1 leaves linespacing unset.
            if (lsspan.betweenSpacing == -1) {
                continue;
            }
            builder.setProperty("linespacing", lsspan.betweenSpacing);
        }

        // Character results always queue on pendingLinks; paragraph results go to the committer's
        // hyperlinks list, skipping any entry already present by equals.
        if (class1.equals(CharacterStyle.class)) {
            charProps = builder.charProperties;


            task.pendingLinks.add(charProps);
        }
        else {
            paraProps = builder.paraProperties;


            if (!task.hyperlinks.contains(paraProps)) {
                task.hyperlinks.add(paraProps);
            }
        }

    }

    @Override
    protected final boolean isSpanRelevant(final Object span) {
        // Matching is by exact class, so subclasses of the listed spans are not relevant.
        final Class spanClass = span.getClass();

        return spanClass.equals(ColorFillSpan.class) || spanClass.equals(ForegroundColorSpan.class) || spanClass.equals(StyleSpan.class) || spanClass.equals(HyperlinkSpan.class) || spanClass.equals(UnderlineSpan.class) || spanClass.equals(TypefaceSpan.class) || spanClass.equals(AbsoluteSizeSpan.class) || spanClass.equals(QoAlignmentSpan.class) || spanClass.equals(LineSpacingSpan.class) || spanClass.equals(QuickBulletSpan.class);
    }

    @Override
    public final PageElement getVisibleCount() {
        // This snapshot is taken before bullet markers are stripped so it can be restored after
        // the commit.
        final GapSpannable origSpannable = this.text.subSequence(0, text.length());

        SlideTextFormatter.removeBulletMarkers(this.text);
        final HyperlinkTextCommitter modifyTask = new HyperlinkTextCommitter(this, this.text);

        
        // Merging first means fewer, wider runs for the paragraph pass to turn into properties.
        mergeSpans(this.text, QuickBulletSpan.class);
        mergeSpans(this.text, LineSpacingSpan.class);
        mergeSpans(this.text, HangingIndentSpan.class);
        mergeSpans(this.text, ParagraphPropertiesHolder.class);

        mergeSpans(this.text, CloneableTextWrapper.class);


        // The list is cleared so the character pass below refills it only with this commit's
        // links.
        if (this.hyperlinks != null) {
            this.hyperlinks.clear();
        }
        else {
            this.hyperlinks = new ArrayList();
        }
        
        // Character spans are applied before paragraph spans, and execute runs only after both
        // have queued their properties.
        applyCharacterSpans(this.text, 0, this.text.length(), modifyTask);
        applyParagraphSpans(this.text, 0, this.text.length(), modifyTask);
        modifyTask.execute();
        // The text body receives the stripped, merged text as plain characters.
        this.shape.getTextBody().text = this.text.toString();
        
        this.shape.getDocument().context.dirty = true;

        // The editor goes back to the pre-strip snapshot, so later edits still see the bullet
        // markers.
        this.text = origSpannable;
        
        // Returns shapeView only for empty text on shape type 202 whose text type is 4; otherwise
        // null.
        return (this.text.length() == 0 && this.shape.getShapeType() == 202 && this.shape.getTextBody().textHeader.getTextType() == 4) ? this.shapeView : null;
    }

    @Override
    public final void refreshText(final Editable editable) {
        // Commits the given editable as is: no bullet stripping, span merging or hyperlink
        // clearing, and the working text is not replaced.
        final HyperlinkTextCommitter modifyTask = new HyperlinkTextCommitter(this, editable);

        this.applyCharacterSpans(editable, 0, editable.length(), modifyTask);
        this.applyParagraphSpans(editable, 0, editable.length(), modifyTask);
        modifyTask.execute();

        shape.getTextBody().text = editable.toString();
        shape.getDocument().context.dirty = true;
    }
}
