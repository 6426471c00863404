/*
 * Static helpers for the word editor's formatting: they merge character runs into one
 * CharacterFormat for a range, rebuild a paragraph's runs with a new format applied to a range,
 * convert colors to hex strings and color names, map alignment and justification values to names,
 * escape control characters and build layout blocks for a section's elements. Runs arrive as a
 * two-element Object array, char array first and CharacterRun array second, and positions index
 * the char array. Alignment names come from the alignments string array of the running Quickword
 * instance.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.Formatter;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class WordFormatUtils
{
    /**
     * Returned by isImageBackgroundLoadingEnabled; it starts as true.
     */
    private static boolean imageBackgroundLoadingEnabledState = true;

    /**
     * The multiplication is done in int before the division by 100.0, and the cast truncates: 200
     * gives 150, and 3 gives 225 / 100.0 = 2.25, so 2.
     */
    public static int scaleBy75Percent(final int origWidth)
    {
        return (int) (origWidth * 75 / 100.);
    }

    /**
     * Linear search of the alignments array with exact, case-sensitive equals; returns the first
     * matching index, or -1 when nothing matches, including for null. getAlignmentName maps an
     * index back and throws for -1.
     */
    public static int indexOfAlignment(final String align)
    {
        final String[] aligments = Quickword.getInstance().getResources().getStringArray(ResourceHelper.getArrayId("alignments"));
        for (int i = 0; i < aligments.length; i++)
        {
            if (aligments[i].equals(align))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the format of the character before pos: the range is pos - 1 to pos, so the caret
     * takes its neighbour's style; at pos 0 the range is 0 to 0.
     */
    public static CharacterFormat createStyleFromParagraph(final WordParagraph paragraph, final int pos)
    {
        CharacterFormat result = createRangeStyle(ParagraphUtils.getTextAndRuns(paragraph),
                (pos > 0) ? pos - 1 : pos, pos, paragraph.getParagraphProps());

        return result;
    }

    /**
     * @return style for range start, end
     */
    public static CharacterFormat createRangeStyle(final Object[] textAndRuns, final int start, final int end, final XParagraphProperties paragraphProps)
    {
        final CharacterRun[] runs = (CharacterRun[]) textAndRuns[1];
        final int startRunIndex = ParagraphUtils.findRunIndex(runs, start);
        int endRunIndex = ParagraphUtils.findRunIndex(runs, end);

        // if the end index is on the border between two runs, start of selection
        // is on the next run (see findRunIndex), so the range would contain one
        // additional run, which should be excluded
        if (endRunIndex > 0 && endRunIndex > startRunIndex && end == runs[endRunIndex].startAt)
        {
            endRunIndex--;
        }

        CharacterFormat result = null;

        // The loop must run at least once, since result is dereferenced after it; each run's
        // properties become a CharacterFormat, folded into result with CharacterFormat.merge.
        for (int i = startRunIndex; i <= endRunIndex; i++)
        {
            final CharacterFormat runStyle = new CharacterFormat(runs[i].getRunProperties());
            if (result == null)
            {
                result = runStyle;
            }
            else
            {
                result = CharacterFormat.merge(result, runStyle);
            }
        }

        // The paragraph's alignment index is turned into its name from the alignments array and
        // stored through setLanguage on the merged format.
        final int alignLevel = paragraphProps.layoutOptions.leftSpec.qoAlignment;
        result.setLanguage(WordFormatUtils.getAlignmentName(alignLevel));

        return result;
    }

    /**
     * Lowercase hex of i, left-padded with zeros to 6 digits and cut to its last 6: 0xAB gives
     * 0000ab, and 0xFF123456, negative as an int, gives ff123456 and then 123456, so any alpha
     * byte is dropped.
     */
    public static String toHexColor(int i)
    {
        String hexString = Integer.toHexString(i);

        while (hexString.length() < 6)
        {
            hexString = "0" + hexString;
        }

        if (hexString.length() > 6)
        {
            hexString = hexString.substring(hexString.length() - 6);
        }

        return hexString;
    }

    /**
     * Reads the low byte as r, bits 8 to 15 as g and bits 16 to 23 as b. Without swap the output
     * order is b g r, so 0x123456 gives 123456; with swap it is r g b, giving 563412. Digits are
     * uppercase, from toHexByte.
     */
    public static String toHexRgb(final int rgb, final boolean swapRGB)
    {
        final int r = rgb & 0xFF;
        final int g = (rgb & 0xFF00) >> 8;
        final int b = (rgb & 0xFF0000) >> 16;
        final int colorRGB = swapRGB ? r : b;
        final String red = toHexByte(colorRGB);
        final String green = toHexByte(g);
        final String blue = toHexByte(swapRGB ? b : r);

        return red + green + blue;
    }

    /**
     * ESCape (\x) all control chars
     *
     * @return stringBuilder
     */
    public static StringBuilder escapeControlChars(final CharSequence input)
    {
        // Characters below 0x20 become a backslash, x and four lowercase hex digits, left-padded
        // with zeros: 0x1F gives \x001f and a tab gives \x0009; all other characters, backslash
        // included, are copied unchanged.
        final StringBuilder result = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++)
        {
            if (input.charAt(i) < 0x20)
            {
                final String s = Integer.toHexString(input.charAt(i));
                result.append("\\x");

                for (int j = 0; j < 4 - s.length(); j++)
                {
                    result.append("0");
                }
                result.append(s);
            }
            else
            {
                result.append(input.charAt(i));
            }
        }

        return result;
    }

    /**
     * add section elems and handle "spacingAfter"
     */
    public static void addSectionElements(final ArrayList sectionViews, final Quickword wordView, final Document section)
    {
        BlockIdContainer blockContainer;
        WordParagraph paragraph;
        WordTable table;

        // The element count is read once before the loop. Paragraphs that LayoutUtil reports
        // hidden get no layout; tables and block containers are always laid out.
        for (int i = 0, e = section.getElementCount(); i < e; i++)
        {
            final AbstractShape elem = section.getElement(i);
            try
            {
                if (elem instanceof WordParagraph)
                {
                    paragraph = (WordParagraph) elem;
                    if (!LayoutUtil.isHidden(paragraph))
                    {
                        sectionViews.add(LayoutUtil.createParagraphLayout(paragraph, wordView, section, null, null));
                    }
                }
                else if (elem instanceof WordTable)
                {
                    table = (WordTable) elem;
                    final TableLayoutItem tableView = LayoutUtil.createTableLayout(table, wordView, section);
                    // The table's spacing after is put on the paragraph of the last layout added
                    // so far, which is the block before the table because tableView is added only
                    // after this; nothing happens when the list is empty or that block is not a
                    // paragraph layout.
                    final int spacingAfter = LayoutUtil.getSpacingAfterPoints(table, section);
                    if (spacingAfter > 0 && !sectionViews.isEmpty())
                    {
                        final LayoutBlock lastLayout = (LayoutBlock) sectionViews.get(sectionViews.size() - 1);
                        if (lastLayout instanceof ParagraphLayoutItem)
                        {
                            paragraph = ((ParagraphLayoutItem) lastLayout).getParagraph();
                            LayoutUtil.setAfterSpacing(paragraph, spacingAfter);
                        }
                    }
                    sectionViews.add(tableView);
                }
                else if (elem instanceof BlockIdContainer)
                {
                    blockContainer = (BlockIdContainer) elem;
                    sectionViews.add(LayoutUtil.createLayoutBlocks(wordView, blockContainer, section));
                }
            }
            catch (final Exception e1)
            {
                // an element whose layout fails is skipped
                continue;
            }
        }
    }

    public static boolean isFeatureEnabled()
    {
        return EditingMode.isEditingEnabled();
    }

    /**
     * True only for a non-null string with at least one character; whitespace counts as content.
     */
    public static boolean isNotEmpty(final String text)
    {
        return text != null && text.length() > 0;
    }

    /**
     * Generate new CharacterRuns with changed actual values.
     *
     * @return new CharacterRuns
     */
    public static Object[] applyStyleToRange(final Object[] textAndRuns, final int start, final int end,
                                                final CharacterFormat newStyle, final CharacterFormat prevStyle)
    {
        // The returned array reuses the same chars array and holds new cloned runs in three parts:
        // runs before start, styled runs from start to end, and runs after end. For runs starting
        // at 0, 5 and 10 over 15 chars, if findRunIndex gives run 0 for start 3 and run 1 for end
        // 8, the result is run 0 at 0, then run 0 at 3 and run 1 at 5 styled, then run 1 at 8 and
        // run 2 at 10.
        final char[] chars = (char[]) textAndRuns[0];
        final CharacterRun[] runs = (CharacterRun[]) textAndRuns[1];

        final int startRunIndex = ParagraphUtils.findRunIndex(runs, start);
        final int endRunIndex = ParagraphUtils.findRunIndex(runs, end);
        // When start is exactly a run's startAt, that run belongs wholly to the styled part, so
        // the prefix stops one run earlier: with start 5 at run 1, only run 0 is copied before it.
        final boolean splitForStart = startRunIndex > 0 && start == runs[startRunIndex].startAt;

        final ArrayList<CharacterRun> result = new ArrayList<>();

        // With start 0 no prefix is copied at all.
        final boolean keepStart = start > 0;
        if (keepStart)
        {
            final int l = startRunIndex + (splitForStart ? -1 : 0);
            for (int i = 0; i <= l; i++)
            {
                result.add(runs[i].clone());
            }
        }

        // Same rule at the end: when end falls on the start of run endRunIndex, that run is not
        // styled and appears only in the suffix.
        final boolean splitForEnd = endRunIndex > 0 && end == runs[endRunIndex].startAt;
        for (int i = startRunIndex; i <= endRunIndex + (splitForEnd ? -1 : 0); i++)
        {
            final CharacterRun run = runs[i].clone();
            if (i == startRunIndex)
            {
                run.setStartAt(start);
            }

            final XCharacterProperties properties = run.getRunProperties();

            // Only properties that differ between newStyle and prevStyle are written, so each run
            // keeps its own values for the rest; a null bold, italic, underline or strikethrough
            // in newStyle leaves that property untouched.
            if (!newStyle.getFontFace().equals(prevStyle.getFontFace()))
            {
                properties.setStringFontName(newStyle.getFontFace());
            }

            if (newStyle.getFontSize() != prevStyle.getFontSize())
            {
                // setFloatFontSize expects double the font size to be passed.
                properties.setFloatFontSize(newStyle.getFontSize() * 2.0f);
            }

            if (newStyle.getFontColor() != prevStyle.getFontColor())
            {
                properties.setStringFontColor(toHexColor(newStyle.getFontColor()));
            }

            if (newStyle.getHighlightColor() != prevStyle.getHighlightColor())
            {
                // The no-highlight value clears the highlight by writing null; any other value is
                // written as a color name from getColorName.
                properties.setStringHighlightColor(newStyle.getHighlightColor() == CharacterFormat.NO_HIGHLIGHT_COLOR ? null : getColorName(newStyle.getHighlightColor()));
            }

            if (newStyle.getBold() != null && newStyle.getBold() != prevStyle.getBold())
            {
                properties.setBooleanBold(newStyle.getBold());
            }

            if (newStyle.getItalic() != null && newStyle.getItalic() != prevStyle.getItalic())
            {
                properties.setBooleanItalic(newStyle.getItalic());
            }

            if (newStyle.getUnderlined() != null && newStyle.getUnderlined() != prevStyle.getUnderlined())
            {
                // Underline is written as single when set and as an empty string when cleared.
                properties.setStringUnderline(newStyle.getUnderlined() ? "single" : "");
            }

            if (newStyle.getStrikethrough() != null && newStyle.getStrikethrough() != prevStyle.getStrikethrough())
            {
                properties.setBooleanStrike(newStyle.getStrikethrough());
            }

            result.add(run);
        }

        // When end reaches the text's length there is no suffix. Otherwise the suffix begins with
        // a clone of run endRunIndex moved to start at end, so the part of that run after end
        // keeps its old format.
        if (end < chars.length)
        {
            for (int i = endRunIndex; i < runs.length; i++)
            {
                final CharacterRun run = runs[i].clone();
                if (i == endRunIndex)
                {
                    run.setStartAt(end);
                }

                result.add(run);
            }
        }
        return new Object[] {
                chars, result.toArray(new CharacterRun[result.size()])
        };
    }

    /**
     * Snaps one channel: 0 stays 0, 1 to 0xBF become 0x80, and 0xC0 and above become 0xFF;
     * getColorName passes masked values from 0 to 255.
     */
    private static int clampColorChannel(int e)
    {
        return (e >= 0 && e <= 0) ? 0 : (e > 0 && e < 0xc0) ? 0x80 : 0xFF;
    }

    /**
     * The value indexes the alignments array directly, so a value outside its bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getAlignmentName(int value)
    {
        return Quickword.getInstance().getResources().getStringArray(ResourceHelper.getArrayId("alignments"))[value];
    }

    public static boolean isImageBackgroundLoadingEnabled()
    {
        return imageBackgroundLoadingEnabledState;
    }

    /**
     * Maps 0 to 3 to left, right, center and both; any other value gives an empty string.
     */
    public static String getJustificationName(int value)
    {
        String retStr = "";
        switch (value)
        {
            case 0:
                retStr = "left";
                break;
            case 1:
                retStr = "right";
                break;
            case 2:
                retStr = "center";
                break;
            case 3:
                retStr = "both";
                break;
            default:
                break;
        }
        return retStr;
    }

    public static String getColorName(final int color)
    {
        // A color that ColorUtils names auto is retried once with each channel snapped by
        // clampColorChannel and the alpha byte set to 0xFF; a null first name is returned as it
        // is.
        String result = ColorUtils.colorToName(color);
        if (result != null && result.equals("auto")) //NOI18N
        {
            final int r = clampColorChannel(color & 0xFF);
            final int g = clampColorChannel((color & 0xFF00) >> 8);
            final int b = clampColorChannel((color & 0xFF0000) >> 16);
            int newC = 0xFF000000 | r | g << 8 | b << 16;
            result = ColorUtils.colorToName(newC);
            // When the snapped color is still auto, the name comes from the first channel that is
            // 0xFF, tested in the order b, g, r; when none is, auto is returned.
            if (result.equals("auto"))
            { //NOI18N
                if (b == 0xFF)
                {
                    result = "red";
                }
                else if (g == 0xFF)
                {
                    result = "green";
                }
                else if (r == 0xFF)
                {
                    result = "blue";
                }
            }
        }
        return result;
    }

    /**
     * @return hexadecimal string
     */
    private static String toHexByte(final int byteVal)
    {

        // Formats with %x, uppercases and pads a single digit to two: 10 gives A and then 0A.
        // Values above 0xFF give more than two digits; toHexRgb passes only masked bytes.
        StringBuffer buf = new StringBuffer();
        new Formatter(buf).format("%x", byteVal);
        String res = buf.toString().toUpperCase();
        if (res.length() == 1)
        {
            res = "0" + res;
        }

        return res;
    }
}
