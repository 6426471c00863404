/*
 * Turns a TableRowFormat into one byte array of tokens, and also acts as an Action that moves the
 * sheet selection forward. encodeCellFormat checks the format's properties in a fixed order and
 * adds a token for each one that holds a non-default value. Most tokens are built by
 * FormulaInputHandler.writeToken. The column-layout record is built by hand. concatBytes then
 * joins the collected list using the running size total. The optional ConverterContext is used
 * only to pick between two sets of shading token ids. perform does not use encodeCellFormat; it
 * needs the sheet passed to the second constructor.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CellFormatWriter implements Action {

    private Quicksheet sheet;

    public CellFormatWriter() {
    }

    public CellFormatWriter(Quicksheet quicksheet) {
        this.sheet = quicksheet;
    }

    /**
     * Encodes a table format into a token stream.
     * @param cellFormat format to be encoded
     * @param x         converter context, may be null
     * @return serialized table format.
     */
    public static byte[] encodeCellFormat(TableRowFormat cellFormat, ConverterContext x) {
        // Every token adds its size to streamSize: the value writeToken returns, or the full
        // record length for the hand-built column record. concatBytes at the end needs this total
        // together with the token list.
        int streamSize = 0;
        List tokens = new ArrayList();

        // Scalar properties get a token only when nonzero, so a default format writes nothing for
        // them. The order of these blocks sets the token order in the output, so moving a block
        // changes the bytes produced.
        if (cellFormat.getAutofit() != 0) {
            streamSize += FormulaInputHandler.writeToken((short) 13845, cellFormat.getAutofit(), null, tokens);
        }

        if (cellFormat.getGapHalf() != 0) {
            streamSize += FormulaInputHandler.writeToken((short) -27134, cellFormat.getGapHalf(), null, tokens);
        }

        if (cellFormat.getJustification() != 0) {
            streamSize += FormulaInputHandler.writeToken((short) 21504, cellFormat.getJustification(), null, tokens);
        }

        if (cellFormat.isCantSplit()) {
            // Boolean flags are written only when true, always with operand 1 and no data array.
            streamSize += FormulaInputHandler.writeToken((short) 13315, 1, null, tokens);
        }

        if (cellFormat.isHeaderRow()) {
            streamSize += FormulaInputHandler.writeToken((short) 13316, 1, null, tokens);
        }

        // Six 4-byte borders
        byte[] ptgDataBorderColour = new byte[24];

        // Top border
        cellFormat.getTopBorder().serialize(ptgDataBorderColour, 0);
        // Left border
        cellFormat.getLeftBorder().serialize(ptgDataBorderColour, 4);
        // Bottom border
        cellFormat.getBottomBorder().serialize(ptgDataBorderColour, 8);
        // Right border
        cellFormat.getRightBorder().serialize(ptgDataBorderColour, 12);
        // Horizontal border
        cellFormat.getHorizontalBorder().serialize(ptgDataBorderColour, 16);
        // Vertical border
        cellFormat.getVerticalBorder().serialize(ptgDataBorderColour, 20);

        // Borders always have a value, so the block is only written
        // when it differs from a zero-filled one.
        byte[] zeroFilled = new byte[24];

        // Tokens that carry a data array pass 0 as the operand; the whole 24-byte block goes out
        // as a single token.
        if (!Arrays.equals(ptgDataBorderColour, zeroFilled)) {
            streamSize += FormulaInputHandler.writeToken((short) -10747, 0, ptgDataBorderColour, tokens);
        }

        if (cellFormat.getRowHeight() != 0) {
            streamSize += FormulaInputHandler.writeToken((short) -27641, cellFormat.getRowHeight(), null, tokens);
        }

        if (cellFormat.getCellCount() > 0) {
            short totalCols = cellFormat.getCellCount();

            // Layout: one count byte, then totalCols + 1 shorts of column boundaries, then 20
            // bytes per CellDescriptor. For totalCols = 2 this is 1 + 6 + 40 = 47 bytes.
            byte[] ptgData = new byte[(totalCols + 1) * 2 + 1 + totalCols * 20];
            // Store the total cols
            ptgData[0] = ((byte) totalCols);

            short[] colWidths = cellFormat.getCellWidths();
            // Write first col index so that we can write the rest of indexes
            // easily using a loop.
            short curIndex = cellFormat.getFirstCellPosition();
            // Boundaries are running sums. With first position 100 and widths {50, 70}, the shorts
            // at offsets 1, 3 and 5 hold 100, 150 and 220.
            ByteUtils.writeShort(ptgData, 1, curIndex);

            // For each col
            for (int a = 0; a < colWidths.length; a++) {
                // Compute index
                ByteUtils.writeShort(ptgData, (a + 1) * 2 + 1, ((short) (colWidths[a] + curIndex)));
                // Increment
                curIndex += colWidths[a];
            }

            // CellDescriptor
            CellDescriptor[] TD = cellFormat.getCellDescriptors();

            for (int b = 0; b < TD.length; b++) {
                // Descriptors start right after the last boundary short, at (totalCols + 1) * 2 +
                // 1. With two columns that is offset 7, so the second descriptor starts at 27.
                TD[b].serialize(ptgData, (totalCols + 1) * 2 + 1 + b * 20);
            }

            // Prefix the data with the token id and its length.
            byte[] completeRecord = new byte[ptgData.length + 4];
            System.arraycopy(ptgData, 0, completeRecord, 4, ptgData.length);
            // This record skips writeToken and gets its own 4-byte header: a short token id at
            // offset 0 and a short length at offset 2.
            ByteUtils.writeShort(completeRecord, 0, (short) -10744);
            // Length
            ByteUtils.writeShort(completeRecord, 2, (short) (ptgData.length + 1));

            tokens.add(completeRecord);
            streamSize += completeRecord.length;
        }

        if (cellFormat.isBiDi()) {
            streamSize += FormulaInputHandler.writeToken((short) 22027, 1, null, tokens);
        }

        if (cellFormat.getLayoutType() != 0) {
            streamSize += FormulaInputHandler.writeToken((short) 29706, cellFormat.getLayoutType(), null, tokens);
        }

        // Shading
        ShadingDescriptor[] shadingDescriptor = cellFormat.getShadingDescriptors();

        // Shading is written only when the array is non-null and non-empty and its first
        // descriptor has isSet; later descriptors are not checked.
        if (shadingDescriptor != null && shadingDescriptor.length > 0 && shadingDescriptor[0].isSet) {
            // Later file versions use a different set of shading tokens
            boolean newerVersion;

            // A null context counts as the older format. Only an nFib above 217 selects the newer
            // token ids.
            if ((x != null) && (x.getWordDocument().getFileInformationBlock().getNFib() > 217)) {
                newerVersion = true;
            } else {
                newerVersion = false;
            }

            // Shading is written in up to three tokens
            final int SDD_SIZE = 10;
            final int MAX_DESC1 = 22;
            final int MAX_DESC2 = 44;
            final int MAX_DESC3 = 63;

            // Descriptors are split into chunks of up to 22, 22 and 19. With 50 descriptors, the
            // tokens hold indices 0–21, 22–43 and 44–49, each descriptor taking 10 bytes.
            int nDescriptors = Math.min(shadingDescriptor.length, MAX_DESC1);
            byte[] descriptor1 = new byte[nDescriptors * SDD_SIZE];

            for (int j = 0; j < nDescriptors; j++) {
                shadingDescriptor[j].serialize(descriptor1, j * SDD_SIZE);
            }

            streamSize += FormulaInputHandler.writeToken((short) (newerVersion ? 54896 : 54802), 0, descriptor1, tokens);

            if (shadingDescriptor.length > MAX_DESC1) {
                // This token is built only when there are more than 22 descriptors. It holds
                // indices 22 up to at most 43.
                int nDescriptors2 = Math.min(shadingDescriptor.length, MAX_DESC2) - MAX_DESC1;
                byte[] descriptor2 = new byte[nDescriptors2 * SDD_SIZE];

                for (int j = 0; j < nDescriptors2; j++) {
                    shadingDescriptor[j + MAX_DESC1].serialize(descriptor2, j * SDD_SIZE);
                }

                streamSize += FormulaInputHandler.writeToken((short) (newerVersion ? 54897 : 54806), 0, descriptor2, tokens);
            }

            if (shadingDescriptor.length > MAX_DESC2) {
                // The third token holds indices 44 up to at most 62. No token here writes a
                // descriptor at index 63 or above.
                int nDescriptors3 = Math.min(shadingDescriptor.length, MAX_DESC3) - MAX_DESC2;
                byte[] descriptor3 = new byte[nDescriptors3 * SDD_SIZE];

                for (int j = 0; j < nDescriptors3; j++) {
                    shadingDescriptor[j + MAX_DESC2].serialize(descriptor3, j * SDD_SIZE);
                }

                streamSize += FormulaInputHandler.writeToken((short) (newerVersion ? 54898 : 54796), 0, descriptor3, tokens);
            }
        }

        // Write columns info
        if (cellFormat.getColumnDescriptors() != null) {
            // Each ColumnDescriptor becomes its own 6-byte token: four single bytes (itcFirst,
            // itcLim, grfbrc, ftsWidth) followed by the wWidth short at offset 4.
            ArrayList columnFormatLightweightOS = cellFormat.getColumnDescriptors();

            for (int a = 0; a < columnFormatLightweightOS.size(); a++) {
                ColumnDescriptor cfos = (ColumnDescriptor) columnFormatLightweightOS.get(a);

                byte[] shortData = new byte[6];

                ByteUtils.writeByteAt(shortData, 0, cfos.itcFirst);
                ByteUtils.writeByteAt(shortData, 1, cfos.itcLim);
                ByteUtils.writeByteAt(shortData, 2, cfos.grfbrc);
                ByteUtils.writeByteAt(shortData, 3, cfos.ftsWidth);
                ByteUtils.writeShort(shortData, 4, cfos.wWidth);

                streamSize += FormulaInputHandler.writeToken((short) -10700, 0, shortData, tokens);
            }
        }

        if (cellFormat.getColorSpec() != null) {
            // The colour is packed into 4 bytes: type at offset 0, the value short at offset 1,
            // and offset 3 left at zero. readInt turns these bytes into the token's operand, so no
            // data array is passed.
            byte[] bgColor = new byte[4];
            ColorSpec cs = cellFormat.getColorSpec();
            bgColor[0] = cs.type;
            ByteUtils.writeShort(bgColor, 1, cs.value);

            streamSize += FormulaInputHandler.writeToken((short) -2540, ByteUtils.readInt(bgColor), null, tokens);
        }

        // Positioning gets a token for every value except -16.
        if (-16 != cellFormat.getPositioning()) {
            streamSize += FormulaInputHandler.writeToken((short) 13837, cellFormat.getPositioning(), null, tokens);
        }

        if (cellFormat.getHorizontalPosition() != null) {
            // Positions and text distances are nullable wrappers and get a token only when set.
            // Positions are narrowed with shortValue and distances are passed with intValue.
            streamSize += FormulaInputHandler.writeToken((short) -27634, cellFormat.getHorizontalPosition().shortValue(), null, tokens);
        }

        if (cellFormat.getVerticalPosition() != null) {
            streamSize += FormulaInputHandler.writeToken((short) -27633, cellFormat.getVerticalPosition().shortValue(), null, tokens);
        }

        if (cellFormat.getLeftTextDistance() != null) {
            streamSize += FormulaInputHandler.writeToken((short) -27632, cellFormat.getLeftTextDistance().intValue(), null, tokens);
        }

        if (cellFormat.getTopTextDistance() != null) {
            streamSize += FormulaInputHandler.writeToken((short) -27631, cellFormat.getTopTextDistance().intValue(), null, tokens);
        }

        if (cellFormat.getRightTextDistance() != null) {
            streamSize += FormulaInputHandler.writeToken((short) -27618, cellFormat.getRightTextDistance().intValue(), null, tokens);
        }

        if (cellFormat.getBottomTextDistance() != null) {
            streamSize += FormulaInputHandler.writeToken((short) -27617, cellFormat.getBottomTextDistance().intValue(), null, tokens);
        }

        // Six 8-byte border descriptors
        byte[] ptgDataBorderDescriptors = new byte[48];

        // Top border
        cellFormat.getTopBorderDescriptor().serialize(ptgDataBorderDescriptors, 0);
        // Left border
        cellFormat.getLeftBorderDescriptor().serialize(ptgDataBorderDescriptors, 8);
        // Bottom border
        cellFormat.getBottomBorderDescriptor().serialize(ptgDataBorderDescriptors, 16);
        // Right border
        cellFormat.getRightBorderDescriptor().serialize(ptgDataBorderDescriptors, 24);
        // Horizontal border
        cellFormat.getHorizontalBorderDescriptor().serialize(ptgDataBorderDescriptors, 32);
        // Vertical border
        cellFormat.getVerticalBorderDescriptor().serialize(ptgDataBorderDescriptors, 40);

        // As with the 24-byte colour block, the 48 bytes of border descriptors are written only
        // when at least one byte is nonzero.
        if (!Arrays.equals(ptgDataBorderDescriptors, new byte[48])) {
            streamSize += FormulaInputHandler.writeToken((short) -10733, 0, ptgDataBorderDescriptors, tokens);
        }

        // Each ColorRef takes 4 bytes. Every non-empty side list gives one token, for example 3
        // refs give 12 bytes. Only top, left, bottom and right have such lists here.
        if(!cellFormat.topBorderColorRefs.isEmpty()){
                byte[] ptgData2=new byte[cellFormat.topBorderColorRefs.size()*4];
                for (int i=0; i <cellFormat.topBorderColorRefs.size(); i++){
                        ((ColorRef)cellFormat.topBorderColorRefs.get(i)).serialize(ptgData2, i*4+0);
                }
                streamSize += FormulaInputHandler.writeToken((short) -10726, 0, ptgData2, tokens);
        }

        if(!cellFormat.leftBorderColorRefs.isEmpty()){
                byte[] ptgData2=new byte[cellFormat.leftBorderColorRefs.size()*4];
                for (int i=0; i <cellFormat.leftBorderColorRefs.size(); i++){
                        ((ColorRef)cellFormat.leftBorderColorRefs.get(i)).serialize(ptgData2, i*4+0);
                }
                streamSize += FormulaInputHandler.writeToken((short) -10725, 0, ptgData2, tokens);
        }

        if(!cellFormat.bottomBorderColorRefs.isEmpty()){
                byte[] ptgData2=new byte[cellFormat.bottomBorderColorRefs.size()*4];
                for (int i=0; i <cellFormat.bottomBorderColorRefs.size(); i++){
                        ((ColorRef)cellFormat.bottomBorderColorRefs.get(i)).serialize(ptgData2, i*4+0);
                }
                streamSize += FormulaInputHandler.writeToken((short) -10724, 0, ptgData2, tokens);
        }

        if(!cellFormat.rightBorderColorRefs.isEmpty()){
                byte[] ptgData2=new byte[cellFormat.rightBorderColorRefs.size()*4];
                for (int i=0; i <cellFormat.rightBorderColorRefs.size(); i++){
                        ((ColorRef)cellFormat.rightBorderColorRefs.get(i)).serialize(ptgData2, i*4+0);
                }
                streamSize += FormulaInputHandler.writeToken((short) -10723, 0, ptgData2, tokens);
        }

        // Tokens are joined in the order they were added to the list.
        return FormulaInputHandler.concatBytes(tokens, streamSize);
    }

    @Override
    public final void perform() {
        // With no sheet items the activity finishes. Otherwise selection moves to the next sheet
        // and wraps after the last one: with 3 sheets, index 2 goes to 0 and index 0 goes to 1.
        if (Quicksheet.getSheetItems(sheet).length == 0)
            sheet.finish();
        else
            Quicksheet.selectSheetAt(this.sheet, this.sheet.getActiveSheetIndex() == Quicksheet.getSheetItems(this.sheet).length - 1 ? 0
                    : this.sheet.getActiveSheetIndex() + 1);
    }
}
