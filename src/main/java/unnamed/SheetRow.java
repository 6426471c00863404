/*
 * Represents one spreadsheet row. It stores its cells in an object map keyed by 1-based column and
 * keeps a sorted set of 0-based column ids to list them in order. A row is built either for a
 * sheet row number or from a parser, and in the parser case init reads the r, s, ht, customHeight,
 * customFormat, spans and hidden attributes. Cells enter the row through removeCell, which putCell
 * and insertCell call, and leave through addCell. getCells walks the id set and fetches each cell
 * again through findCell.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SheetRow extends RowBase implements ShapeContainer {
   public boolean customFormat;
   public int styleIndex = 0;
   /**
    * -1 means no height was set or read, so getHeightTwips falls back to the sheet default.
    */
   private short rowHeight = -1;
   public boolean customHeight = false;
   /**
    * Comes from the last column of the spans attribute or from setRowNumber; stays -1 until then.
    */
   int lastCellNum = -1;
   public boolean hidden = false;
   // zero-based column ids of the cells held by this row
   private final Set cellIds = new TreeSet();
   /**
    * 1-based row number, used as the address of new cells and as the key under which syncIds
    * registers this row with the sheet.
    */
   private int m_address;
   public int rowIndex;

   public SheetRow(Worksheet sheet, int rowNumber, PropertyBinding binding) {
      super(binding);
      // The row number passed in is 0-based, so both stored values are one higher: 0 becomes 1.
      // getRowNumber subtracts the one again.
      this.m_address = rowNumber + 1;
      this.rowIndex = rowNumber + 1;
      this.setParent(sheet);

      try {
         this.syncIds();
      } catch (IoWrappedException e) {
      }

   }

   public SheetRow(XmlPullParser parser, PropertyBinding binding) {
      super(parser, binding);
   }

   @Override
   public final int getRowNumber() {
      return this.rowIndex - 1;
   }

   @Override
   public final Cell getCell(int column) {
      // Builds a new SheetCell on every call instead of looking one up; the 0-based column becomes
      // 1-based, so column 0 gives cell column 1.
      return new SheetCell(this, this.m_address, column + 1);
   }

   /**
    * Returns null for a null source. Otherwise it copies source into a new cell at the given
    * 0-based column and stores that copy in this row through removeCell.
    */
   @Override
   public final synchronized Cell insertCell(Cell source, int column) {
      Cell cell;
      if(source == null) {
         cell = null;
      } else {
         cell = new SheetCell((SheetCell)source, this, this.m_address, column + 1);
         // Only a copy that still has the sheet's default xf index inherits a style: first the row
         // style's value, then the column format's, so a column format wins when both differ from
         // the default.
         if(cell.getXfIndex() == ((Worksheet)this.parent).getDefaultCellStyleIndex()) {
            if(CellStyleRegistry.getCellStyle(this.styleIndex) != null && CellStyleRegistry.getCellStyle(this.styleIndex).getPhysicalRowCount() != ((Worksheet)this.parent).getDefaultCellStyleIndex()) {
               cell.setXfIndex(CellStyleRegistry.getCellStyle(this.styleIndex).getPhysicalRowCount());
            }

            if(((Worksheet)this.parent).getColumnFormat(column) != null && ((Worksheet)this.parent).getColumnFormat(column).getPhysicalRowCount() != ((Worksheet)this.parent).getDefaultCellStyleIndex()) {
               cell.setXfIndex(((Worksheet)this.parent).getColumnFormat(column).getPhysicalRowCount());
            }
         }

         this.removeCell(cell);
      }

      return cell;
   }

   @Override
   public final CellFormatStyle getStyle() {
      return CellStyleRegistry.getCellStyle(this.styleIndex);
   }

   @Override
   public final synchronized Iterator cellIterator() {
      synchronized(this.cellIds) {
         // Iterates over a fresh list from getCells, so later changes to the row do not reach the
         // iterator.
         return this.getCells().iterator();
      }
   }

   @Override
   public final synchronized List getCells() {
      synchronized(this.cellIds) {
         ArrayList cells = new ArrayList();
         // The TreeSet yields column ids in ascending order, so cells come out left to right; an
         // id with no stored cell is skipped.
         Iterator iterator = this.cellIds.iterator();

         while(iterator.hasNext()) {
            Integer id = (Integer)iterator.next();
            SheetCell cell = (SheetCell)this.findCell(id.intValue());
            if(cell != null) {
               cells.add(cell);
            }
         }

         return cells;
      }
   }

   @Override
   public final short getLastCellNum() {
      return 0;
   }

   @Override
   public final void syncIds() {
      super.syncIds();
      ((Worksheet)this.parent).putRowId(this.m_address, this.m_sharedID);
   }

   @Override
   public final void setRowNumber(int lastCellNum) {
      this.lastCellNum = lastCellNum;
   }

   @Override
   public final synchronized void addCell(Cell cell) {
      if(cell == null) {
         throw new IllegalArgumentException("cell must not be null");
      } else {
         int column = cell.getColumnNumber();
         this.m_objIds.remove(Integer.valueOf(column));
         int id = column - 1;
         if(this.cellIds.contains(Integer.valueOf(id))) {
            this.cellIds.remove(Integer.valueOf(id));
         }

      }
   }

   @Override
   public final void setStyle(CellFormatStyle style) {
      CellStyleRegistry.getInstance().addCellStyle((XfCellStyle) style);
      int index = 0;
      if(style != null) {
         CellStyleRegistry.getInstance();
         index = CellStyleRegistry.getCellStyleIndex((XfCellStyle) style);
      }

      this.customFormat = true;
      this.styleIndex = index;
   }

   @Override
   public final void setHeight(short rowHeight) {
      this.rowHeight = rowHeight;
      this.customHeight = true;
   }

   @Override
   public final boolean isCustomHeight() {
      return this.customHeight;
   }

   @Override
   public final int getFirstCellNum() {
      // Gives 50 when neither a spans value nor setRowNumber has set the field.
      return this.lastCellNum == -1?50:this.lastCellNum;
   }

   @Override
   public final synchronized Cell findCell(int id) {
      SheetCell cell;
      try {
         cell = (SheetCell)this.getObjectById(Integer.valueOf(id + 1));
      } catch (Exception e) {
         Log.error(e);
         cell = null;
      }

      return cell;
   }

   @Override
   public final short getHeightTwips() {
      // With no height set or read (-1), this falls back to the sheet's default row height from
      // getLastCellIndex.
      return this.rowHeight != -1?this.rowHeight:this.getLastCellIndex();
   }

   @Override
   public final synchronized void removeCell(Cell cell) {
      int column = cell.getColumnNumber();
      this.m_objIds.put(column, (SheetCell)cell);
      Set ids = this.cellIds;
      int id = column - 1;
      ids.add(Integer.valueOf(id));
      ((SheetCell)cell).setRow(this);
   }

   @Override
   public final void setHeightTwips(short rowHeight) {
      this.rowHeight = rowHeight;
   }

   @Override
   public final short getLastCellIndex() {
      // A parent that is not a Worksheet throws IllegalStateException instead of giving a height.
      if(!(this.getParent() instanceof Worksheet)) {
         throw new IllegalStateException("XPOIRow has parent of class different from XPOISheet!!");
      } else {
         return((Worksheet)this.parent).getDefaultRowHeightTwips();
      }
   }

   @Override
   public final void putCell(Cell cell) {
      this.removeCell(cell);
      ((SheetCell)cell).setRow(this);
   }

   @Override
   public final void init() {
      super.init();
      if(this.attributes != null && this.attributes.get("r") != null) {
         // r holds the 1-based row number; without it the address set earlier is kept.
         this.m_address = Integer.parseInt((String)this.attributes.get("r"));
      }

      this.rowIndex = this.m_address;
      // A missing s attribute resets the style to index 0.
      if(this.getAttribute("s") != null) {
         if(this.attributes != null) {
            this.styleIndex = Integer.parseInt((String)this.attributes.get("s"));
         }
      } else {
         this.styleIndex = 0;
      }

      if(this.getAttribute("ht") != null && this.attributes != null) {
         // ht is parsed as a double, converted to twips and narrowed to short.
         this.rowHeight = (short) CellReferenceUtil.doubleToTwips(Double.parseDouble((String)this.attributes.get("ht")));
      }

      // customHeight is an xsd:boolean: "1" or "true" sets the flag.
      if(this.getAttribute("customHeight") != null) {
         this.customHeight = XParagraphProperties.isTrueValue(this.getAttribute("customHeight"));
      }

      // The attribute's presence alone sets the flag, whatever its value.
      if(this.getAttribute("customFormat") != null) {
         this.customFormat = true;
      }

      // "spans" has the form "first:last"
      String spans = this.getAttribute("spans");
      if(spans != null) {
         int separator = spans.indexOf(":");
         if(separator != -1) {
            ++separator;
            // Only the part after the colon is used, so spans "1:5" gives lastCellNum 5; a value
            // without a colon is ignored.
            this.lastCellNum = (short) Integer.parseInt(spans.substring(separator));
         }
      }

      String hiddenValue = this.getAttribute("hidden");
      if(hiddenValue != null) {
         // hidden is an xsd:boolean: "1" or "true" hides the row.
         this.hidden = XParagraphProperties.isTrueValue(hiddenValue);
      }

      // clear and syncIds run last, after r is read, so the row is registered with the sheet under
      // the parsed address.
      this.clear();
      this.syncIds();
   }
}
