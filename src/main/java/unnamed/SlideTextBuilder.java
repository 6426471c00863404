/*
 * Turns the paragraphs and runs of a text body into one GapSpannable. buildSpannedText first
 * appends all run text with a newline between paragraphs, then walks the paragraphs again, and
 * buildParagraphSpans attaches character spans per run and paragraph spans (alignment, line
 * spacing, bullets, hanging indents) over the range that paragraph occupies. Each paragraph
 * returns the offset where the next one starts, so both passes must count the same text lengths.
 * The slide number and the first run's color and size live in static fields shared between calls;
 * buildSpannedText is synchronized, so its own calls do not interleave.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.ParagraphProperties;

public final class SlideTextBuilder {
    /**
     * Set by buildSpannedText; when above zero, the placeholder below is replaced by this number
     * in run text.
     */
    private static int slideNumber;
    private static String SLIDE_NUMBER_PATTERN = "‹#›";
    /**
     * Color and font size of the paragraph's first styled run, used as the bullet's default color
     * and base size; the two flags say whether each is set yet and are reset at the start of every
     * paragraph.
     */
    private static int bulletChRunColor;
    private static boolean isInitBulletColor;
    private static boolean isInitBulletSize;
    private static int bulletChRunSize;

    /**
     * Attaches spans for one paragraph starting at offset and returns where the next paragraph
     * starts. Bit 1 of paraOffset marks the last paragraph, after which no newline follows;
     * otherwise the last run's range is widened by one character for the newline. Example: a
     * non-last paragraph "Hi" at offset 0 has start 2, then 3 after the newline step, so its run
     * spans cover [0,3) and 3 is returned.
     */
    private static int buildParagraphSpans(GapSpannable spanText, DrawingMlParagraph para, float textSize, String fontName, int paraOffset, int fallbackColor, Boolean isBold, Boolean isItalic, int offset) {
        List<Integer> breaks = new ArrayList<Integer>();
        isInitBulletColor = false;
        isInitBulletSize = false;
        boolean doLast = (paraOffset & 1) == 1;
        int start = offset;
        int position = offset;
        for (int i = 0; i < para.runs.size(); ++i) {
            TextRun run = (TextRun) para.runs.get(i);
            String origText = run.getText();
            int nextPosition;
            // A run with no text, other than a line break, takes no space; only the newline after
            // a non-last paragraph moves the position here.
            if (origText == null && !(run instanceof LineBreak)) {
                if (i == para.runs.size() - 1 && !doLast) {
                    ++start;
                    nextPosition = position + 1;
                } else {
                    nextPosition = position;
                }
            } else {
                // the slide number field is shown with the actual slide number
                if (SlideTextBuilder.slideNumber > 0) {
                    // The same replacement is made when the text is appended, so the run length
                    // used here matches the appended text.
                    origText = origText.replace(SLIDE_NUMBER_PATTERN, "" + SlideTextBuilder.slideNumber);
                }
                // start is the exclusive end of this run's range, and it includes the paragraph's
                // trailing newline when this is its last run.
                start = origText.length() + position;
                if (i == para.runs.size() - 1 && !doLast) {
                    ++start;
                    nextPosition = position + 1;
                } else {
                    nextPosition = position;
                }
                CharacterRunProperties props = run.getProps();
                if (props != null) {
                    String realFontName = props.getStringFontName();
                    // When the shared font scale table has an entry for the run's font, the glyphs
                    // are stretched horizontally by that factor.
                    if (Quickpoint.fontScaleX.containsKey(realFontName)) {
                        SlideTextBuilder.setSpanIfValid(new ScaleXSpan(((Float) Quickpoint.fontScaleX.get(realFontName)).floatValue()), position, start, spanText);
                    }
                    // A run without its own font falls back to fontName; an empty name adds no
                    // typeface span.
                    if (realFontName == null) {
                        realFontName = fontName;
                    }
                    if (realFontName != null && !realFontName.isEmpty()) {
                        SlideTextBuilder.setSpanIfValid(new TypefaceSpan(realFontName), position, start, spanText);
                    }
                    FillStyle fill = props.getFill();
                    // -1 means no color, or opaque white (0xFFFFFFFF), or a scheme color left
                    // unresolved. The run's solid fill, which its text is drawn in, then gives
                    // the color, and without one fallbackColor does.
                    Integer spanColor = -1;
                    if (props.getDisplayedColor() != null) {
                        spanColor = props.getDisplayedColor().getValue();
                    }
                    if (spanColor.intValue() == -1) {
                        spanColor = fill instanceof SolidFill ? ((SolidFill) fill).getColorValue() : fallbackColor;
                    }
                    SlideTextBuilder.setSpanIfValid(new ColorFillSpan(fill, spanColor.intValue()), position, start, spanText);
                    int fontSize = 0;
                    if (props.getFloatFontSize() != null) {
                        // The stored size is divided by 100, so 2400 gives 24; a missing size, or
                        // one below 100, becomes 18.
                        fontSize = (int) ((float) props.getFloatFontSize() / 100.0f);
                    }
                    if (fontSize == 0) {
                        fontSize = 18;
                    }
                    // Only the paragraph's first styled run sets the bullet color and size.
                    if (!isInitBulletColor) {
                        SlideTextBuilder.bulletChRunColor = spanColor;
                        isInitBulletColor = true;
                    }
                    if (!isInitBulletSize) {
                        SlideTextBuilder.bulletChRunSize = fontSize;
                        isInitBulletSize = true;
                    }
                    // For the one font name spelled out here, the size is reduced by one.
                    if (realFontName != null && realFontName.equals("" + '\ub9d1' + '\uc740' + ' ' + '\uace0' + '\ub515')) {
                        --fontSize;
                    }
                    SlideTextBuilder.setSpanIfValid(new AbsoluteSizeSpan(fontSize), position, start, spanText);
                    float relSize = 1.0f;
                    if (props.getTextBody() != null && props.getTextBody().properties != null) {
                        // fontScale is divided by 100000, so 90000 gives a relative size of 0.9;
                        // without body properties the size stays 1.
                        relSize = (float) props.getTextBody().properties.fontScale / 100000.0f;
                    }
                    SlideTextBuilder.setSpanIfValid(new RelativeSizeSpan(relSize), position, start, spanText);
                    if (props.getFill() instanceof GradientFill) {
                        SlideTextBuilder.setSpanIfValid(new GradientFillSpan(props.getFill()), position, start, spanText);
                    }
                    Boolean bold = props.getBooleanBold();
                    // Bold and italic set on the run win; otherwise the caller's values apply, and
                    // a null from the caller means off.
                    if (bold == null) {
                        bold = isBold != null ? isBold : false;
                    }
                    Boolean italic = props.getBooleanItalic();
                    if (italic == null) {
                        italic = isItalic != null ? isItalic : false;
                    }
                    // Style values 3, 1, 2 and 0 are Android's Typeface BOLD_ITALIC, BOLD, ITALIC
                    // and NORMAL.
                    if (bold.booleanValue() && italic.booleanValue()) {
                        SlideTextBuilder.setSpanIfValid(new StyleSpan(3), position, start, spanText);
                    } else if (bold.booleanValue()) {
                        SlideTextBuilder.setSpanIfValid(new StyleSpan(1), position, start, spanText);
                    } else if (italic.booleanValue()) {
                        SlideTextBuilder.setSpanIfValid(new StyleSpan(2), position, start, spanText);
                    } else {
                        SlideTextBuilder.setSpanIfValid(new StyleSpan(0), position, start, spanText);
                    }
                    if (props.isBooleanStrike() || props.isBooleanDoubleStrike()) {
                        SlideTextBuilder.setSpanIfValid(new StrikethroughSpan(), position, start, spanText);
                    }
                    String ulVal = props.getStringUnderline();
                    if (ulVal != null && !ulVal.equals("none")) {
                        SlideTextBuilder.setSpanIfValid(new UnderlineSpan(), position, start, spanText);
                    }
                    // Superscript and subscript text gets half the run's size, e.g. 24 becomes 12;
                    // this size span is added whenever any vertical align value is present.
                    AbsoluteSizeSpan supSubSpan = new AbsoluteSizeSpan(fontSize / 2);
                    String baseLine = props.getStringVerticalAlign();
                    if (baseLine != null) {
                        if (baseLine.equals("super")) {
                            SlideTextBuilder.setSpanIfValid(new SuperscriptSpan(), position, start, spanText);
                        }
                        if (baseLine.equals("sub")) {
                            SlideTextBuilder.setSpanIfValid(new SubscriptSpan(), position, start, spanText);
                        }
                        SlideTextBuilder.setSpanIfValid(supSubSpan, position, start, spanText);
                    }
                    // Only here does the position move by the run's text length, on top of the
                    // newline step above.
                    nextPosition = origText.length() + nextPosition;
                    String url = props.getHlinkTarget();
                    // Each linked run gets its own link span; neighbouring spans with the same URL
                    // are merged after the loop.
                    if (url != null && !(run instanceof LineBreak)) {
                        SlideTextBuilder.setSpanIfValid(SlideTextBuilder.createHyperlinkSpan(url, props.getLinkColor(), props.getRelId()), position, start, spanText);
                    }
                    if (run instanceof LineBreak) {
                        // The end of each line break run is recorded so bullets and indents can be
                        // split at every break.
                        breaks.add(nextPosition);
                        LineBreak br = (LineBreak) run;
                        // 33 is Android's SPAN_EXCLUSIVE_EXCLUSIVE value; the holder covers one
                        // character at the run's start.
                        spanText.setSpan(new TextBreakHolder(br), position, position + 1, 33);
                    }
                }
            }
            position = nextPosition;
        }
        SlideTextBuilder.mergeHyperlinkSpans(spanText);
        ParagraphProperties pprops = para.props;
        if (pprops != null && pprops != null) {
            int firstLineIndent = pprops.getIndentAttribute();
            int leftIndent = pprops.getMarginLeftAttribute();
            int horizontalAlignment = 0;
            // Alignment codes l, r, ctr and just map to 0, 1, 2 and 3; any other or missing value
            // stays 0.
            String align = para.props.getAlignment();
            if (align != null) {
                if (align.equals("l")) {
                    horizontalAlignment = 0;
                }
                if (align.equals("r")) {
                    horizontalAlignment = 1;
                }
                if (align.equals("ctr")) {
                    horizontalAlignment = 2;
                }
                if (align.equals("just")) {
                    horizontalAlignment = 3;
                }
            }
            // Paragraph spans run from offset to the final position, covering the whole paragraph.
            SlideTextBuilder.setSpanIfValid(new QoAlignmentSpan(horizontalAlignment), offset, position, spanText);
            int spacing = pprops.getSpacingLine();
            int spacingBefore = pprops.getSpacingBefore();
            int spacingAfter = pprops.getSpacingAfter();
            // Percent values are divided by 10000, so 150000 becomes 15; the flags set below tell
            // the span which of the three values are percents.
            if (pprops.isSpacingInPercents()) {
                spacing /= 10000;
            }
            if (pprops.isBeforeInPercents()) {
                spacingBefore /= 10000;
            }
            if (pprops.isAfterInPercents()) {
                spacingAfter /= 10000;
            }
            LineSpacingSpan lineSpacingSpan = new LineSpacingSpan(spacingBefore, spacingAfter, spacing, 200, 0.01f);
            if (pprops.isSpacingInPercents()) {
                lineSpacingSpan.spacingInPercent = true;
            }
            if (pprops.isBeforeInPercents()) {
                lineSpacingSpan.beforeInPercent = true;
            }
            if (pprops.isAfterInPercents()) {
                lineSpacingSpan.afterInPercent = true;
            }
            SlideTextBuilder.setSpanIfValid(lineSpacingSpan, offset, position, spanText);
            if (pprops.isParaLevel()) {
                // The paragraph level is added to the left margin.
                leftIndent += pprops.getParaLevel();
            }
            // A positive first-line indent is taken relative to the left margin, e.g. left 100 and
            // first 50 give 150; a zero first-line indent becomes the left margin.
            if (!(leftIndent == 0 || firstLineIndent <= 0)) {
                firstLineIndent += leftIndent;
            }
            if (firstLineIndent == 0) {
                firstLineIndent = leftIndent;
            }
            // A negative first-line indent with no left margin is dropped when there is no bullet,
            // or made positive when there is one.
            if (firstLineIndent < 0) {
                if (leftIndent == 0 && !pprops.isBullet()) {
                    leftIndent = firstLineIndent = 0;
                } else if (leftIndent == 0 && pprops.isBullet()) {
                    firstLineIndent = Math.abs(firstLineIndent);
                }
            }
            // indent used for the bullet, which may differ from the paragraph's left indent
            int bulletIndent;
            // With a left margin and a hanging first line, the bullet indent is chosen here.
            // Example with a bullet: left 457200 and first -457200 give first 457200 and bullet
            // indent 0, so the bullet sits at the edge and the first line's text at 457200.
            // Without a bullet the same input gives bullet indent 457200 and first 0.
            if (!(leftIndent == 0 || firstLineIndent >= 0)) {
                if (-firstLineIndent >= leftIndent) {
                    if (!pprops.isBullet()) {
                        bulletIndent = leftIndent;
                        firstLineIndent = 0;
                    } else {
                        firstLineIndent = Math.abs(firstLineIndent) - leftIndent + leftIndent;
                        bulletIndent = 0;
                    }
                } else if (!pprops.isBullet()) {
                    bulletIndent = leftIndent;
                    firstLineIndent += leftIndent;
                } else {
                    // Example with a smaller hang: left 914400 and first -457200 give bullet
                    // indent 457200, first 914400 and left 457200.
                    bulletIndent = Math.abs(leftIndent + firstLineIndent);
                    firstLineIndent = Math.abs(firstLineIndent) + Math.abs(bulletIndent);
                    leftIndent = bulletIndent;
                }
            } else {
                bulletIndent = leftIndent;
            }
            // A bullet is drawn only when bullets are on and not switched off, and either
            // auto-numbering or a bullet character is set; the character defaults to •.
            if (!pprops.isNoBullet() && pprops.isBullet()) {
                BulletProperties bprops = pprops.getBullet();
                if (bprops.autoNum || bprops.bulletChar != null) {
                    int bulletColor;
                    String bulletchar = bprops.bulletChar != null ? bprops.bulletChar : "•";
                    String bulletTypeFace = bprops.bulletTypeFace;
                    // bulletSize is divided by 1000 into a percent, e.g. 75000 gives 75; zero
                    // becomes 100.
                    int bulletSize = bprops.bulletSize / 1000;
                    if (bulletSize == 0) {
                        bulletSize = 100;
                    }
                    // Without its own color the bullet takes the first run's color, else opaque
                    // black (-16777216 is 0xFF000000).
                    if (bprops.bulletColor == null) {
                        if (isInitBulletColor) {
                            bulletColor = SlideTextBuilder.bulletChRunColor;
                        } else {
                            bulletColor = -16777216;
                        }
                    } else {
                        bulletColor = bprops.bulletColor.getValue();
                    }
                    TextPaint bp = new TextPaint(1);
                    bp.setTextSize(SlideTextBuilder.bulletChRunSize * bulletSize / 100);
                    // Example: counter 3 and start 1 give 4; a result at or below zero becomes 1.
                    int nFixedLevel = bprops.autonumCounter - bprops.autonumStartAt + 2;
                    if (nFixedLevel <= 0) {
                        nFixedLevel = 1;
                    }
                    QuickBulletSpan bulletSpan;
                    if (bprops.autoNum) {
                        bulletSpan = new QuickBulletSpan(bulletColor, bprops.autonumType, bprops.autonumStartAt, bprops.bulletLevel, nFixedLevel, bulletSize, bulletIndent, SlideTextBuilder.bulletChRunSize, horizontalAlignment != 0);
                    } else {
                        bulletSpan = new QuickBulletSpan(bulletColor, bulletchar, bulletSize, bulletIndent, SlideTextBuilder.bulletChRunSize, bulletTypeFace, horizontalAlignment != 0);
                    }
                    // Without line breaks a single bullet spans the whole paragraph.
                    if (breaks.size() == 0) {
                        SlideTextBuilder.setSpanIfValid(bulletSpan, offset, position, spanText);
                    } else {
                        // each part between line breaks gets its own bullet
                        SlideTextBuilder.setSpanIfValid(bulletSpan, offset, breaks.get(0).intValue(), spanText);
                        int size = breaks.size();
                        for (int i = 1; i < size; ++i) {
                            bulletSpan = bprops.autoNum
                                    ? new QuickBulletSpan(bulletColor, bprops.autonumType, bprops.autonumStartAt, bprops.bulletLevel, nFixedLevel, bulletSize, bulletIndent, SlideTextBuilder.bulletChRunSize, horizontalAlignment != 0)
                                    : new QuickBulletSpan(bulletColor, bulletchar, bulletSize, bulletIndent, SlideTextBuilder.bulletChRunSize, bulletTypeFace, horizontalAlignment != 0);
                            SlideTextBuilder.setSpanIfValid(bulletSpan, breaks.get(i - 1), breaks.get(i), spanText);
                        }
                        // A last bullet covers the text after the final break, if any remains.
                        if (breaks.get(size - 1) < position) {
                            bulletSpan = bprops.autoNum
                                    ? new QuickBulletSpan(bulletColor, bprops.autonumType, bprops.autonumStartAt, bprops.bulletLevel, nFixedLevel, bulletSize, bulletIndent, SlideTextBuilder.bulletChRunSize, horizontalAlignment != 0)
                                    : new QuickBulletSpan(bulletColor, bulletchar, bulletSize, bulletIndent, SlideTextBuilder.bulletChRunSize, bulletTypeFace, horizontalAlignment != 0);
                            SlideTextBuilder.setSpanIfValid(bulletSpan, breaks.get(breaks.size() - 1), position, spanText);
                        }
                    }
                }
            }
            // The first part uses the first-line indent and the left margin; each part after a
            // line break uses the left margin for both, with its own span object.
            if (!(leftIndent == 0 && firstLineIndent == 0)) {
                HangingIndentSpan partSpan2 = new HangingIndentSpan(Math.abs(firstLineIndent), leftIndent);
                if (breaks.size() == 0) {
                    SlideTextBuilder.setSpanIfValid(partSpan2, offset, position, spanText);
                } else {
                    HangingIndentSpan partSpan = new HangingIndentSpan(leftIndent, leftIndent);
                    SlideTextBuilder.setSpanIfValid(partSpan2, offset, breaks.get(0), spanText);
                    int size = breaks.size();
                    for (int i = 1; i < size; ++i) {
                        SlideTextBuilder.setSpanIfValid(partSpan, breaks.get(i - 1), breaks.get(i), spanText);
                        partSpan = new HangingIndentSpan(leftIndent, leftIndent);
                    }
                    if (breaks.get(size - 1) < position) {
                        SlideTextBuilder.setSpanIfValid(partSpan, breaks.get(breaks.size() - 1), position, spanText);
                    }
                }
            }
        }
        // Returns the end of the last run's range, which the next paragraph takes as its offset.
        return start;
    }

    private static int applyParagraphSpans(GapSpannable spanText, DrawingMlParagraph para, int paraOffset, int fallbackColor, int offset) {
        // Used by buildSpannedText with an empty default font and bold and italic off.
        return SlideTextBuilder.buildParagraphSpans(spanText, para, 18.0f, "", paraOffset, fallbackColor, false, false, offset);
    }

    /**
     * Spans a single paragraph from offset 0; -1 sets every bit of paraOffset, so the paragraph
     * counts as last and no newline is counted.
     */
    public static int applyParagraphSpansWithFont(GapSpannable spanText, DrawingMlParagraph para, String fontName, int fallbackColor, Boolean isBold, Boolean isItalic) {
        return SlideTextBuilder.buildParagraphSpans(spanText, para, 18.0f, fontName, -1, fallbackColor, isBold, isItalic, 0);
    }

    private static UrlSpan createHyperlinkSpan(String url, int linkColor, String relId) {
        // Also used when merging, to rebuild one span from a joined run of links.
        UrlSpan linkSpan = new UrlSpan(url);
        linkSpan.setNotVisitedColor(linkColor);
        linkSpan.setRelId(relId);
        return linkSpan;
    }

    /**
     * fallbackColor colors runs that have no color of their own, and a slideNumber above zero
     * replaces the placeholder in the text.
     */
    public static synchronized GapSpannable buildSpannedText(List paragraphs, int fallbackColor, int slideNumber) {
        GapSpannable spanText = new GapSpannable();
        SlideTextBuilder.slideNumber = slideNumber;
        int end = 0;
        int paraCount = paragraphs.size();
        int i = 0;
        while (true) {
            if (i >= paraCount) {
                i = 0;
                break;
            }
            DrawingMlParagraph para = (DrawingMlParagraph) paragraphs.get(i);
            List<TextRun> runs = para.runs;
            // A paragraph without runs but with end properties gets an empty run carrying them,
            // plus paragraph properties if it has none, so its styling is still applied.
            if (runs.size() == 0 && para.endProps != null) {
                if (para.props == null) {
                    para.props = new ParagraphProperties();
                    para.addChild(para.props);
                }
                TextRun textRun = new TextRun();
                textRun.setText("");
                textRun.mergeProperties(para.endProps);
                para.addRun(textRun);
            }
            for (TextRun run : runs) {
                String text = run.getText();
                if (text != null) {
                    text = DocumentActions.replaceSymbols(text);
                    CharacterRunProperties rprops = run.getProps();
                    if (slideNumber > 0) {
                        text = text.replace(SlideTextBuilder.SLIDE_NUMBER_PATTERN, "" + slideNumber);
                    }
                    // Runs marked as caps are appended in upper case.
                    if (rprops != null && rprops.isBooleanCaps()) {
                        text = text.toUpperCase();
                    }
                    spanText.append(text);
                }
            }
            // bit 2 marks the first paragraph, bit 1 the last one
            int n = 0;
            if (i == 0) {
                n = 2;
            }
            if (i == paraCount - 1) {
                n |= 1;
            }
            // Every paragraph with runs except the last is followed by a newline, matching the
            // extra character counted in buildParagraphSpans.
            if (runs.size() > 0 && (n & 1) != 1) {
                spanText.append('\n');
            }
            ++i;
        }
        for (i = 0; i < paraCount; ++i) {
            int n;
            DrawingMlParagraph para = (DrawingMlParagraph) paragraphs.get(i);
            n = 0;
            if (i == 0) {
                n = 2;
            }
            if (i == paraCount - 1) {
                n |= 1;
            }
            // Each paragraph's spans begin where the previous paragraph's range ended.
            end = SlideTextBuilder.applyParagraphSpans(spanText, para, n, fallbackColor, end);
        }
        return spanText;
    }

    /**
     * Joins link spans that follow each other with the same URL into one, e.g. [0,4) and [4,9) for
     * one URL become a single span [0,9). The scan takes the entries in the order returned,
     * removes the joined ones and replaces the first with a new span over the whole range.
     */
    private static void mergeHyperlinkSpans(GapSpannable spanText) {
        SpanEntry[] spans = spanText.getEntries(UrlSpan.class);
        if (spans != null) {
            int i = 0;
            while (i < spans.length) {
                UrlSpan span = (UrlSpan) spans[i].getSpan();
                String url = span.getUrl();
                int start = spans[i].getStart();
                int end = spans[i].getEnd();
                int j = i + 1;
                while (j < spans.length) {
                    UrlSpan nextSpan = (UrlSpan) spans[j].getSpan();
                    String nextUrl = nextSpan.getUrl();
                    if (spans[j].getStart() != end || !nextUrl.equals(url)) break;
                    end = spans[j].getEnd();
                    spanText.removeSpan(nextSpan);
                    ++j;
                }
                if (j > i + 1) {
                    SlideTextBuilder.setSpanIfValid(SlideTextBuilder.createHyperlinkSpan(span.getUrl(), span.getLinkColor(), span.getRelId()), start, end, spanText);
                    spanText.removeSpan(span);
                    i = j - 1;
                }
                ++i;
            }
        }
    }

    /**
     * Ranges with start past end are skipped; empty ranges are kept. 34 and 18 are Android's
     * SPAN_EXCLUSIVE_INCLUSIVE and SPAN_INCLUSIVE_INCLUSIVE values, so a span starting at 0 also
     * takes text inserted at its start.
     */
    private static void setSpanIfValid(Object span, int start, int end, GapSpannable spanText) {
        if (start <= end) {
            int f = 34;
            if (start == 0) {
                f = 18;
            }
            spanText.setSpan(span, start, end, f);
        }
    }
}
