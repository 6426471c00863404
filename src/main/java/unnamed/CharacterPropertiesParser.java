/*
 * Turns a .doc property modifier list (grpprl) into CharacterProperties. parseProperties walks the
 * bytes with SprmIterator and passes each sprm to applySprm, threading the returned object into
 * the next call. Each call looks up two styles from the style sheet: the style at embeddedLevel,
 * used for resets and position adjustments, and the style at the format's current style index,
 * used to resolve toggle operands. Because that lookup happens on every call, a style-index sprm
 * changes how later toggles in the same list resolve. The order of sprms matters: later sprms
 * overwrite earlier ones, and size adjustments apply to whatever size is already set.
 */
package unnamed;

import org.apache.poi.hwpf.sprm.SprmIterator;
import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;

/**
 * Builds the character properties (CHP) of a .doc run or style from its property modifiers
 * (sprms), resolved against the style sheet.
 */
public final class CharacterPropertiesParser {

    /**
     * Applies one sprm, keyed by its operation number, and returns the properties to carry
     * forward. That is format itself, changed in place, except for operation 51, which returns a
     * new clone. Unknown operations leave format unchanged.
     */
    private static CharacterProperties applySprm(final int embeddedLevel,
                                 final CharacterProperties format, final SprmOperation sprm, StyleSheet ssheet) {

        // An embeddedLevel of -1 means no base style, so an empty CharacterProperties stands in
        // for it.
        final CharacterProperties style = embeddedLevel != -1 ?
                ssheet.getStyle(embeddedLevel)._props : new CharacterProperties();
        CharacterProperties parentStyle;
        // A missing style index, or one the sheet has no style for, makes toggles resolve against
        // an empty CharacterProperties.
        if (format.getStyleIndex() == null ||
                ssheet.getStyle(format.getStyleIndex()) == null) {
            parentStyle = new CharacterProperties();
        } else {
            parentStyle = ssheet.getStyle(format.getStyleIndex())._props;
        }

        // Only operation 51 replaces result; every other case mutates format and returns it.
        CharacterProperties result = format;

        switch (sprm.getOperation()) {
            case 0:
                format.setDeleted(sprm.getOperand() != 0);
                break;
            case 1:
                format.setInserted(sprm.getOperand() != 0);
                break;
            case 2:
                format.setFieldVanish(sprm.getOperand() != 0);
                break;
            case 3:
                // The operand is stored as the picture location, and the run is marked special as
                // well.
                format.setPictureLocation(sprm.getOperand());
                format.setSpecial(true);
                break;
            case 4:
                format.setRevisionAuthor((short) sprm.getOperand());
                break;
            case 5:
                format.setRevisionDate(new DateAndTime(
                        sprm.getGrpprl(), sprm.getGrpprlOffset()));
                break;
            case 6:
                format.setData(sprm.getOperand() != 0);
                break;
            case 8: {
                // Low byte is a flag, the upper bytes hold the charset
                int charset = sprm.getOperand();
                // The charset bits are masked and shifted down: operand 0x00AB01 sets the flag
                // and stores 0xAB.
                format.setCharsetDifferent((charset & 0xFF) != 0);
                format.setCharset((short) ((charset & 0xFFFF00) >>> 8));
                break;
            }
            case 9:
                format.setSpecial(true);
                // Two shorts are read: the symbol font at the operand offset, then the symbol
                // character two bytes later.
                format.setSymbolFont(ByteUtils.readShort(sprm.getGrpprl(),
                        sprm.getGrpprlOffset()));
                format.setSymbolChar(ByteUtils.readShort(sprm.getGrpprl(),
                        sprm.getGrpprlOffset() + 2));
                break;
            case 10:
                format.setOle2(sprm.getOperand() != 0);
                break;
            case 12:
                // The whole operand is kept as the colour, and any nonzero value also turns
                // highlighting on.
                format.setHighlightColor((byte) sprm.getOperand());
                format.setHighlighted(sprm.getOperand() != 0);
                break;
            case 14:
                format.setObjectLocation(sprm.getOperand());
                break;
            case 48:
                // This style index is used by later sprms in the same list to pick parentStyle.
                format.setStyleIndex((short) sprm.getOperand());
                break;
            case 50:
                // Only these ten properties are cleared; fonts, size and every other property keep
                // their current values.
                format.setBold(false);
                format.setItalic(false);
                format.setOutline(false);
                format.setStrike(false);
                format.setShadow(false);
                format.setSmallCaps(false);
                format.setCaps(false);
                format.setHidden(false);
                format.setUnderline((byte) 0);
                format.setColorIndex((byte) 0);
                break;
            case 51: {
                // Reset to the style's properties, keeping the special character flag
                Boolean special;
                try {
                    special = format.getSpecial();
                    // The result is a fresh clone of the base style, so all properties set by
                    // earlier sprms are dropped. If cloning fails, format is returned unchanged.
                    result = (CharacterProperties) style.clone();
                } catch (CloneNotSupportedException e) {
                    return format;
                }
                result.setSpecial(special.booleanValue());
                break;
            }
            case 53:
                // Each toggle operand is resolved by resolveToggle against the value in the
                // format's current style; for example, bold true in that style with operand 0x81
                // gives false.
                format.setBold(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getBold()));
                break;
            case 54:
                format.setItalic(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getItalic()));
                break;
            case 55:
                format.setStrike(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getStrike()));
                break;
            case 56:
                format.setOutline(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getOutline()));
                break;
            case 57:
                format.setShadow(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getShadow()));
                break;
            case 58:
                format.setSmallCaps(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getSmallCaps()));
                break;
            case 59:
                format.setCaps(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getCaps()));
                break;
            case 60:
                format.setHidden(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getHidden()));
                break;
            case 61:
                // Operations 61 and 79 both set the font index, so the later one wins.
                format.setFontIndex((short) sprm.getOperand());
                break;
            case 62:
                format.setUnderline((byte) sprm.getOperand());
                break;
            case 63: {
                // Packed size, size increment and position
                int sizePos = sprm.getOperand();
                // Worked example: operand 0x000418 sets the size to 0x18 = 24 half-points. The
                // next byte is 0x04, which shifts to a step of 2 and raises the size to 28. The
                // position byte is 0, so the position is set to 0. Bit 0x100 is clear, so no
                // adjustment follows.
                int size = sizePos & 0xFF;
                if (size != 0) {
                    format.setFontSize((short) size);
                }
                // Masking with 0xFF00, narrowing to a byte and shifting by 1 keeps the 7-bit step
                // signed, so it runs from -64 to 63.
                byte sizeInc = (byte) ((byte) ((0xFF00 & sizePos) >>> 8) >> 1);
                // The step is applied on top of the size set just above, or on top of an earlier
                // size, and is never allowed below 2. A high byte of 0xFE gives a step of -1,
                // which lowers the size by 2.
                if (sizeInc != 0 && format.getFontSize() != null) {
                    format.setFontSize((short) Math.max(
                            sizeInc * 2 + format.getFontSize(), 2));
                }
                byte position = (byte) ((0xFF0000 & sizePos) >>> 16);
                // A position byte of 128 (0x80) leaves the position unchanged.
                if ((position & 0xFF) != 128) {
                    format.setPosition((short) position);
                }
                // With bit 0x100 set, the size shrinks by 2 when the run is raised or lowered but
                // the base style is not. It grows by 2 when the run returns to position 0 from a
                // base style with a position. The floor is 2 in both cases.
                boolean adjust = (sizePos & 0x100) > 0;
                short stylePosition;
                if (style.getPosition() != null) {
                    stylePosition = style.getPosition();
                } else {
                    stylePosition = 0;
                }
                if (format.getFontSize() != null && adjust && (position & 0xFF) != 128
                        && position != 0 && stylePosition == 0) {
                    format.setFontSize((short) Math.max(format.getFontSize() - 2, 2));
                }
                if (format.getFontSize() != null && adjust && position == 0
                        && stylePosition != 0) {
                    format.setFontSize((short) Math.max(format.getFontSize() + 2, 2));
                }
                break;
            }
            case 64:
                format.setSpacing((short) sprm.getOperand());
                break;
            case 65:
                format.setLanguage((short) sprm.getOperand());
                break;
            case 66:
                format.setColorIndex((byte) sprm.getOperand());
                break;
            case 67:
                //The font size is measured in half-points.
                format.setFontSize((short) sprm.getOperand());
                break;
            case 68: {
                // The operand is read as a signed byte and doubled. For example, operand 0xFF
                // gives -1, which lowers a size of 24 to 22; the result is never below 2.
                byte hpsOffset = (byte) sprm.getOperand();
                if (format.getFontSize() != null) {
                    format.setFontSize((short) Math.max(
                            hpsOffset * 2 + format.getFontSize(), 2));
                }
                break;
            }
            case 69:
                format.setPosition((short) sprm.getOperand());
                break;
            case 70: {
                short stylePosition;
                if (style.getPosition() != null) {
                    stylePosition = style.getPosition();
                } else {
                    stylePosition = 0;
                }
                // This applies the same rule as the adjust bit of operation 63, chosen by whether
                // the operand is nonzero rather than by a position byte.
                if (sprm.getOperand() != 0) {
                    if (stylePosition == 0 && format.getFontSize() != null) {
                        format.setFontSize((short) Math.max(format.getFontSize() - 2, 2));
                    }
                } else if (stylePosition != 0 && format.getFontSize() != null) {
                    format.setFontSize((short) Math.max(format.getFontSize() + 2, 2));
                }
                break;
            }
            case 72:
                format.setVerticalAlignment((byte) sprm.getOperand());
                break;
            case 73:
                // The size is read as a short from the bytes at the operand offset instead of from
                // the operand value.
                format.setFontSize(ByteUtils.readShort(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                break;
            case 74: {
                short dlt = ByteUtils.readShort(sprm.getGrpprl(), sprm.getGrpprlOffset());
                if (format.getFontSize() != null) {
                    // The short is added to the size with a floor of 8. For example, a size of 20
                    // with a delta of -15 gives 5, which becomes 8.
                    format.setFontSize((short) Math.max(
                            dlt + format.getFontSize(), 8));
                }
                break;
            }
            case 75:
                format.setKerning((short) sprm.getOperand());
                break;
            case 77:
                // Font size scaled by a percentage
                if (format.getFontSize() != null) {
                    int percent = sprm.getOperand();
                    // The percentage of the current size is added to it. For example, size 24 with
                    // percent 50 gives 12 + 24 = 36, and percent 100 doubles the size.
                    format.setFontSize((short) ((int) (percent / 100.0f * format.getFontSize())
                            + format.getFontSize()));
                }
                break;
            case 78:
                format.setHyphenation((byte) sprm.getOperand());
                break;
            case 79:
                format.setFontIndex((short) sprm.getOperand());
                break;
            case 80:
                format.setEastAsianFont((short) sprm.getOperand());
                break;
            case 81:
                format.setOtherFont((short) sprm.getOperand());
                break;
            case 83:
                format.setDoubleStrike(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getDoubleStrike()));
                break;
            case 84:
                format.setImprint(sprm.getOperand() != 0);
                break;
            case 85:
                format.setSpecial(sprm.getOperand() != 0);
                break;
            case 86:
                format.setObject(sprm.getOperand() != 0);
                break;
            case 87: {
                byte[] data = sprm.getGrpprl();
                int offset = sprm.getGrpprlOffset();
                // The layout is one byte for the mark, a short for the author at +1, and a date at
                // +3.
                format.setPropertyRevisionMark((short) data[offset]);
                format.setPropertyRevisionAuthor(ByteUtils.readShort(data, offset + 1));
                format.setPropertyRevisionDate(new DateAndTime(data, offset + 3));
                break;
            }
            case 88:
                format.setEmboss(sprm.getOperand() != 0);
                break;
            case 89:
                format.setTextEffect((byte) sprm.getOperand());
                break;
            // Bidi and its bold and italic variants resolve like the other toggles, against the
            // format's current style.
            case 90:
                format.setBidi(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getBidi()));
                break;
            case 92:
                format.setBoldBidi(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getBoldBidi()));
                break;
            case 93:
                format.setItalicBidi(resolveToggle(
                        (byte) sprm.getOperand(), parentStyle.getItalicBidi()));
                break;
            case 94:
                format.setBidiFont((short) sprm.getOperand());
                break;
            case 95:
                format.setBidiLanguage((short) sprm.getOperand());
                break;
            case 97: {
                int size = sprm.getOperand() & 0xFF;
                if (size != 0) {
                    format.setBidiFontSize((short) size);
                }
                break;
            }
            case 98: {
                // The layout is one display byte, an author short at +1 and a date at +3, followed
                // by 32 bytes of revision text starting at +7. The grpprl must therefore hold at
                // least 39 bytes from the offset.
                byte[] revisionText = new byte[32];
                byte[] data = sprm.getGrpprl();
                int offset = sprm.getGrpprlOffset();
                format.setFieldDisplayRevision(data[offset]);
                format.setFieldRevisionAuthor(ByteUtils.readShort(data, offset + 1));
                format.setFieldRevisionDate(new DateAndTime(data, offset + 3));
                System.arraycopy(data, offset + 7, revisionText, 0, 32);
                format.setFieldRevisionText(revisionText);
                break;
            }
            case 99:
                format.setDeletionAuthor((short) sprm.getOperand());
                break;
            case 100:
                format.setDeletionDate(new DateAndTime(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                break;
            case 101:
                format.setLegacyBorder(new BorderCode(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                break;
            case 102:
                format.setLegacyShading(new ShadingInfo(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                break;
            case 109:
                // Operations 65, 109 and 115 all set the language, and 110 and 116 both set the
                // East Asian language, so within one list the last of these wins.
                format.setLanguage((short) sprm.getOperand());
                break;
            case 110:
                format.setEastAsianLanguage((short) sprm.getOperand());
                break;
            case 111:
                format.setCharsetHint((byte) sprm.getOperand());
                break;
            case 112:
                format.setColor(sprm.getOperand());
                break;
            case 113:
                format.setShading(new ShadingDescriptor(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                break;
            case 114:
                // The eight-byte border form is converted by readBorder before BorderCode reads
                // it.
                format.setBorder(readBorder(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                break;
            case 115:
                format.setLanguage((short) sprm.getOperand());
                break;
            case 116:
                format.setEastAsianLanguage((short) sprm.getOperand());
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Starts from empty properties, so a zero-length grpprl yields an empty CharacterProperties.
     * Each iteration takes the object applySprm returns, because operation 51 may replace it.
     */
    public static CharacterProperties parseProperties(final int embeddedLevel,
                                      final byte[] bytes, StyleSheet ssheet) {
        CharacterProperties format = new CharacterProperties();
        SprmIterator bti = new SprmIterator(bytes, 0);
        while (bti.hasNext()) {
            format = applySprm(
                    embeddedLevel, format, bti.next(), ssheet);
        }

        return format;
    }

    /**
     * Reads a border of the eight-byte form (a COLORREF, then line width, type, and space with the
     * shadow and frame flags). The colour of this form has no index in the 16-colour table, so the
     * border keeps the automatic colour.
     */
    private static BorderCode readBorder(byte[] data, int offset) {
        // Rewritten in the four-byte form BorderCode reads: line width, type, then the colour
        // index (left 0) with space, shadow and frame above it.
        // Both forms keep space in bits 0-4, shadow in bit 5 and frame in bit 6 of that byte.
        byte[] brc80 = { data[offset + 4], data[offset + 5], 0, (byte) (data[offset + 6] & 0x7F) };
        // BorderCode reads the rebuilt four bytes from index 0 of the new array.
        return new BorderCode(brc80, 0);
    }

    /**
     * Resolves a toggle operand against a style value. 0 gives false and 1 gives true. 0x80 keeps
     * the style's value and 0x81 inverts it, with a null style value counting as false. Any other
     * operand gives false.
     */
    private static Boolean resolveToggle(
            final byte val, final Boolean orig) {
        boolean origToCompute = false;
        if (orig != null) {
            origToCompute = orig;
        }

        switch (val) {
            case 0:
                return false;

            case 1:
                return true;

            // 0x80 keeps the style's value, 0x81 inverts it
            case (byte) 0x80:
                return origToCompute;
            case (byte) 0x81:
                return !origToCompute;
            default:
                return false;
        }
    }
}
