/*
 * Decodes a run of table property records from a byte array into a TableRowFormat. parseCellFormat
 * walks the records with a RecordReader, keeps those of type 5 and dispatches on the operation
 * code. Scalar operands go straight to setters, while other operations read structures (borders,
 * cell boundaries and descriptors, shading, border colours) from the record's data at its offset.
 * Two private helpers share state with the format: parseShading grows and fills its
 * shading-descriptor array from a fixed base slot, and setColumnWidths grows the width and
 * descriptor arrays and overwrites a range of widths. Later records overwrite or extend what
 * earlier ones set, so record order matters.
 */
package unnamed;

import com.qo.logger.Log;

/**
 * Decodes encoded table formats (split out of CellFormatReader.java, which held it).
 */
public final class TableFormatReader {

    /**
     * Only static methods; never instantiated.
     */
    private TableFormatReader() {
    }

        /**
         * Parses an encoded table format.
         * @param stream stream that should be decoded
         * @param ofs starting offset
         * @return table format
         */
        public static TableRowFormat parseCellFormat(byte[] stream, int ofs){
                // A fresh format for each call; any field no record touches keeps the
                // TableRowFormat default.
                TableRowFormat cellFormat=new TableRowFormat();
                // Reading starts at ofs and continues until the reader reports no further record.
                RecordReader reader=new RecordReader(stream, ofs);
                while (reader.hasNext()){
                        Record2 record=reader.next();
                        // Records of any other type are passed over with no effect on the format.
                        if (record.getType() == 5){
                                switch (record.getOperation()){
                                case 0:
                                        // The operand is narrowed to short, so bits above the low
                                        // 16 are dropped.
                                        cellFormat.setJustification(
                                                        (short)record.getOperand());
                                        break;
                                case 1:
                                        cellFormat.setLeftOffset(record.getOperand());
                                        break;
                                case 2:
                                        cellFormat.setGapHalf(record.getOperand());
                                        break;
                                case 3:
                                        // Any non-zero operand counts as true; operations 4 and 11
                                        // treat theirs the same way.
                                        cellFormat.setCantSplit(record.getOperand() != 0);
                                        break;
                                case 4:
                                        cellFormat.setHeaderRow(record.getOperand() != 0);
                                        break;
                                case 5: {
                                        // Six 4-byte compact borders lie back to back in this
                                        // order: top, left, bottom, right, then the horizontal and
                                        // vertical inside borders, 24 bytes in all.
                                        byte[]stream2=record.getData();
                                        int ofs2=record.getOffset();
                                        CompactBorder cr=new CompactBorder(stream2, ofs2);
                                        cellFormat.setTopBorder(cr);
                                        ofs2+=4;

                                        cr=new CompactBorder(stream2, ofs2);
                                        cellFormat.setLeftBorder(cr);
                                        ofs2+=4;

                                        cr=new CompactBorder(stream2, ofs2);
                                        cellFormat.setBottomBorder(cr);
                                        ofs2+=4;

                                        cr=new CompactBorder(stream2, ofs2);
                                        cellFormat.setRightBorder(cr);
                                        ofs2+=4;

                                        cr=new CompactBorder(stream2, ofs2);
                                        cellFormat.setHorizontalBorder(cr);
                                        ofs2+=4;

                                        cr=new CompactBorder(stream2, ofs2);
                                        cellFormat.setVerticalBorder(cr);
                                        break;
                                }
                                case 7:
                                        // The operand is stored unchanged, as with operations 1,
                                        // 2, 16, 17, 21, 30 and 31.
                                        cellFormat.setRowHeight(record.getOperand());
                                        break;
                                case 8: {
                                        //here, we parse the column/row table data
                                        byte[] tdc=record.getData();
                                        int ofs8=record.getOffset();
                                        // The first data byte is the cell count as a signed byte,
                                        // so a count above 127 reads negative and the record is
                                        // skipped by the next check.
                                        byte nColumns=tdc[ofs8];
                                        // Skips a negative count or data too short for the count
                                        // byte plus nColumns+1 two-byte boundaries: with ofs8 0
                                        // and 3 columns, 0 + 3*2 + 3 = 9 must not exceed the
                                        // length.
                                        if (nColumns < 0 || nColumns * 2 + 3 + ofs8 > tdc.length) {
                                                break;
                                        }
                                        // n+1 boundaries bracket n cells, so the array has one
                                        // more slot than there are cells.
                                        short[] colWidthsAfter=new short[nColumns+1];
                                        CellDescriptor[] TD=new CellDescriptor[nColumns];
                                        // Count, boundary array and descriptor array are set on
                                        // the format before they are filled; the boundary array is
                                        // replaced by per-cell widths further down.
                                        cellFormat.setCellCount((short)nColumns);
                                        cellFormat.setCellWidths(colWidthsAfter);
                                        cellFormat.setCellDescriptors(TD);

                                        // Boundary i is the 2-byte value at ofs8 + 1 + 2i, just
                                        // after the count byte.
                                        for (int i = 0; i <nColumns; i++)
                                                {colWidthsAfter[i] =
                                                              ByteUtils.readShort(tdc, i * 2 + 1 + ofs8);
                                        }

                                        // Descriptors are read only when the end of the boundary
                                        // table lies before the record size less 6, measured from
                                        // the same offset.
                                        boolean acceptCellInfo=
                                                                ((nColumns + 1) * 2 + 1 + ofs8 <
                                                                 record.getSize() + ofs8 - 6);
                                        // --- read CellDescriptor
                                        for (int i = 0; i < nColumns; i++)
                                                {if (acceptCellInfo &&
                                                        ((nColumns + 1) * 2 + 1 +
                                                         i * 20 + ofs8 + 20 <= tdc.length) ){
                                                        // Descriptor i is 20 bytes long and starts 20i bytes
                                                        // after the boundary table; when acceptCellInfo is
                                                        // false, or a descriptor would run past the data,
                                                        // that slot gets a default descriptor instead.
                                                        TD[i] = CellDescriptor.read(tdc,
                                                                (nColumns + 1) * 2 + 1 +
                                                                i * 20 + ofs8);
                                                }
                                                else
                                                        TD[i] = new CellDescriptor();
                                        }
                                        //end of each col

                                        colWidthsAfter[nColumns] =
                                                        ByteUtils.readShort(tdc, nColumns * 2 +
                                                        1 + ofs8);

                                        // Turns boundaries into widths as differences of
                                        // neighbours: boundaries 0, 1440, 2880 give widths 1440
                                        // and 1440, and a first cell position of 0.
                                        short[] colWidthsBefore=new short[nColumns];
                                        cellFormat.setFirstCellPosition(colWidthsAfter[0]);
                                        for(int i=0;i<nColumns;i++){
                                                        colWidthsBefore[i]=
                                                (short)(colWidthsAfter[i+1]-colWidthsAfter[i]);
                                        }

                                        // Replaces the boundary array set earlier, so afterwards
                                        // the format holds n widths, not n+1 boundaries.
                                        cellFormat.setCellWidths(colWidthsBefore);
                                        break;
                                }
                                case 9:
                                        try {
                                                byte[] tds9=record.getData();
                                                int ofs9=record.getOffset();
                                                // The byte just before the data holds the payload
                                                // length in bytes, read signed; each compact
                                                // descriptor takes 2 bytes, so a length of 6 gives 3
                                                // descriptors.
                                                short size=(short)tds9[ofs9-1];
                                                CompactShadingDescriptor[] shd=new CompactShadingDescriptor[size>>1];
                                                for(int i=0;i<size;i+=2){
                                                        shd[i>>1]=new CompactShadingDescriptor(tds9, ofs9+i);
                                                }
                                                // Replaces any compact descriptors an earlier record
                                                // stored.
                                                cellFormat.setCompactShadingDescriptors(shd);
                                        } catch (Throwable e) {
                                                // Any exception or error while reading is logged and
                                                // leaves the format's previous compact descriptors
                                                // in place.
                                                Log.error("Error getting table shading descriptor", e);
                                        }
                                        break;
                                case 11:
                                        cellFormat.setBiDi(record.getOperand() != 0);
                                        break;
                                case 12:
                                case 114:
                                        // Operations 12 and 114 fill the shared shading-descriptor
                                        // array from slot 44, 22 and 113 from slot 22, and 18 and
                                        // 112 from slot 0, so the three groups occupy separate
                                        // parts of one array.
                                        parseShading(record, cellFormat, 44);
                                        break;
                                case 13:
                                        // A single byte read from the data, not the operand.
                                        cellFormat.setPositioning(record.getData()[record.getOffset()]);
                                        break;
                                case 14:
                                        // The 2-byte value at the data offset, boxed; operation 15
                                        // reads the vertical position the same way.
                                        cellFormat.setHorizontalPosition(Short.valueOf(ByteUtils.readShort(record.getData(), record.getOffset())));
                                        break;
                                case 15:
                                        cellFormat.setVerticalPosition(Short.valueOf(ByteUtils.readShort(record.getData(), record.getOffset())));
                                        break;
                                case 16:
                                        cellFormat.setLeftTextDistance(Integer.valueOf(record.getOperand()));
                                        break;
                                case 17:
                                        cellFormat.setTopTextDistance(Integer.valueOf(record.getOperand()));
                                        break;
                                case 18:
                                case 112:
                                        parseShading(record, cellFormat, 0);
                                        break;
                                case 19: {
                                        byte[] tds=record.getData();
                                        int ofs3=record.getOffset();
                                        // Same order as operation 5, but with 8-byte border
                                        // descriptors, 48 bytes in all.
                                        BorderDescriptor td=new BorderDescriptor(tds, ofs3);
                                        cellFormat.setTopBorderDescriptor(td);
                                        ofs3+=8;

                                        td=new BorderDescriptor(tds, ofs3);
                                        cellFormat.setLeftBorderDescriptor(td);
                                        ofs3+=8;

                                        td=new BorderDescriptor(tds, ofs3);
                                        cellFormat.setBottomBorderDescriptor(td);
                                        ofs3+=8;

                                        td=new BorderDescriptor(tds, ofs3);
                                        cellFormat.setRightBorderDescriptor(td);
                                        ofs3+=8;

                                        td=new BorderDescriptor(tds, ofs3);
                                        cellFormat.setHorizontalBorderDescriptor(td);
                                        ofs3+=8;

                                        td=new BorderDescriptor(tds, ofs3);
                                        cellFormat.setVerticalBorderDescriptor(td);
                                        break;
                                }
                                case 20:
                                        // Parsed from the data at the record's offset and replaces
                                        // any earlier colour spec.
                                        ColorSpec cs= new ColorSpec(record.getData(), record.getOffset());
                                        cellFormat.setColorSpec(cs);
                                        break;
                                case 21:
                                        cellFormat.setAutofit(record.getOperand());
                                        break;
                                case 22:
                                case 113:
                                        parseShading(record, cellFormat, 22);
                                        break;
                                case 26: {
                                        byte[]stream5=record.getData();
                                        int ofs5=record.getOffset();

                                        // One 4-byte colour per cell, limited by the current cell
                                        // count and stopping where the data ends; entries are
                                        // appended, so a repeated record lengthens the list.
                                        for(int i=0;i<cellFormat.getCellCount() && i*4+ofs5+4 <= stream5.length; i++){
                                                ColorRef cr5=new ColorRef(stream5, i*4+ofs5);
                                                cellFormat.topBorderColorRefs.add(cr5);
                                        }
                                        break;
                                }
                                case 27: {
                                        byte[]stream4=record.getData();
                                        int ofs4=record.getOffset();

                                        // Same as operation 26, for the left border colours.
                                        for(int i=0;i<cellFormat.getCellCount() && i*4+ofs4+4 <= stream4.length; i++){
                                                ColorRef cr4=new ColorRef(stream4, i*4+ofs4);
                                                cellFormat.leftBorderColorRefs.add(cr4);
                                        }
                                        break;
                                }
                                case 28: {
                                        byte[]stream6=record.getData();
                                        int ofs6=record.getOffset();

                                        // Same again, for the bottom border colours.
                                        for(int i=0;i<cellFormat.getCellCount() && i*4+ofs6+4 <= stream6.length; i++){
                                                ColorRef cr6=new ColorRef(stream6, i*4+ofs6);
                                                cellFormat.bottomBorderColorRefs.add(cr6);
                                        }
                                        break;
                                }
                                case 29: {
                                        byte[]stream7=record.getData();
                                        int ofs7=record.getOffset();

                                        // Same again, for the right border colours.
                                        for(int i=0;i<cellFormat.getCellCount() && i*4+ofs7+4 <= stream7.length; i++){
                                                ColorRef cr7=new ColorRef(stream7, i*4+ofs7);
                                                cellFormat.rightBorderColorRefs.add(cr7);
                                        }
                                        break;
                                }
                                case 30:
                                        cellFormat.setRightTextDistance(Integer.valueOf(record.getOperand()));
                                        break;
                                case 31:
                                        cellFormat.setBottomTextDistance(Integer.valueOf(record.getOperand()));
                                        break;
                                case 33: {
                                        // first cell index, new cell count and cell width are packed into one value
                                        int packed=record.getOperand();
                                        // The top byte is the first cell index, the third byte the
                                        // new cell count and the low 16 bits the width: 0x02030168
                                        // gives index 2, count 3, width 360. A top byte of 0x80 or
                                        // more shifts in sign bits, gives a negative index and
                                        // makes setColumnWidths leave the format unchanged.
                                        cellFormat.field_33_1_first_cell_index=(~0xffffff & packed)>>24;
                                        cellFormat.field_33_2_new_cell_count=(0xff0000 & packed)>>16;
                                        cellFormat.field_33_3_cell_width=packed & 0xffff;
                                        // Stored in the format's fields first, so the packed parts
                                        // stay readable after the widths are set.
                                        setColumnWidths(cellFormat, cellFormat.field_33_1_first_cell_index,
                                                        cellFormat.field_33_2_new_cell_count,
                                                        cellFormat.field_33_3_cell_width);
                                        break;
                                }
                                case 34:
                                case 35: {
                                        // Here the third byte is an end index, and the count is
                                        // that minus the first index: 0x010400F0 gives first 1,
                                        // count 4 - 1 = 3, width 240; an end below the first gives
                                        // a negative count, which setColumnWidths ignores.
                                        int timForStandard=record.getOperand();
                                        int colFirstCell1=timForStandard>>24;
                                        int nNewCells1=((timForStandard &
                                                        0x00ff0000)>>16)-colFirstCell1;
                                        int cellWidth1=timForStandard & 0x0000ffff;
                                        setColumnWidths(cellFormat, colFirstCell1,
                                                        nNewCells1,
                                                        cellWidth1);
                                        break;
                                }
                                case 52:
                                        // TableRowFormat reads this record's payload itself,
                                        // starting at the record's offset.
                                        cellFormat.addColumnDescriptor(record.getData(), record.getOffset());
                                        break;
                                default:
                                        // Other operation codes are skipped.
                                        break;
                        }
                }
        }
        // Empty input, or input with no type-5 records, returns the default format.
        return cellFormat;
}

    /**
     * Adds shading descriptors to the format's array starting at slot ofs, keeping entries earlier
     * calls stored elsewhere in it.
     */
    private static void parseShading(Record2 rec, TableRowFormat cf, int ofs) {
        try {
            byte[] stream = rec.getData();
            int p = rec.getOffset();
            // The byte before the data is the payload length, read unsigned and divided by 10
            // bytes per descriptor: 30 gives 3 descriptors, and 35 also gives 3.
            short sddl_size = (short) ((stream[p - 1] & 0xFF) / 10);
            ShadingDescriptor[] shd = cf.getShadingDescriptors();

            // A new array of exactly ofs + count slots is made when none exists or the current one
            // is no longer than that; otherwise the current array is reused.
            if ((shd == null) || (shd.length <= sddl_size + ofs)) {
                shd = new ShadingDescriptor[sddl_size + ofs];
            }

            // Moves the earlier entries into the new array at the same indexes; when the array was
            // reused, this copies it onto itself with no change.
            if (cf.getShadingDescriptors() != null) {
                for (int i = 0; i < cf.getShadingDescriptors().length; i++) {
                    shd[i] = cf.getShadingDescriptors()[i];
                }
            }

            // Descriptor i is read 10i bytes past the data offset into slot ofs + i: with ofs 22
            // and 3 descriptors, slots 22 to 24 are filled.
            for (int i = 0; i < sddl_size; i++) {
                shd[ofs + i] = new ShadingDescriptor(stream, i * 10 + p);
            }

            // Stored even when the count was 0, in which case the array may only have been
            // resized.
            cf.setShadingDescriptors(shd);
        } catch (Exception e) {
            // Any exception is logged, and the format keeps the array it had before this call.
            Log.error("ShadingDescriptor2000 error by POI", e);
        }
    }

    /**
                 * Sets the column widths on the cell format.
                 * @param cf CellFormat to set the column widths into.
                 * @param startIndex index of the first column to set
                 * @param newColumns number of columns
                 * @param colWidth width given to each of these columns
                 */
                private static void setColumnWidths(TableRowFormat cf, int startIndex, int newColumns, int colWidth) {
                        // Set only when the descriptor array is created or grown, so that only
                        // then are empty slots filled.
                        boolean createNewCellDescs=false;

                        // A negative start or count leaves widths, cell count and descriptors
                        // untouched.
                        if(startIndex < 0 || newColumns < 0){
                                return;
                        }

                        // With no widths yet, the array covers exactly 0..start+count-1 and the
                        // cell count follows its length; columns before start keep width 0.
                        if(cf.getCellWidths()==null){
                                cf.setCellWidths(new short[newColumns+startIndex]);
                                cf.setCellCount((short)cf.getCellWidths().length);
                        }else{
                                // A too-short array is grown to start+count with its existing
                                // widths kept; a longer one keeps its size and cell count.
                                if(cf.getCellWidths().length<startIndex+newColumns){
                                        short[] chc=new short[startIndex+newColumns];
                                        System.arraycopy(cf.getCellWidths(), 0, chc, 0, cf.getCellWidths().length);
                                        cf.setCellWidths(chc);
                                        cf.setCellCount((short)cf.getCellWidths().length);
                                }
                        }

                        // Every column in the range gets the same width, narrowed to short: start
                        // 1, count 2, width 240 sets widths[1] and widths[2] to 240.
                        for (int i = startIndex; i < startIndex+newColumns; i++)
                                {cf.getCellWidths()[i] = (short) colWidth;
                        }

                        // The descriptor array is kept at least as long as the width array, so
                        // every width has a descriptor slot.
                        if(cf.getCellDescriptors() == null){
                                cf.setCellDescriptors(new CellDescriptor[cf.getCellWidths().length]);
                                createNewCellDescs=true;
                        }else{
                                //grow the CellDescriptor array if it is
                                //too small
                                if(cf.getCellDescriptors().length <
                                   cf.getCellWidths().length){
                                        CellDescriptor[] chcd=cf.getCellDescriptors();
                                        cf.setCellDescriptors(new CellDescriptor[cf
                                                                  .getCellWidths()
                                                                  .length]);
                                        System.arraycopy(chcd, 0, cf.getCellDescriptors(),
                                                        0, chcd.length);
                                        createNewCellDescs=true;
                                }
                        }

                        // Fills only the null slots with default descriptors, so descriptors read
                        // earlier keep their values.
                        if(createNewCellDescs){
                                for(int i=0;i<cf.getCellDescriptors(). length;i++){
                                        if(cf.getCellDescriptors()[i]==null)
                                                cf.getCellDescriptors()[i]=
                                                        new CellDescriptor();
                                }
                        }
        }
}
