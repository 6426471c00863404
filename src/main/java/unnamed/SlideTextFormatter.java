/*
 * Turns one slide text shape into a GapSpannable that carries Android spans for colour, bold,
 * italic and underline, font, size, superscript and subscript, alignment, bullets and autonumbers,
 * hanging indents, line spacing and links. formatShapeText is the entry point. Holding the lock on
 * the shared INSTANCE, it resets all per-shape fields and looks for autonumber paragraph runs,
 * first in the shape's programmable tags and then in the outline master. It then calls
 * buildParagraphText, which fills the '*' header and footer fields, calls applyParagraphStyle once
 * per style run in text order, turns char 11 breaks into line breaks and adds links. The fields
 * end, prevLevel, prevRunIndex, lineSpacingContinueOffset and the autonumber arrays carry state
 * from one style run to the next, so runs must be applied in order on one instance.
 * removeBulletMarkers puts the char 11 breaks back.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.poi.hslf.record.ColorSchemeAtom;
import org.apache.poi.hslf.record.DummyPositionSensitiveRecordWithChildren;
import org.apache.poi.hslf.record.HeadersFootersContainer;
import org.apache.poi.hslf.record.OutlineTextPropsHeaderExAtom;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.RecordTypes;
import org.apache.poi.hslf.record.RoundTripHFPlaceholder12;
import org.apache.poi.hslf.record.StyleTextProp9Atom;
import org.apache.poi.hslf.model.textproperties.TextPFException9;
import org.apache.poi.hslf.record.TextRulerAtom;

/**
 * A TextFormatter to format text in the slide document.
 */
public final class SlideTextFormatter {

    /**
     * The shared instance that formatShapeText locks on; its fields hold the state of whichever
     * shape is being formatted under that lock.
     */
    private static final SlideTextFormatter INSTANCE = new SlideTextFormatter();

    // Members uses for number formatting
    // The text shape being formatted
    private HeaderFooterText shape;

    // The paragraphFormatting runs for all styles
    private TextPFException9[] paragraphRuns;

    // The bullet offsets.
    private int[] bulletOffsets;

    // Maintains autonumber counters for different autonumbering schemes used in this shape.
    private int[] autoNumberCounters = new int[14];

    // 0 - start, 1 - counterValue, 2 - Scheme
    private int[][] autoNumberState = new int[5][3];
    /**
     * Outline level of the last bullet run that placed a bullet span; a change of level makes
     * applyParagraphStyle reset or restore the autonumber counter.
     */
    private int prevLevel = 0;

    // Keep the runIndex to know if we have moved to a new paragraph.
    private int prevRunIndex = 0;
    /**
     * Read from the document atom before each format; when true, footers on a master with footer
     * text, and the bare '*' placeholder on slide 1, are blanked.
     */
    private boolean omitTitlePlace = true;

    // Store the end of line where a span was last applied.
    private int end = -1;

    // Store the last character offset where line spacing spans were applied
    private int lineSpacingContinueOffset = 0;

    /**
     * Singleton Constructor.
     */
    public SlideTextFormatter() {
    }

    /**
     * Returns a formatted string with Text spans applied.
     */
    private GapSpannable buildParagraphText() {
        // Stays null when the shape has no text body or no text, and formatShapeText passes that
        // null on to its caller.
        GapSpannable spannableString;

        // Handle the case where this shape has no properties.
        final SlideInfo slideInfo = shape.getTextBody();

        // Keep the end of line where a span was last applied.
        end = -1;
        if (slideInfo == null) {
            return null;
        }

        String txt = null;

        // Ruler offsets per outline level; applyParagraphStyle scales them into indents, and
        // without a ruler it falls back to level times 50.
        final TextRulerAtom ruler = slideInfo.getRuler();
        if (ruler != null) {
            bulletOffsets = ruler.getBulletOffsets();
        }
        // get the plain text
        txt = DocumentActions.replaceSymbols(slideInfo.text);

        // Returns null when symbol replacement yields no text, so no styles are applied.
        if (txt == null) {
            return null;
        }
        // The text as stored in the shape, before any field is filled in.
        final String originalText = txt;

        // make space for the date, footer and slide number
        if ((shape instanceof HeaderFooterText) && shape.getPlaceholder() != null) {

            // For a master slide, a HeadersFootersHelper is built from the master's own records;
            // the footer checks below read it through master, which stays null for other
            // documents.
            final SlideDocument doc = shape.getDocument();

            HeadersFootersHelper master = null;
            if (doc instanceof MasterSlideDocument) {
                final MasterSlideDocument ms = (MasterSlideDocument) doc;
                final Record[] kids = ms.recordContainer.getChildRecords();
                HeadersFootersContainer headersFootersContainer = null;
                boolean isRoundTripContentMaster = false;
                // Keeps the last HeadersFootersContainer child found and notes whether any child
                // has the round-trip content master record type.
                for (int i = 0; i < kids.length; i++) {
                    if (kids[i] instanceof HeadersFootersContainer) {
                        headersFootersContainer = (HeadersFootersContainer) kids[i];
                    } else {
                        final long recordId = kids[i].getRecordType();
                        if (recordId == RecordTypes.RoundTripContentMasterId.typeID) {
                            isRoundTripContentMaster = true;
                        }
                    }
                }
                if (headersFootersContainer != null || isRoundTripContentMaster) {
                    boolean isNewContainer = false;
                    // When only the round-trip marker is present, an empty container is created
                    // and flagged as new for the helper.
                    if (headersFootersContainer == null) {
                        headersFootersContainer = new HeadersFootersContainer((short) 63);
                        isNewContainer = true;
                    }
                    master = new HeadersFootersHelper(headersFootersContainer, ms, isNewContainer,
                            isRoundTripContentMaster);
                } else {
                    // With neither record present, the helper comes from the master's context
                    // instead.
                    master = ms.context.getHeaderFooter();
                }
            }

            final HeadersFootersHelper headersFooters = shape.headerFooter;
            if (headersFooters != null) {
                // dateText starts as the formatted date and then serves as the working text for
                // every field kind below, whether date, footer or slide number.
                String dateText = DateFormatter.formatDate(headersFooters.getFormatId2());
                final String userDate = headersFooters.getText(7, headersFooters.container == null ? null
                        : headersFooters.container.getUserDateAtom());

                final String footer = headersFooters.getFooterText();
                final String slideNumber = "" + shape.slideNumber;
                int type = shape.getPlaceholder().getPlaceholderId();

                // Only text containing '*' is treated as a field placeholder; other text takes the
                // else branch.
                if (txt.indexOf("*") != -1) {
                    // update date field, only if the text is the placeholder
                    if (headersFooters.isFlagSet(1, 7) && txt.equals("*") && type == 7) {
                        // With no user date the formatted date stays, unless flag (4, 7) is set,
                        // in which case the raw '*' is kept and blanked later.
                        if (userDate == null) {
                            if (headersFooters.isFlagSet(4, 7)) {
                                dateText = txt;
                            }
                        } else if (!userDate.equals(DateFormatter.formatDate(0)) && headersFooters.getFormatId2() != 0) {
                            dateText = userDate;
                        } else {
                            dateText = txt;
                        }
                        // On a master, a date still unfilled hides the placeholder through the
                        // document flag.
                        if (doc instanceof MasterSlideDocument && dateText.equals("*")) {
                            doc.placeholderHidden = true;
                        }
                    } else {
                        // Non-date placeholders start from the raw text so the later steps can
                        // replace its '*'.
                        dateText = txt;
                    }
                    // update footer field
                    if (headersFooters.isFlagSet(32, 9)) {
                        // The footer is filled only for placeholder type 9 that has footer text.
                        // For example, "Page *" with footer "Acme" becomes "Page Acme".
                        if (type == 9 && (footer != null)) {
                            // only if the text contains placeholder
                            if (doc instanceof MasterSlideDocument && dateText.equals("*") && master.getFooterText() == null) {
                                if (!doc.placeholderHidden) {
                                    dateText = "";
                                }
                            }
                            // dateText can be null here because getText for the user date may
                            // return null.
                            if ((dateText != null) && (dateText.indexOf("*") != -1)) {
                                dateText = dateText.replace("*", footer);
                            }
                        }
                    }
                    // update slide number field
                    if (type == 8) {
                        // Slide number placeholder: when visible, '*' becomes the number, so "*"
                        // on slide 3 gives "3", and text without '*' is replaced by the number
                        // outright; when not visible the text becomes empty.
                        if (headersFooters.isDateVisible()) {
                            if (dateText.indexOf("*") != -1) {
                                dateText = dateText.replace("*", slideNumber);
                            } else {
                                dateText = slideNumber;
                            }
                        } else {
                            dateText = "";
                        }
                    }

                    // A leftover lone '*' or null becomes empty so the raw marker is never shown.
                    if (dateText == null || dateText.equals("*")) {
                        dateText = "";
                    }

                    if (doc instanceof MasterSlideDocument && (master.getFooterText() != null) && omitTitlePlace) {
                        dateText = "";
                    }

                    if (omitTitlePlace && (shape.slideNumber == 1) && txt.equals("*")) {
                        dateText = "";
                    }

                    // check if footer is present
                    if (slideInfo.footerAtom != null) {
                        // When the text body has a footer atom, header/footer flag 8 must be set
                        // or the text is blanked; flag 32 plays the same role for the date field
                        // below.
                        if (!headersFooters.getFlag2(8)) {
                            dateText = "";
                        }
                    }

                    // check if date is present
                    if (slideInfo.dateField != null) {
                        if (!headersFooters.getFlag2(32)) {
                            dateText = "";
                        }
                    }
                    // The filled text replaces txt, and the shape holds it until the unfilled text
                    // is written back near the end.
                    txt = dateText;
                    // Writes the shape under the document's monitor, the same object other code
                    // may lock while reading the shape.
                    synchronized (shape.getDocument()) {
                        shape.setText(txt);
                    }
                } else {
                    // Without a '*', every text type other than 4 returns an empty spannable with
                    // no style spans at all.
                    if (slideInfo.textHeader.getTextType() != 4) {
                        return new GapSpannable("");
                    }
                    // Type 4 text with none of the date, footer or slide number atoms is emptied.
                    if (slideInfo.dateField == null && slideInfo.footerAtom == null && slideInfo.slideNumberAtom == null) {
                        // replace empty text
                        txt = "";
                    }
                }
            }
        }

        // get the text properties
        final StyleBuilder[] styles = slideInfo.styles;

        // Each style run's '*' is replaced with the slide number atom's index formatted through
        // DateFormatter.
        if (slideInfo.slideNumberAtom != null) {
            for (final StyleBuilder element : styles) {
                final String orgStr = element.getText();
                // replace * with slide number
                final String currStr = orgStr.replace("*", DateFormatter.formatDate(slideInfo.slideNumberAtom.getIndex()));
                // Only when a run actually changed is txt re-read from the text body, so unchanged
                // text keeps any field filling done above.
                if (!currStr.equals(orgStr)) {
                    element.setText(currStr);
                    txt = slideInfo.getText();
                }
            }
        }

        final HeadersFootersHelper headersFooters = shape.headerFooter;
        // A footer atom with the date not visible takes an early exit: '*' becomes the slide
        // number and a plain spannable is returned with no style, bullet or link spans.
        if (slideInfo.footerAtom != null && headersFooters != null && !headersFooters.isDateVisible()) {
            txt = slideInfo.getText();
            if (txt.indexOf("*") >= 0) {
                final String replacedTxt = txt.replace("*", Integer.toString(shape.slideNumber));
                return new GapSpannable(replacedTxt);
            }
        }

        final RoundTripHFPlaceholder12 rtHFPlaceholder =
                (RoundTripHFPlaceholder12) shape.getRecord(RecordTypes.RoundTripHFPlaceholder12.typeID);

        // Making the slide number with "RoundTripHFPlaceholder12"
        if (rtHFPlaceholder != null && txt != null &&
        // placeholder id 8 is the slide number
                rtHFPlaceholder.getPlaceholderId() == 8) {
            // Placeholder id 8 from the round-trip record also fills the slide number; for
            // example, "Slide *" on slide 12 becomes "Slide 12".
            if (txt.indexOf("*") != -1) {
                txt = txt.replace("*", Integer.toString(shape.slideNumber));
            }
        }

        // Resetting the offset makes the first line spacing span start at 0 with inclusive flags,
        // so the spans tile the whole string.
        lineSpacingContinueOffset = 0;
        // Create a SpannableString with the plain text of the shape.
        spannableString = new GapSpannable(txt);

        // this.end marks where the last bullet span stopped; runs compare against it so that a
        // line gets only one bullet.
        end = -1;

        // Applying text styles
        for (int i = 0; i < styles.length; i++) {
            // A missing size of -1 becomes 12 only for text type 2; for other types -1 reaches
            // applyParagraphStyle unchanged.
            int fontSize = styles[i].getSize();
            if (fontSize == -1) {
                if (slideInfo.textHeader.getTextType() == 2) {
                    fontSize = 12;
                }
            }
            // Passes the text body length; a length of 1 makes applyParagraphStyle stretch the run
            // to the whole text.
            applyParagraphStyle(spannableString, styles[i], slideInfo.getText().length(), fontSize);
        }

        int type;
        // No text header is treated as type 0, which uses newline breaks.
        if (slideInfo.textHeader == null) {
            type = 0;
        } else {
            type = slideInfo.textHeader.getTextType();
        }

        // Replacing bullet markers
        char[] brkChars = new char[1];
        // Types 0, 5 and 6 turn char 11 into a newline; all other types turn it into a space.
        if ((type == 0) || (type == 6) || (type == 5)) {
            brkChars[0] = '\n';
        } else {
            brkChars[0] = ' ';
        }
        final String newLine = new String(brkChars);
        // Each char 11 is replaced by exactly one character, so indices and existing spans stay
        // aligned and a plain i++ is correct.
        for (int i = 0; i < spannableString.length();) {
            final char ch = spannableString.charAt(i);
            if (ch == 11) {
                spannableString.replace(i, i + 1, newLine);
                // LineBreakSpan marks the replaced position so removeBulletMarkers can put char 11
                // back.
                spannableString.setSpan(new LineBreakSpan(), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i++;
        }

        // Keep the unfilled text in the shape.
        if (!originalText.equals(txt)) {
            // The shape keeps its stored '*' text, while the returned spannable shows the filled
            // version.
            shape.setText(originalText);
        }

        // Make phone numbers clickable.
        final String regexs = "((\\+?)( )?(\\d+)?(//-)?( )?(\\([0-9]{1,5}\\))?( )?(([0-9\\-]{9,})|([0-9]){7,}|([0-9]{3}\\-[0-9]{4})|([0-9]{3}\\-[0-9]{2}\\-[0-9]{2}))((\\s?)x\\d+)?)"
                + "(?<!([0-9]{5}\\-[0-9]{4}))";

        // Links are added in three passes: web-style links first, then phone numbers matched by
        // the pattern with the tel: scheme, then the explicit link ranges stored with the text.
        SlideLinkifyHelper.linkify(spannableString);
        // The pattern matches runs of 7 or more digits, forms such as 123-4567 or 123-45-67, an
        // optional prefix with '+' and an area code in parentheses, and an x extension; the
        // lookbehind rejects matches ending in a 12345-6789 shape.
        SlideLinkifyHelper.linkifyWithPattern(spannableString, Pattern.compile(regexs), "tel:");
        SlideLinkifyHelper.applyLinkRanges(spannableString, slideInfo.getLinkRanges());

        return spannableString;
    }

    /**
     * Main function to be called by the holder.
     */
    public static GapSpannable formatShapeText(HeaderFooterText shape) {

        // Filled inside the lock and returned after it is released.
        GapSpannable spannableString;

        // there is only one instance of this class
        synchronized (INSTANCE) {

            // initialize local vars
            INSTANCE.paragraphRuns = null;
            // Counters and per-level state are cleared so numbering from a previously formatted
            // shape cannot leak into this one.
            Arrays.fill(INSTANCE.autoNumberCounters, 0);
            for (int i = 0; i < 5; i++) {
                Arrays.fill(INSTANCE.autoNumberState[i], 0);
            }
            INSTANCE.prevLevel = 0;
            INSTANCE.prevRunIndex = 0;
            INSTANCE.bulletOffsets = null;
            // Defaults to true until the document atom is read just before building.
            INSTANCE.omitTitlePlace = true;
            // Keep the end of last span.
            INSTANCE.end = -1;

            // assign new shape
            INSTANCE.shape = shape;

            // Read the paragraph formatting runs stored in the programmable tags.
            try {
                // Walks ProgTags, then ProgBinaryTag, then BinaryTagData, then StyleTextProp9Atom;
                // at each step the last matching child wins.
                final DummyPositionSensitiveRecordWithChildren progTags =
                        (DummyPositionSensitiveRecordWithChildren) INSTANCE.shape.getRecord(RecordTypes.ProgTags.typeID);
                if (progTags != null) {
                    DummyPositionSensitiveRecordWithChildren progBinaryTag = null;
                    for (final Record tempRec : progTags.getChildRecords()) {
                        if (tempRec.getRecordType() == RecordTypes.ProgBinaryTag.typeID) {
                            progBinaryTag = (DummyPositionSensitiveRecordWithChildren) tempRec;
                        }
                    }
                    if (progBinaryTag != null) {
                        DummyPositionSensitiveRecordWithChildren binaryTagData = null;
                        for (final Record tempRec : progBinaryTag.getChildRecords()) {
                            if (tempRec.getRecordType() == RecordTypes.BinaryTagData.typeID) {
                                binaryTagData = (DummyPositionSensitiveRecordWithChildren) tempRec;
                            }
                        }
                        if (binaryTagData != null) {
                            for (final Record tempRec : binaryTagData.getChildRecords()) {
                                if (tempRec.getRecordType() == RecordTypes.StyleTextProp9Atom.typeID) {
                                    StyleTextProp9Atom styleTextProp9Atom;
                                    styleTextProp9Atom = (StyleTextProp9Atom) tempRec;
                                    // Autonumber settings indexed by paragraph run index, read
                                    // later through style.getRunIndex().
                                    INSTANCE.paragraphRuns = styleTextProp9Atom.getAutoNumberTypes();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the walk, such as a child that fails the cast, is logged, and
                // formatting goes on with whatever paragraphRuns holds.
                Log.error(e);
            }

            final SlideInfo decode = INSTANCE.shape.getTextBody();
            // Without tag runs, the outline master is searched for the entry belonging to this
            // shape.
            if (decode != null && INSTANCE.paragraphRuns == null) {
                final SlideInfo slideInfo = shape.getTextBody();
                final int textTypeIndex = shape.index;
                final SlideDocument doc = slideInfo.document;
                final int type = slideInfo.textHeader.getTextType();
                final MasterSheet master = doc.getMaster();
                final PptShape[] shapes = doc.getShapes();
                int temp = 0;
                if (shapes != null) {
                    // Counts text shapes of the same text type up to and including this shape's
                    // index, which gives its 1-based position among them.
                    for (int i = 0; i <= textTypeIndex && i < shapes.length; i++) {
                        if (shapes[i] instanceof HeaderFooterText) {
                            final HeaderFooterText headerFooter = (HeaderFooterText) shapes[i];
                            // offset
                            if (headerFooter.getTextBody() != null) {
                                if (headerFooter.getTextBody().textHeader.getTextType() == type) {
                                    temp++;
                                }
                            }
                        }
                    }
                }
                TextPFException9[] paraStyle = null;
                if (master != null && (master instanceof OutlineMasterSheet)) {
                    final OutlineMasterSheet outline = (OutlineMasterSheet) master;
                    final int slideId = doc.slideId;
                    // Turns the position 0-based. For example, shapes 1 and 4 of the same type
                    // give 2 for shape 4, and then 1, so the second matching outline entry is
                    // used.
                    temp--;
                    if (outline.outline != null) {
                        final ArrayList outlineTextPropsHeaderExAtom = outline.outline.getOutlineBullets();
                        // counter counts outline entries that match both the text type and this
                        // slide id, until it reaches this shape's position.
                        for (int i = 0, counter = 0; i < outlineTextPropsHeaderExAtom.size(); i++) {
                            final int tempId = ((OutlineTextPropsHeaderExAtom) outlineTextPropsHeaderExAtom.get(i))
                                    .getSlideId();
                            // Check if the text type & slideId matches
                            if (((OutlineTextPropsHeaderExAtom) outlineTextPropsHeaderExAtom.get(i)).getTextType() == type
                                    && slideId == tempId) {
                                // check if the text type offset & slideId offset matches
                                if (counter == temp) {
                                    final int index1 = i;
                                    // The style text props list is read at the same index as the
                                    // bullets list.
                                    final StyleTextProp9Atom comment =
                                            (StyleTextProp9Atom) outline.outline.getStyleTextProps().get(index1);
                                    paraStyle = comment.getAutoNumberTypes();
                                    break;
                                }
                                counter++;
                            }
                        }
                    }
                }
                if (paraStyle != null) {
                    INSTANCE.paragraphRuns = paraStyle;
                }
            }
            // Check for the omitTitlePlace flag
            INSTANCE.omitTitlePlace = INSTANCE.shape.getDocument().context.documentRecord.getDocumentAtom().getOmitTitlePlace();
            // Builds the text while still holding the lock, because buildParagraphText and
            // applyParagraphStyle use the instance fields.
            spannableString = INSTANCE.buildParagraphText();
        }
        return spannableString;
    }

    /**
     * Returns whether an autonumber counter exists for the given scheme.
     */
    private boolean hasCounter(int scheme) {
        // Guards indexing into the 14 counters; a scheme ordinal outside 0 to 13 leaves the
        // counters untouched.
        return scheme >= 0 && scheme < autoNumberCounters.length;
    }

    /**
     * Returns whether an autonumber state entry exists for the given level.
     */
    private boolean hasLevelState(int level) {
        // Levels 0 to 4 have saved autonumber state; deeper levels are neither saved nor restored.
        return level >= 0 && level < autoNumberState.length;
    }

    /**
     * Applies a hanging indent span to the range, unless one is already present there.
     */
    private static void applyBulletSpan(Spannable spannableString, HangingIndentSpan span, int parStart, int parEnd) {
        // A null span, as for right-aligned text, or an unset bound of -1 adds nothing.
        if (span == null || parStart == -1 || parEnd == -1) {
            return;
        }
        // The first hanging indent in a range wins; later runs overlapping it add no second
        // indent.
        final int spans = spannableString.getSpans(parStart, parEnd, HangingIndentSpan.class).length;
        if (spans > 0) {
            return;
        }
        spannableString.setSpan(span, parStart, parEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Applies the character, paragraph and bullet styles of a style run to the spannableString.
     */
    private void applyParagraphStyle(Spannable spannableString, StyleBuilder style, int outLineTxtLength, int defSize) {

        final int start = style.start;
        int end = style.getEnd();
        // for outline text type
        if (outLineTxtLength == 1) {
            // Outline text, flagged by a total length of 1, stretches this run to the whole text
            // body.
            end = shape.getTextBody().getText().length();
        }

        // Check if the end of the text range exceeds the capacity of the string
        if (end > spannableString.length()) {
            // Clamped because field filling or replacement can leave the string shorter than the
            // stored run end.
            end = spannableString.length();
        }
        // Applying Color. Convert to OS compatible color type.
        final int colour = style.getColour();
        // The stored colour keeps red in the low byte, so channels are swapped into Android ARGB
        // with full alpha. For example, stored 0x0000FF becomes opaque red 0xFFFF0000.
        final int color = Color.argb(255, Color.blue(colour), Color.green(colour), Color.red(colour));
        final ColorFillSpan colorFillSpan = new ColorFillSpan(null, color);
        spannableString.setSpan(colorFillSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Applying style attributes (bold,italic,underline)
        final boolean bold = style.hasFlag(true, 0);
        // Character flag bits 0, 1 and 2 are read as bold, italic and underline.
        final boolean italic = style.hasFlag(true, 1);

        // Bold and italic together need the single BOLD_ITALIC style rather than two separate
        // spans.
        if (bold && italic) {
            final CharacterStyle span = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (bold) {
            final CharacterStyle span = new StyleSpan(android.graphics.Typeface.BOLD);
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (italic) {
            final CharacterStyle span = new StyleSpan(android.graphics.Typeface.ITALIC);
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (style.hasFlag(true, 2)) {
            final CharacterStyle span = new UnderlineSpan();
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Applying Scale X Values.
        final String fontName = style.getFontName();

        // The fontScaleX map, keyed by font name, supplies a horizontal scale only for fonts it
        // lists.
        if (Quickpoint.fontScaleX.containsKey(fontName)) {
            final float scaleValue = ((Float) Quickpoint.fontScaleX.get(fontName)).floatValue();
            spannableString.setSpan(new ScaleXSpan(scaleValue), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Applying Font Face
        spannableString.setSpan(new TypefaceSpan(fontName), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Applying Font Size
        final Paint paint = new Paint();
        // The size always comes from the caller's defSize, which is the run size or the fallback.
        int size = defSize;
        paint.setTextSize(size);
        paint.setFakeBoldText(bold);
        final AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // subscript and superscript
        final AbsoluteSizeSpan superSpan = new AbsoluteSizeSpan((int) (size * .70));
        // A value of -1 counts as 0, so positive values give superscript and negative values below
        // -1 give subscript, each at 70% size. For example, size 20 gives 14.
        int script = style.getIntProp("superscript");
        if (script == -1) {
            script = 0;
        }
        if (script > 0) {
            spannableString.setSpan(new SuperscriptStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(superSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (script < 0) {
            spannableString.setSpan(new SubscriptStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(superSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Apply Alignment.
        int align = style.getProp("alignment");

        // Maps stored alignment to span codes: 1 for right, 2 for center, and 0 for left, justify,
        // distribute, master style and any unknown value.
        switch (align) {
            case 4: // justify
                align = 0;
                break;
            case 3: // distribute
                align = 0;
                break;
            case 2: // right
                align = 1;
                break;
            case 1: // center
                align = 2;
                break;
            case 0: // left
                align = 0;
                break;
            case -1: // Text master style.
                align = 0;
                if (shape.getLayout() == 1) {
                    align = 0;
                }
                break;
            default:
                align = 0;
                break;
        }

        int direction = shape.getTextDirection();
        // Text directions 3, 4 and 5 force code 2 whatever the stored alignment.
        if (direction == 3 || direction == 4 || direction == 5) {
            align = 2;
        }
        spannableString.setSpan(new QoAlignmentSpan(align), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Apply hanging bullets or indents on each line.
        final int currentLevel = style.getLevel();

        if (style.isBullet()) {

            // If the bullet char is not set (-1), use the default bullet character.
            final int charCode = style.getProp("bullet.char");
            // An unset bullet.char of -1 cast to char is 65535, which the next check replaces with
            // U+2022.
            String bulletText = "" + (char) charCode;
            if (bulletText.codePointAt(0) == 65535) {
                bulletText = "\u2022";
            }

            final PptShape parentShape = shape.getParent();

            // The bullet string length.
            final int bulletStringLength = bulletText.length();

            // Bullet Size
            final int bulletSize = style.getProp("bullet.size");

            // Get the bullet color.
            final int bulletColor = style.getProp("bullet.color");
            // The scheme resolves indexed bullet colours and supplies the background used in the
            // contrast fallback.
            final ColorSchemeAtom schemeAtom = style.slide.document.getColorScheme();
            int color2 = bulletColor;
            // A value with its low 24 bits zero is a scheme reference whose top byte is the index,
            // so 0x03000000 reads scheme colour 3; only indexes 0 to 7 are resolved.
            if ((bulletColor % 16777216) == 0) {
                final int schIndex = bulletColor >> 24;
                if (schIndex >= 0 && schIndex <= 7) {
                    color2 = schemeAtom.getColor(schIndex);
                }
            }
            // The background color.
            final int bkgdColor = schemeAtom.getBackgroundColourRGB();

            // Apply color bullets; by default the bullet takes the text color.
            final int textRGBA = style.getColour();
            // By default the bullet takes the text colour, with channels swapped as for the text.
            final int textColor = Color.rgb(Color.blue(textRGBA), Color.green(textRGBA), Color.red(textRGBA));

            int bulletColorCrossPlatform = textColor;
            // The bullet colour overrides the text colour only when it is set, is not -16777216,
            // and paragraph flag 2 is on.
            if (color2 != -1) {
                final int bulletRGB = Color.rgb(Color.blue(color2), Color.green(color2), Color.red(color2));
                if (color2 != -16777216 && style.hasFlag(false, 2)) {
                    // 16777215 maps to Android opaque white (-1) and 0 maps to opaque black
                    // (-16777216).
                    if (color2 == 16777215) {
                        bulletColorCrossPlatform = -1;
                    } else if (color2 == 0) {
                        bulletColorCrossPlatform = -16777216;
                    } else if (bulletRGB != -1 && color2 != bkgdColor) {
                        bulletColorCrossPlatform = bulletRGB;
                    } else if (bkgdColor != -1) {
                        // Pick white or black depending on the background brightness.
                        final int brightness = Color.red(bkgdColor) * 40 + Color.blue(bkgdColor) * 103
                                + Color.green(bkgdColor) * 203;
                        // Weighted background brightness decides the bullet colour: 21062 or less
                        // gives white, more gives black. A black background scores 0 and so gets
                        // white.
                        if (brightness <= 21062) {
                            bulletColorCrossPlatform = -1;
                        } else {
                            bulletColorCrossPlatform = -16777216;
                        }
                    } else {
                        bulletColorCrossPlatform = -16777216;
                    }
                }
            }

            style.getFontName();

            final int fontId = style.getProp("bullet.font");

            // If paragraph runs are not null essentially we need to check for
            // autonumber scheme.
            TextPFException9 paragraphRun = null;

            // Set the indent depending on the bullet offset and text offset
            int indent = 0;
            // A positive ruler offset for the level is scaled by 72/576, that is divided by 8 with
            // truncation, so 400 gives 50; otherwise the level times 50 is used, so level 2 gives
            // 100.
            if (bulletOffsets != null && style.getLevel() >= 0 && style.getLevel() < bulletOffsets.length
                    && bulletOffsets[style.getLevel()] > 0) {
                indent = bulletOffsets[style.getLevel()] * 72 / 576;
            } else {
                indent = style.getLevel() * 50;
            }

            HangingIndentSpan hiSpan = null;

            // Align code 1 is right alignment: no hanging indent span is made, and the bullet gets
            // indent 0.
            if (align == 1) {
                // Right aligned paragraphs can't have hanging indents...
                indent = 0;
            } else {
                hiSpan = new HangingIndentSpan(indent, indent);
            }

            // Current runIndex.
            final int currentRunIndex = style.getRunIndex();

            // A run index past the array clears paragraphRuns for the rest of this shape, so later
            // runs fall back to plain bullets; this also keeps the indexing below in range.
            if (paragraphRuns != null) {
                if (paragraphRuns.length <= currentRunIndex) {
                    paragraphRuns = null;
                }
            }

            // On a level change the scheme counter restarts at 0. When returning to a shallower
            // level whose saved scheme and start number match, the saved count is resumed: after 1
            // and 2 at level 0 and some level 1 items, the next level 0 item continues at 3.
            if (prevLevel != currentLevel) {
                if (paragraphRuns != null && paragraphRuns[currentRunIndex] != null
                        && paragraphRuns[currentRunIndex].getAutoNumberScheme() != null) {
                    paragraphRun = paragraphRuns[currentRunIndex];
                    final short autonumberingScheme = (short) paragraphRun.getAutoNumberScheme().ordinal();
                    if (hasCounter(autonumberingScheme)) {
                        autoNumberCounters[autonumberingScheme] = 0;
                    }
                    if (prevLevel > currentLevel && hasCounter(autonumberingScheme) && hasLevelState(currentLevel)) {
                        if (autoNumberState[currentLevel][2] == autonumberingScheme) {
                            if (autoNumberState[currentLevel][0] == paragraphRun.getAutoNumberStartNumber()) {
                                autoNumberCounters[autonumberingScheme] = autoNumberState[currentLevel][1];
                            }
                        }
                    }
                }
            }

            int bulletStart = start;

            // Apply the span only if the current end doesnot cross the
            // paragraph end.
            if (start < this.end && prevLevel == style.getLevel()) {
                // If this run starts inside a line already bulleted by an earlier run at the same
                // level, bulleting starts where that span ended, so the line keeps one bullet.
                bulletStart = Math.min(this.end, spannableString.length());
            }

            // Character flags of the bullet.
            int charFlags = style.getIntProp("char_flags");
            if (charFlags == -1) {
                charFlags = -1;
            }

            // Each pass of the loop below covers one line, from curEnd to just past its newline,
            // and then moves curEnd to this.end.
            int curEnd = bulletStart;

            // Apply bullet spans to the ranges.
            while (end > this.end && curEnd < end) {
                // Set the bullet visibility
                int readability = 1;
                // Run index 0 passes 4 to the bullet span and every other run passes 1.
                if (style.getRunIndex() == 0) {
                    readability = 4;
                }
                // Only a parent shape of type 0 counts as an auto shape for the bullet span.
                final boolean isAutoShape = parentShape != null && parentShape.getShapeType() == 0;

                // Font spec.
                int fallbackFontId = fontId;
                String fontSpec;

                // Without a font holder the run's fallback font is used; otherwise the bullet font
                // id is looked up, with an unset -1 reading id 0.
                if (style.fontHolder == null) {
                    fontSpec = style.fallbackFont;
                } else {
                    if (fallbackFontId == -1) {
                        fallbackFontId = 0;
                    }
                    fontSpec = style.fontHolder.fontCollection.getFontWithId(fallbackFontId);
                }

                QuickBulletSpan bulletSpan = null;

                // Check if it's an autonumbered bullet.
                if (paragraphRuns != null) {
                    // The autonumber branch needs an entry for this run that has a scheme;
                    // otherwise a character bullet is made.
                    if (paragraphRuns[style.getRunIndex()] != null) {
                        final boolean hasAutonumbering =
                                (paragraphRuns[style.getRunIndex()].getAutoNumberScheme() != null);
                        if (hasAutonumbering) {
                            paragraphRun = paragraphRuns[style.getRunIndex()];
                            // if it a visible bullet token
                            int currentBulletRunIndex = style.getRunIndex();
                            // Captured per line because prevRunIndex and the saved level state are
                            // compared against them below.
                            int currentBulletLevel = style.getLevel();

                            // The paragraph offset in the whole spannable string
                            int currStartValue = curEnd - start;

                            // The number of the autonumbered list item.
                            int number = 0;

                            // number of tokens in this paragraph
                            int newLinOffset = 0;

                            // Finds the next newline in the run's text at or after this line's
                            // offset; a result equal to currStartValue means the line itself is
                            // empty.
                            newLinOffset =
                                    style.slide.getText().substring(style.start,
                                            style.start + style.length).indexOf("\n", currStartValue);

                            // Handle the paragraph formatting runs per line.
                            if (paragraphRuns != null) {
                                // Essentially this is the case where we
                                // have moved to a new paragraph
                                if (!(prevRunIndex == currentBulletRunIndex)) {
                                    // check the state of autonumber scheme of
                                    // previous paragraph.
                                    TextPFException9 paraFormat = paragraphRuns[currentBulletRunIndex];
                                    // A new run index means a new paragraph: the counter restarts,
                                    // and it resumes the saved count when the level is not deeper
                                    // than before and the scheme and start number match.
                                    final short autonumberingScheme = (short) paraFormat.getAutoNumberScheme().ordinal();
                                    if (hasCounter(autonumberingScheme)) {
                                        autoNumberCounters[autonumberingScheme] = 0;
                                    }
                                    if (prevLevel >= currentBulletLevel && hasCounter(autonumberingScheme)
                                            && hasLevelState(currentBulletLevel)) {
                                        if (autoNumberState[currentBulletLevel][2] == autonumberingScheme) {
                                            if (autoNumberState[currentBulletLevel][0] == paraFormat.getAutoNumberStartNumber()) {
                                                autoNumberCounters[autonumberingScheme] =
                                                        autoNumberState[currentBulletLevel][1];
                                            }
                                        }
                                    }
                                }
                            }
                            // get the current paragraphFormatting Run.
                            if (paragraphRuns != null && currentBulletRunIndex < paragraphRuns.length) {
                                if ((paragraphRuns[currentBulletRunIndex].getAutoNumberScheme() != null)) {
                                    // Get the autonumbering scheme
                                    int oldNumber = 0;
                                    final short autonumberingScheme =
                                            (short) paragraphRuns[currentBulletRunIndex].getAutoNumberScheme().ordinal();
                                    if (hasCounter(autonumberingScheme)) {
                                        // A non-empty line advances the counter and shows it. An
                                        // empty line shows counter plus one without advancing, so
                                        // with the counter at 2 it shows 3 and the counter stays
                                        // 2.
                                        if (newLinOffset != currStartValue) {
                                            autoNumberCounters[autonumberingScheme]++;
                                            oldNumber = autoNumberCounters[autonumberingScheme];
                                        } else {
                                            oldNumber = autoNumberCounters[autonumberingScheme];
                                            oldNumber++;
                                        }
                                        // keep a copy of the autonumbering state or the current
                                        // paragraph.
                                        if (hasLevelState(currentBulletLevel)) {
                                            // Saves start number, count and scheme for this level
                                            // so that a later return to the level can resume
                                            // counting.
                                            autoNumberState[currentBulletLevel][0] =
                                                    paragraphRuns[currentBulletRunIndex].getAutoNumberStartNumber();
                                            autoNumberState[currentBulletLevel][1] =
                                                    autoNumberCounters[autonumberingScheme];
                                            autoNumberState[currentBulletLevel][2] = autonumberingScheme;
                                        }
                                    }
                                    // Recording the run index makes later lines of the same run
                                    // skip the new-paragraph reset.
                                    prevRunIndex = currentBulletRunIndex;
                                    number = oldNumber;
                                }
                            }

                            // Create the Autoshapebullet with charFlags
                            bulletSpan =
                                    new QuickBulletSpan(readability, isAutoShape,
                                            bulletColorCrossPlatform, (short) paragraphRun.getAutoNumberScheme().ordinal(),
                                            paragraphRun.getAutoNumberStartNumber(), style.getLevel(),
                                            number, charFlags, bulletSize, indent, size, align != 0);
                        } else {
                            // The default U+2022 bullet drops the font spec and is drawn with a
                            // null font.
                            if (bulletText.codePointAt(0) == 8226) {
                                fontSpec = null;
                            }
                            bulletSpan =
                                    new QuickBulletSpan(readability, isAutoShape,
                                            bulletColorCrossPlatform, bulletText, charFlags, bulletSize, indent, size,
                                            fontSpec, align != 0);
                            // Scheme -1 marks the level as not numbered, so no later restore can
                            // match its saved count.
                            if (hasLevelState(style.getLevel())) {
                                autoNumberState[style.getLevel()][2] = -1;
                            }
                        }
                    } else {
                        if (bulletText.codePointAt(0) == 8226) {
                            fontSpec = null;
                        }
                        bulletSpan =
                                new QuickBulletSpan(readability, isAutoShape,
                                        bulletColorCrossPlatform, bulletText, charFlags, bulletSize, indent, size,
                                        fontSpec, align != 0);
                        if (hasLevelState(style.getLevel())) {
                            autoNumberState[style.getLevel()][2] = -1;
                        }
                    }
                } else {
                    if (bulletText.codePointAt(0) == 8226) {
                        fontSpec = null;
                    }
                    bulletSpan =
                            new QuickBulletSpan(readability, isAutoShape,
                                    bulletColorCrossPlatform, bulletText, charFlags, bulletSize, indent, size, fontSpec,
                                    align != 0);
                    if (hasLevelState(style.getLevel())) {
                        autoNumberState[style.getLevel()][2] = -1;
                    }
                }

                // This store the re-set to set the span.
                int newLineOffset = spannableString.subSequence(curEnd, end).toString().indexOf('\n');
                // Only a span at position 0 is inclusive at its start; elsewhere
                // EXCLUSIVE_INCLUSIVE keeps text inserted at the span start out of it.
                int bullet_flags = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
                if (curEnd != 0) {
                    bullet_flags = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
                }
                // We have only one paragraph. Lets apply hit to the whole
                // tag.
                if (newLineOffset == -1) {
                    // With no newline left in the run, the span runs to the next newline in the
                    // whole string, inclusive, or to the string end.
                    newLineOffset = spannableString.subSequence(curEnd, spannableString.length()).toString().indexOf('\n');
                    if (newLineOffset != -1 && end > this.end) {
                        this.end = newLineOffset + curEnd + 1;
                        spannableString.setSpan(bulletSpan, curEnd, this.end, bullet_flags);
                    } else {
                        if (end > this.end && curEnd < spannableString.length()) {
                            this.end = spannableString.length();
                            spannableString.setSpan(bulletSpan, curEnd, spannableString.length(), bullet_flags);
                        }
                    }
                    prevLevel = style.getLevel();
                } else {
                    // A newline inside the run gives a span through that newline. For example,
                    // curEnd 0 in "ab\ncd" spans 0 to 3 and sets this.end to 3.
                    if (this.end < style.getEnd()) {
                        this.end = newLineOffset + curEnd + 1;
                        spannableString.setSpan(bulletSpan, curEnd, this.end, bullet_flags);
                        prevLevel = style.getLevel();
                    }
                }
                // Clamped so that the next pass never reads past the string.
                curEnd = this.end;
                if (curEnd > spannableString.length()) {
                    curEnd = spannableString.length();
                }
            }

            // Apply hanging indent span.
            if (start < bulletStart && bulletStart < end) {
                // When bulleting resumed after an already bulleted line, the indent is applied in
                // two ranges; applyBulletSpan skips any range that already has one.
                applyBulletSpan(spannableString, hiSpan, start, bulletStart);
                applyBulletSpan(spannableString, hiSpan, bulletStart, this.end);
            } else {
                // Otherwise one indent covers the run start up to the end of the last bullet span.
                applyBulletSpan(spannableString, hiSpan, start, this.end);
            }
        }

        // If there is no bullet present, set the hanging indent
        if (!style.isBullet()) {
            // Non-bullet text is indented only below level 0, using the same ruler formula as
            // bullets.
            if (currentLevel > 0) {

                // set the indent depending on the bullet offset and text offset.
                int indent = 0;
                if (bulletOffsets != null && style.getLevel() >= 0 && style.getLevel() < bulletOffsets.length
                        && bulletOffsets[style.getLevel()] > 0) {
                    indent = bulletOffsets[style.getLevel()] * 72 / 576;
                } else {
                    indent = style.getLevel() * 50;
                }

                // hanging Indent Span.
                HangingIndentSpan hiSpan = null;

                // Right-aligned text gets no hanging indent, as in the bullet case.
                if (align == 1) {
                    // Right aligned paragraphs can't have hanging indents...
                    hiSpan = null;
                } else {
                    hiSpan = new HangingIndentSpan(indent, indent);

                }
                // Apply hanging indent span.
                applyBulletSpan(spannableString, hiSpan, start, end);
            }
        }

        // Line spacing
        int line_spacing_before = style.getProp("spacebefore");

        // Unset spacing values of -1 become 0; the line spacing value is passed on as read.
        if (line_spacing_before == -1) {
            line_spacing_before = 0;
        }

        int line_spacing_after = style.getProp("spaceafter");

        if (line_spacing_after == -1) {
            line_spacing_after = 0;
        }

        int line_spacing = style.getProp("linespacing");

        // Negative spacing values are divided by 8, so -80 becomes -10; positive values pass
        // unchanged.
        if (line_spacing_before < 0) {
            line_spacing_before = (line_spacing_before / 8);
        }

        if (line_spacing_after < 0) {
            line_spacing_after = (line_spacing_after / 8);
        }

        String text = style.getText();
        int offset = start;
        int index = 0;
        // For each newline in the run's text, one span covers from the last spacing offset to just
        // past that newline. Spans therefore tile the string across runs: for "ab\ncd\n" starting
        // at 0 they cover 0 to 3 and 3 to 6.
        while ((index = text.indexOf("\n")) != -1) {
            final LineSpacingSpan lineSpacingSpan =
                    new LineSpacingSpan(line_spacing_before, line_spacing_after, line_spacing, 100, 1.0f);
            offset += index + 1;
            // Only the span starting at 0 is inclusive at its start.
            spannableString.setSpan(lineSpacingSpan, lineSpacingContinueOffset, offset,
                    lineSpacingContinueOffset == 0 ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            lineSpacingContinueOffset = offset;
            // Drops the text through the newline so the next search finds the following one.
            text = text.substring(Math.min(index + 1, text.length()));
        }
        // The run that reaches the string end also covers the tail after the final newline, so the
        // last line gets spacing too.
        if (end == spannableString.length() && lineSpacingContinueOffset != end) {
            LineSpacingSpan lineSpacingSpan =
                    new LineSpacingSpan(line_spacing_before, line_spacing_after, line_spacing, 100, 1.0f);
            offset = spannableString.length();
            spannableString.setSpan(lineSpacingSpan, lineSpacingContinueOffset, offset, lineSpacingContinueOffset == 0
                            ? Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            lineSpacingContinueOffset = offset;
        }
    }

    /**
     * Turns the breaks added by buildParagraphText back into char 11, using the positions marked
     * by LineBreakSpan.
     */
    public static void removeBulletMarkers(GapSpannable spannableString) {

        // The entries are read once up front; each replacement swaps one character for one, so the
        // stored offsets stay valid.
        final SpanEntry[] spanEntries = spannableString.getSpanEntries(LineBreakSpan.class);

        final char[] brkChars = { 11 };

        // Replace it with the placeholder.
        final String newLine = new String(brkChars);
        // Entries covering one character, as set in buildParagraphText, are restored exactly in
        // place.
        for (int i = 0; i < spanEntries.length; i++) {
            spannableString.replace(spanEntries[i].getStart(), spanEntries[i].getEnd(), newLine);
        }
    }
}
