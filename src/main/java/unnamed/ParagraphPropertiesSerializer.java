/*
 * Turns a PapxProperties into one byte array of property records. serialize checks properties one
 * at a time and, for each value that is set, calls FormulaInputHandler.writeToken with a short
 * record code, an int operand and an optional byte-array payload. writeToken adds the record to a
 * shared list and returns a count, and these counts are summed for concatBytes, which joins the
 * list at the end. The output order is the order of the checks, and no state is kept between
 * calls.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Writes paragraph properties as property records (split out of CellAnchor.java, which held it).
 */
public final class ParagraphPropertiesSerializer {

    /**
     * Private, so the class is used only through its static method.
     */
    private ParagraphPropertiesSerializer() {
    }

    /**
     * Serializes the paragraph properties as a sequence of property records.
     */
    public static byte[] serialize(PapxProperties properties) {
        // Shared by every writeToken call below; records keep the order in which they are added.
        ArrayList<byte[]> records = new ArrayList<byte[]>();
        // This is the running total of what writeToken returns for each record, handed to
        // concatBytes to size the result.
        int i = 0;
        // A non-null picOffset makes this the only record written, and every other property is
        // ignored. With it null, only non-null properties produce records, in the order of the
        // checks below. If all of them are null, nothing is written and the result is built from
        // an empty list with a length of 0.
        if (properties.picOffset != null) {
            // picOffset is sent as a plain int operand with no payload.
            i += FormulaInputHandler.writeToken((short) 26182, properties.picOffset.intValue(), null, records);
        } else {
            // Justification produces two records carrying the same byte under two codes; for
            // example, justification 1 writes a 9219 record and a 9313 record, each with operand
            // 1.
            if (properties.getJustification() != null) {
                i += FormulaInputHandler.writeToken((short) 9219, properties.getJustification().byteValue(), null, records);
                i += FormulaInputHandler.writeToken((short) 9313, properties.getJustification().byteValue(), null, records);
            }
            if (properties.getKeepLines() != null) {
                // byteValue() keeps only the low 8 bits, so a property value of 200 arrives as the
                // byte -56 and 300 as 44; each one-byte property below narrows the same way.
                i += FormulaInputHandler.writeToken((short) 9221, properties.getKeepLines().byteValue(), null, records);
            }
            if (properties.getKeepWithNext() != null) {
                i += FormulaInputHandler.writeToken((short) 9222, properties.getKeepWithNext().byteValue(), null, records);
            }
            if (properties.getPageBreakBefore() != null) {
                i += FormulaInputHandler.writeToken((short) 9223, properties.getPageBreakBefore().byteValue(), null, records);
            }
            if (properties.getBorderLineStyle() != null) {
                i += FormulaInputHandler.writeToken((short) 9224, properties.getBorderLineStyle().byteValue(), null, records);
            }
            if (properties.getBorderPosition() != null) {
                i += FormulaInputHandler.writeToken((short) 9225, properties.getBorderPosition().byteValue(), null, records);
            }
            if (properties.getListLevel() != null) {
                i += FormulaInputHandler.writeToken((short) 9738, properties.getListLevel().byteValue(), null, records);
            }
            // Unlike the list level, the list format override keeps its full int value.
            if (properties.getListFormatOverride() != null) {
                i += FormulaInputHandler.writeToken((short) 17931, properties.getListFormatOverride().intValue(), null, records);
            }
            if (properties.getNoLineNumbering() != null) {
                i += FormulaInputHandler.writeToken((short) 9228, properties.getNoLineNumbering().byteValue(), null, records);
            }
            if (properties.getSideBySide() != null) {
                i += FormulaInputHandler.writeToken((short) 9220, properties.getSideBySide().byteValue(), null, records);
            }
            if (properties.getNoAutoHyphenation() != null) {
                i += FormulaInputHandler.writeToken((short) 9258, properties.getNoAutoHyphenation().byteValue(), null, records);
            }
            if (properties.getWidowControl() != null) {
                i += FormulaInputHandler.writeToken((short) 9265, properties.getWidowControl().byteValue(), null, records);
            }
            // The 80-suffixed indents and the plain indents below are separate records; when both
            // forms are set, both are written, the 80 group first.
            if (properties.getLeftIndent80() != null) {
                i += FormulaInputHandler.writeToken((short) -31729, properties.getLeftIndent80().intValue(), null, records);
            }
            if (properties.getFirstLineIndent80() != null) {
                i += FormulaInputHandler.writeToken((short) -31727, properties.getFirstLineIndent80().intValue(), null, records);
            }
            if (properties.getRightIndent80() != null) {
                i += FormulaInputHandler.writeToken((short) -31730, properties.getRightIndent80().intValue(), null, records);
            }
            if (properties.getLeftIndent() != null) {
                i += FormulaInputHandler.writeToken((short) -31650, properties.getLeftIndent().intValue(), null, records);
            }
            if (properties.getFirstLineIndent() != null) {
                i += FormulaInputHandler.writeToken((short) -31648, properties.getFirstLineIndent().intValue(), null, records);
            }
            if (properties.getRightIndent() != null) {
                i += FormulaInputHandler.writeToken((short) -31651, properties.getRightIndent().intValue(), null, records);
            }
            if (properties.getLineSpacing() != null) {
                // Line spacing goes through a four-byte buffer and is read back as one int, so it
                // travels as a single int operand like the other records.
                byte[] lineSpacingBytes = new byte[4];
                properties.getLineSpacing().writeTo(lineSpacingBytes);
                i += FormulaInputHandler.writeToken((short) 25618, ByteUtils.readInt(lineSpacingBytes), null, records);
            }
            // Space before and space after are written as full ints, before first.
            if (properties.getSpaceBefore() != null) {
                i += FormulaInputHandler.writeToken((short) -23533, properties.getSpaceBefore().intValue(), null, records);
            }
            if (properties.getSpaceAfter() != null) {
                i += FormulaInputHandler.writeToken((short) -23532, properties.getSpaceAfter().intValue(), null, records);
            }
            // The next six records are one-byte flags in this fixed sequence, each written only
            // when set.
            if (properties.getKinsoku() != null) {
                i += FormulaInputHandler.writeToken((short) 9267, properties.getKinsoku().byteValue(), null, records);
            }
            if (properties.getWordWrap() != null) {
                i += FormulaInputHandler.writeToken((short) 9268, properties.getWordWrap().byteValue(), null, records);
            }
            if (properties.getOverflowPunctuation() != null) {
                i += FormulaInputHandler.writeToken((short) 9269, properties.getOverflowPunctuation().byteValue(), null, records);
            }
            if (properties.getTopLinePunctuation() != null) {
                i += FormulaInputHandler.writeToken((short) 9270, properties.getTopLinePunctuation().byteValue(), null, records);
            }
            if (properties.getAutoSpaceDE() != null) {
                i += FormulaInputHandler.writeToken((short) 9271, properties.getAutoSpaceDE().byteValue(), null, records);
            }
            if (properties.getAutoSpaceDN() != null) {
                i += FormulaInputHandler.writeToken((short) 9272, properties.getAutoSpaceDN().byteValue(), null, records);
            }
            if (properties.getFontAlignment() != null) {
                i += FormulaInputHandler.writeToken((short) 17465, properties.getFontAlignment().intValue(), null, records);
            }
            if (properties.isBackward() || properties.isVertical() || properties.isRotateFont()) {
                // These flags share one int operand: backward is bit value 2, vertical 1 and
                // rotate-font 4. For example, backward plus rotate-font gives 6. The record is
                // written only when at least one flag is set.
                int j = properties.isBackward() ? 2 : 0;
                if (properties.isVertical()) {
                    j |= 1;
                }
                if (properties.isRotateFont()) {
                    j |= 4;
                }
                // With vertical alone set, j is 1; with all three flags set, j is 7.
                i += FormulaInputHandler.writeToken((short) 17466, j, null, records);
            }
            if (properties.getAutoNumberListData() != null) {
                // Records that carry a byte array pass 0 as the int operand and the array as the
                // payload.
                i += FormulaInputHandler.writeToken((short) -14786, 0, properties.getAutoNumberListData(), records);
            }
            // The in-table and row-end flags are independent records, so either can be written
            // without the other.
            if (properties.getInTable() != null) {
                i += FormulaInputHandler.writeToken((short) 9238, properties.getInTable().byteValue(), null, records);
            }
            if (properties.getTableRowEnd() != null) {
                i += FormulaInputHandler.writeToken((short) 9239, properties.getTableRowEnd().byteValue(), null, records);
            }
            if (properties.getTextWrapping() != null) {
                i += FormulaInputHandler.writeToken((short) 9251, properties.getTextWrapping().byteValue(), null, records);
            }
            if (properties.getLocked() != null) {
                i += FormulaInputHandler.writeToken((short) 9264, properties.getLocked().byteValue(), null, records);
            }
            // Absolute position and frame width travel as full ints through intValue().
            if (properties.getAbsoluteX() != null) {
                i += FormulaInputHandler.writeToken((short) -31720, properties.getAbsoluteX().intValue(), null, records);
            }
            if (properties.getAbsoluteY() != null) {
                i += FormulaInputHandler.writeToken((short) -31719, properties.getAbsoluteY().intValue(), null, records);
            }
            if (properties.getFrameWidth() != null) {
                i += FormulaInputHandler.writeToken((short) -31718, properties.getFrameWidth().intValue(), null, records);
            }
            // Each border is reduced by toInt() to a single int operand, in the order top, left,
            // bottom, right, between; an unset side writes no record.
            if (properties.getTopBorder() != null) {
                i += FormulaInputHandler.writeToken((short) 25636, properties.getTopBorder().toInt(), null, records);
            }

            if (properties.getLeftBorder() != null) {
                i += FormulaInputHandler.writeToken((short) 25637, properties.getLeftBorder().toInt(), null, records);
            }

            if (properties.getBottomBorder() != null) {
                i += FormulaInputHandler.writeToken((short) 25638, properties.getBottomBorder().toInt(), null, records);
            }

            if (properties.getRightBorder() != null) {
                i += FormulaInputHandler.writeToken((short) 25639, properties.getRightBorder().toInt(), null, records);
            }

            if (properties.getBetweenBorder() != null) {
                i += FormulaInputHandler.writeToken((short) 25640, properties.getBetweenBorder().toInt(), null, records);
            }

            if (properties.getHorizontalDistanceFromText() != null) {
                i += FormulaInputHandler.writeToken((short) -31697, properties.getHorizontalDistanceFromText().intValue(), null, records);
            }
            if (properties.getVerticalDistanceFromText() != null) {
                i += FormulaInputHandler.writeToken((short) -31698, properties.getVerticalDistanceFromText().intValue(), null, records);
            }
            // The frame height record is written only when a height is set; a minimum-height flag
            // with no height writes nothing.
            if (properties.getFrameHeight() != null) {
                int j = 17451;
                // shortValue() truncates to 16 bits and sign-extends into the int, so a height of
                // 40000 becomes -25536.
                int k = properties.getFrameHeight().shortValue();

                // A positive minimum-height byte sets the top bit of the short; the OR with -32768
                // also sets every higher int bit. Example: height 1440 with minimum height 1 gives
                // k = 1440 | -32768 = -31328, while a minimum height of 0 or null leaves k at
                // 1440.
                if (properties.getFrameMinHeight() != null && properties.getFrameMinHeight().byteValue() > 0) {
                    k |= -32768;
                }
                i += FormulaInputHandler.writeToken((short) j, k, (byte[]) null, records);
            }

            // Shading and drop cap are each packed by their own object into one operand, through
            // toShadingCode and toShort.
            if (properties.getShading() != null) {
                i += FormulaInputHandler.writeToken((short) 17453, properties.getShading().toShadingCode(), null, records);
            }
            if (properties.getDropCap() != null) {
                i += FormulaInputHandler.writeToken((short) 17452, properties.getDropCap().toShort(), null, records);
            }
            // Outline level and the numbering-revision-inserted flag that follows are single-byte
            // records.
            if (properties.getOutlineLevel() != null) {
                i += FormulaInputHandler.writeToken((short) 9792, properties.getOutlineLevel().byteValue(), null, records);
            }

            if (properties.getNumberingRevisionInserted() != null) {
                i += FormulaInputHandler.writeToken((short) 9283, properties.getNumberingRevisionInserted().byteValue(), null, records);
            }

            if ((properties.getPropertyRevisionMark() != null) || (properties.getPropertyRevisionAuthor() != null) || (properties.getPropertyRevisionDate() != null)) {
                // The record is seven bytes: byte 0 holds the mark, bytes 1-2 the author as a
                // short, and bytes 3-6 the date.
                byte[] revisionMarkBytes = new byte[7];
                // Any part left null stays zero in the buffer; for example, with only an author of
                // 5, byte 0 and bytes 3-6 stay zero and bytes 1-2 hold the short written by
                // writeShort.
                if (properties.getPropertyRevisionMark() != null) {
                    revisionMarkBytes[0] = properties.getPropertyRevisionMark().byteValue();
                }
                if (properties.getPropertyRevisionAuthor() != null) {
                    ByteUtils.writeShort(revisionMarkBytes, 1,
                            properties.getPropertyRevisionAuthor().shortValue());
                }
                if (properties.getPropertyRevisionDate() != null) {
                    // The date is written from offset 3, so it has to fit in the four bytes that
                    // remain.
                    properties.getPropertyRevisionDate().serialize(revisionMarkBytes, 3);
                }
                i += FormulaInputHandler.writeToken((short) -14785, 0, revisionMarkBytes,
                        records);
            }
            // The numbering-revision array goes to writeToken as the payload of its record, with 0
            // as the operand.
            if (properties.getNumberingRevision() != null) {
                i += FormulaInputHandler.writeToken((short) -14779, 0, properties.getNumberingRevision(), records);
            }
            // The remaining records cover nested tables and spacing flags; auto space after is
            // written before auto space before.
            if (properties.getTableDepth() != null) {
                i += FormulaInputHandler.writeToken((short) 26185, properties.getTableDepth().byteValue(), null, records);
            }
            if (properties.getInnerTableCell() != null) {
                i += FormulaInputHandler.writeToken((short) 9291, properties.getInnerTableCell().byteValue(), null, records);
            }
            if (properties.getInnerTableRowEnd() != null) {
                i += FormulaInputHandler.writeToken((short) 9292, properties.getInnerTableRowEnd().byteValue(), null, records);
            }
            if (properties.getContextualSpacing() != null) {
                i += FormulaInputHandler.writeToken((short) 9325, properties.getContextualSpacing().byteValue(), null, records);
            }
            if (properties.getAutoSpaceAfter() != null) {
                i += FormulaInputHandler.writeToken((short) 9308, properties.getAutoSpaceAfter().byteValue(), null, records);
            }
            if (properties.getAutoSpaceBefore() != null) {
                i += FormulaInputHandler.writeToken((short) 9307, properties.getAutoSpaceBefore().byteValue(), null, records);
            }
        }
        // i is never recomputed from the list, so each record added above must also have its
        // writeToken count added to i.
        return FormulaInputHandler.concatBytes(records, i);
    }
}
