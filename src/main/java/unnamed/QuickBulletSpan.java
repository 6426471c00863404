/*
 * Paragraph span that draws a list bullet or an auto-number in the leading margin of a paragraph's
 * first line. A bullet is either fixed text with an optional font, or a number that formatNumber
 * builds from a numbering schema, a start index and the item's position. drawLeadingMargin
 * switches the paint to the bullet's colour, size and typeface, measures the bullet into
 * indentWidth, chooses placement from the text's direction, draws, and then restores the paint.
 * getLeadingMargin returns that measured width plus 6, so the margin reflects the last draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.AndroidCharacter;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;

public class QuickBulletSpan extends RelativeSizeSpan implements LeadingMarginSpan
{
    public String text;
    /**
     * Numbering schema for formatNumber; -1 marks a text bullet, and equals, clone and toString
     * branch on it.
     */
    public int autoNumber;
    private boolean rightAligned;
    public int startIndex;
    public int level;
    public int position;
    /**
     * -1 means not in a list, so the width is the plain measured width; list bullets may keep a
     * character count or get extra width.
     */
    private int listId;
    /**
     * Bullet size as a percent of textSize, applied to the paint only while drawing.
     */
    private float sizePercent;
    private int color;
    private boolean fixedWidth;
    /**
     * Starts at 4 and is overwritten on each first-line draw of a non-empty paragraph;
     * getLeadingMargin reads whatever the last draw left.
     */
    private int indentWidth;
    private int indent;
    private float textSize;
    private String fontName;
    private Typeface typeface;

    public int paragraphLevel;

    public QuickBulletSpan(int p_color, int p_autoNumber, int p_startIndex, int p_level, int p_position, int p_percent, int p_indent, int p_textSize, boolean p_rightAligned)
    {
        super(1);
        this.listId = -1;
        this.fixedWidth = false;
        this.indentWidth = 4;
        sizePercent = p_percent;
        color = p_color;
        autoNumber = p_autoNumber;
        startIndex = p_startIndex;
        level = p_level;
        position = p_position;
        indent = p_indent;
        textSize = p_textSize;
        rightAligned = p_rightAligned;
        fontName = "";
        typeface = null;

        if (autoNumber != -1)
        {
            // The shown number is startIndex + position - 1, so start 1 and position 3 give 3; the
            // mirrored form is built again at draw time for right-to-left lines.
            text = formatNumber(p_autoNumber, p_startIndex + p_position - 1, false);
        }
    }

    public QuickBulletSpan(int p_color, String p_text, int p_percent, int p_indent, int p_textSize, String p_fontName, boolean p_rightAligned)
    {
        super(1);
        this.listId = -1;
        this.fixedWidth = false;
        this.indentWidth = 4;
        sizePercent = p_percent;
        color = p_color;
        text = p_text;
        indent = p_indent;
        textSize = p_textSize;
        rightAligned = p_rightAligned;
        fontName = p_fontName;
        // The typeface comes from the font name and stays null when none is loaded, and in that
        // case the paint's own typeface is kept.
        typeface = TypefaceLoader.loadTypeface(fontName);

        // symbol-font private-use characters are mapped back to their plain code point
        if ((text.codePointAt(0) & 0xF000) == 0xF000)
        {
            // Text must be non-empty, because codePointAt(0) throws on an empty string; masking
            // keeps the low 12 bits, so U+F0B7 becomes U+00B7.
            text = "" + (char)(text.codePointAt(0) & 0xFFF);
        }

        // Text bullets set these to -1; level -1 still takes part in equals and hashCode.
        autoNumber = -1;
        startIndex = -1;
        level = -1;
    }

    public QuickBulletSpan(Integer p_listId, boolean p_fixedWidth, int p_color, int p_autoNumber, int p_startIndex, int p_level, int p_position, int p_paraLevel, int p_percent, int p_indent, int p_textSize, boolean p_rightAligned)
    {
        this(p_color, p_autoNumber, p_startIndex, p_level, p_position, p_percent, p_indent, p_textSize, p_rightAligned);
        // p_listId is unboxed here, so a null list id throws NullPointerException.
        this.listId = p_listId.intValue();
        this.fixedWidth = p_fixedWidth;
        paragraphLevel = p_paraLevel;
    }

    public QuickBulletSpan(Integer p_listId, boolean p_fixedWidth, int p_color, String p_text, int p_paraLevel, int p_percent, int p_indent, int p_textSize, String p_fontName, boolean p_rightAligned)
    {
        this(p_color, p_text, p_percent, p_indent, p_textSize, p_fontName, p_rightAligned);
        this.listId = p_listId.intValue();
        this.fixedWidth = p_fixedWidth;
        paragraphLevel = p_paraLevel;
    }

    /**
     * Turns an index into bullet text for a schema, and unknown schemas give an empty string; with
     * rightAligned the punctuation goes before the number, for right-to-left lines.
     */
    public static String formatNumber(int p_schema, int p_index, boolean p_rightAligned)
    {
        String l_text;

        switch (p_schema)
        {
            case 0:
            case 1:
            case 8:
            case 9:
            case 11:
            case 15:
                {
                    int l_rounds = 1;
                    int l_char;

                    // Letter schemas use only the low 8 bits of the index and repeat the letter
                    // past 26: 27 gives two rounds of letter 1, and 52 gives two rounds of letter
                    // 26.
                    if ((0xFF & p_index) > 26)
                    {
                        l_rounds = (0xFF & p_index) / 26 + 1;
                        l_char = (0xFF & p_index) % 26;

                        if (l_char == 0)
                        {
                            --l_rounds;
                            l_char = 26;
                        }
                    }
                    else
                    {
                        l_char = (0xFF & p_index);
                    }

                    // Schemas 0 and 1 end in a dot, schema 8 wraps the letter in parentheses and
                    // the rest end in a closing parenthesis; schemas 8, 9 and 0 are lowercase (96
                    // + 1 is 'a'), the others uppercase (64 + 1 is 'A').
                    boolean l_beforeDot = p_schema == 1 || p_schema == 0;
                    boolean l_wrapped = p_schema == 8;
                    char l_symbol = (char)(l_char + 96);

                    if (p_schema != 8 && p_schema != 9 && p_schema != 0)
                    {
                        l_symbol = (char)(l_char + 64);
                    }

                    l_text = "";

                    for (int i = 0; i < l_rounds; i++)
                    {
                        if (p_rightAligned)
                        {
                            // Each round repeats letter and punctuation: schema 0 with index 28
                            // gives "b.b.", and schema 1 with index 2 gives ".B" mirrored instead
                            // of "B.".
                            l_text = l_text + (l_beforeDot ? "." : "(") + l_symbol + (l_wrapped ? ")" : "");
                        }
                        else
                        {
                            l_text = l_text + (l_wrapped ? "(" : "") + l_symbol + (l_beforeDot ? "." : ")");
                        }
                    }
                }
                break;
            case 2:
                l_text = p_rightAligned ? "(" + p_index : p_index + ")";
                break;
            case 3:
                l_text = p_rightAligned ? "." + p_index : p_index + ".";
                break;
            case 6:
                // Schemas 6 and 7 share the toNumeral text; 6 lowercases it.
                l_text = p_rightAligned ? "." + CharArrayPool.toNumeral((long)p_index).toLowerCase() : CharArrayPool.toNumeral((long)p_index).toLowerCase() + ".";
                break;
            case 7:
                l_text = p_rightAligned ? "." + CharArrayPool.toNumeral((long)p_index) : CharArrayPool.toNumeral((long)p_index) + ".";
                break;
            case 12:
                l_text = "(" + p_index + ")";
                break;

            case 13:
                // Schema 13 has its own glyphs for 1 to 10 only; other indexes fall back to plain
                // digits.
                switch (p_index)
                {
                    case 1:
                        l_text = "①";
                        break;
                    case 2:
                        l_text = "②";
                        break;
                    case 3:
                        l_text = "③";
                        break;
                    case 4:
                        l_text = "④";
                        break;
                    case 5:
                        l_text = "⑤";
                        break;
                    case 6:
                        l_text = "⑥";
                        break;
                    case 7:
                        l_text = "⑦";
                        break;
                    case 8:
                        l_text = "⑧";
                        break;
                    case 9:
                        l_text = "⑨";
                        break;
                    case 10:
                        l_text = "⑩";
                        break;
                    default:
                        l_text = "" + p_index;
                        break;
                }

                break;
            case 14:
                {
                    l_text = "";
                    int l_index = p_index;

                    // Digits are taken least significant first and prepended, so 205 becomes 二零五
                    // followed by a dot; 0 or a negative index gives only the dot.
                    while (l_index > 0)
                    {
                        switch (l_index % 10)
                        {
                            case 0:
                                l_text = "零" + l_text;
                                break;
                            case 1:
                                l_text = new String(Character.toChars(19968)) + l_text;
                                break;
                            case 2:
                                l_text = "二" + l_text;
                                break;
                            case 3:
                                l_text = "三" + l_text;
                                break;
                            case 4:
                                l_text = "四" + l_text;
                                break;
                            case 5:
                                l_text = "五" + l_text;
                                break;
                            case 6:
                                l_text = "六" + l_text;
                                break;
                            case 7:
                                l_text = "七" + l_text;
                                break;
                            case 8:
                                l_text = "八" + l_text;
                                break;
                            case 9:
                                l_text = "九" + l_text;
                                break;
                        }

                        l_index /= 10;
                    }

                    l_text = l_text + ".";
                }
                break;
            default:
                l_text = "";
        }

        return l_text;
    }

    @Override
    public QuickBulletSpan clone()
    {
        // Clone goes through the matching public constructor, so text bullets load their typeface
        // again and numbered ones format again; sizePercent and textSize are cast back to the int
        // the constructors take.
        return autoNumber == -1 ? new QuickBulletSpan(Integer.valueOf(listId), fixedWidth, color, text, paragraphLevel, (int)sizePercent, indent, (int)textSize, fontName, rightAligned) : new QuickBulletSpan(Integer.valueOf(listId), fixedWidth, color, autoNumber, startIndex, level, position, paragraphLevel, (int)sizePercent, indent, (int)textSize, rightAligned);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout)
    {
        // Draws only on a paragraph's first line, and only when that line has characters.
        if (start != end && first)
        {
            int paraFirstOffset = 0;

            int color = p.getColor();
            float textSize = this.textSize;
            float paintTextSize = p.getTextSize();
            Typeface typeface = p.getTypeface();
            p.setColor(this.color);
            p.setTextSize(sizePercent * textSize / 100f);

            if (this.typeface != null)
            {
                p.setTypeface(this.typeface);
            }

            int lineNumber = -1;

            // The layout does not pass the line index, so the line is found by matching its
            // baseline.
            for (int i = 0; i < layout.getLineCount(); i++)
            {
                if (baseline == layout.getLineBaseline(i))
                {
                    lineNumber = i;
                    break;
                }
            }

            // For centred or opposite alignment, the bullet moves to where the line actually
            // starts, so a line left of 120 shifts it 120 right.
            if (layout.getParagraphAlignment(lineNumber) != Layout.Alignment.ALIGN_NORMAL)
            {
                paraFirstOffset = (int)layout.getLineLeft(lineNumber) - paraFirstOffset;
            }

            // Fixed-width list bullets keep this character count as their width; every other case
            // overwrites it with a measured width below.
            indentWidth = this.text.length();

            if (listId != -1)
            {
                if (!fixedWidth)
                {
                    // Proportional list bullets over 170% get extra room from the character count:
                    // length 2 at 200% with listId 1 adds 2 * 100 / 20 = 10 pixels.
                    indentWidth = (int)(p.measureText(this.text) + (sizePercent > 170f ? indentWidth * (sizePercent - 100f) / (float)(listId * 20) : 0f));
                }
            }
            else
            {
                indentWidth = (int)p.measureText(this.text);
            }

            // Right-aligned bullets end 6 pixels before the indent, and the others start at it.
            float xPos = indent - (rightAligned ? indentWidth + 6 : 0) + paraFirstOffset;
            // Bullets over 150% are lowered by half the base text size, and the others by 2
            // pixels.
            float yPos = baseline + (sizePercent > 150f ? textSize / 2f : 2f);
            char[] charArray = new char[end - start];
            TextUtils.getChars(text, start, end, charArray, 0);
            byte[] directionality = new byte[ArrayUtils.idealByteArraySize(end - start)];
            AndroidCharacter.getDirectionalities(charArray, directionality, end - start);
            boolean isRtl = false;

            // the first strong character decides the direction
            for (int i = 0; i < directionality.length; ++i)
            {
                if (directionality[i] == Character.DIRECTIONALITY_RIGHT_TO_LEFT)
                {
                    isRtl = true;
                    break;
                }

                if (directionality[i] == Character.DIRECTIONALITY_LEFT_TO_RIGHT)
                {
                    isRtl = false;
                    break;
                }
            }

            if (isRtl)
            {
                String bulletText = this.text;

                if (autoNumber != -1)
                {
                    // The mirrored number is used for this draw only.
                    bulletText = formatNumber(autoNumber, startIndex + position - 1, true);
                }

                // On right-to-left lines the bullet is drawn at the line's right edge, and the
                // indent and the alignment offset are not used.
                c.drawText(bulletText, layout.getLineRight(lineNumber), yPos, p);
            }
            else
            {
                c.drawText(this.text, xPos, yPos, p);
            }

            // Colour, typeface and text size are restored from the paint's earlier values.
            p.setTextSize(paintTextSize);
            p.setColor(color);
            p.setTypeface(typeface);
        }
    }

    @Override
    public boolean equals(Object p_other)
    {
        QuickBulletSpan bullet;

        if (!(p_other instanceof QuickBulletSpan))
        {
            return false;
        }
        else
        {
            bullet = (QuickBulletSpan)p_other;
        }

        // Numbered bullets match on schema, start and level, so different positions in one list
        // compare equal; text bullets match on text and level.
        if (autoNumber != -1)
        {
            return autoNumber == bullet.autoNumber && startIndex == bullet.startIndex && level == bullet.level;
        }
        else
        {
            // Text is compared by content.
            return TextUtils.equals(text, bullet.text) && level == bullet.level;
        }
    }

    @Override
    public int hashCode()
    {
        // level is compared in both branches of equals, so equal bullets share it.
        return level;
    }

    @Override
    public int getLeadingMargin(boolean first)
    {
        // Adds a 6-pixel gap after the bullet; before any draw this gives 4 + 6 = 10.
        return indentWidth + 6;
    }

    @Override
    public String toString()
    {
        return autoNumber != -1 ? "QPBulletSpan:  autoSchema:" + autoNumber + "; level:" + level + "; position:" + position + "; startsWith:" + startIndex : "QPBulletSpan:  text:" + text + "; level:" + level;
    }

    @Override
    public void updateMeasureState(TextPaint p_ds)
    {
        super.updateMeasureState(p_ds);
    }
}
