/*
 * Represents a hyperlink over a rectangular cell range on one sheet. It is built either from a
 * link string and type or from the parsed display, location, ref and id attributes. The parsing
 * constructor turns ref into start and end row and column through CellReferenceUtil, copying the
 * start into the end for a single cell, and records the owning sheet part's id. The size setters
 * move only the end corner and leave the start fixed. setAddress reclassifies the link type from
 * the address text, while setLink does not.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A hyperlink anchored to a sheet range, read through Hyperlink getters: getStartRow,
 * getAlignment, getStartColumn and getFillPattern return startRow, endRow, startCol and endCol.
 */
public final class CellHyperlink extends XmlElement implements Hyperlink {
   /**
    * Link type code: updateLink stores 1, 3 or 4, and the string constructor stores whatever is
    * passed.
    */
   int linkType;
   private String link;
   private String textLabel;
   public String location;
   /**
    * Id of the sheet part the link was parsed from; HyperlinkRegistry compares it when replacing
    * links on the same range.
    */
   public String sheetID;
   public int startRow;
   public int startCol;
   public int endRow;
   public int endCol;
   public String id;

   /**
    * Leaves all four range fields at 0 and sheetID null.
    */
   public CellHyperlink(String link, int linkType) {
      this.linkType = linkType;
      this.link = link;
   }

   public CellHyperlink(XmlPullParser parser, Worksheet worksheet) {
      super(parser);
      String attribute = this.getAttribute("display");
      if (attribute != null) {
         this.textLabel = attribute;
      }

      attribute = this.getAttribute("location");
      if (attribute != null) {
         this.location = attribute;
      }

      attribute = this.getAttribute("ref");
      // sheetID is set whether or not ref exists, so a link without ref keeps a range of 0 to 0
      // but still knows its sheet.
      this.sheetID = worksheet.getSheetPart().getId();
      if (attribute != null) {
         // the reference is either a single cell or a range such as A1:B2
         if (attribute.contains(":")) {
            // The text from stripRangeEnd supplies the start corner, and the text from
            // stripRangeStart supplies the end corner.
            String cellRef = CellReferenceUtil.stripRangeEnd(attribute);
            this.startRow = CellReferenceUtil.rowFromReference(cellRef);
            this.startCol = CellReferenceUtil.columnLetterToIndex(cellRef);
            cellRef = CellReferenceUtil.stripRangeStart(attribute);
            this.endRow = CellReferenceUtil.rowFromReference(cellRef);
            this.endCol = CellReferenceUtil.columnLetterToIndex(cellRef);
         } else {
            this.startRow = CellReferenceUtil.rowFromReference(attribute);
            this.startCol = CellReferenceUtil.columnLetterToIndex(attribute);
            this.endRow = this.startRow;
            this.endCol = this.startCol;
         }
      }

      attribute = this.getAttribute("id");
      if (attribute != null) {
         this.id = attribute;
      }

   }

   @Override
   public final int getStartRow() {
      return this.startRow;
   }

   @Override
   public final String getAddress() {
      return this.link;
   }

   /**
    * Does nothing on null. Otherwise a URL gives type 1, an e-mail address gives 3, and anything
    * else gives 4. getInstance is called before each static check, and its result is not used.
    */
   public final void updateLink(String link) {
      if (link != null) {
         this.link = link;
         LinkHelper.getInstance();
         if (LinkHelper.isUrl(this.link)) {
            this.linkType = 1;
         } else {
            LinkHelper.getInstance();
            if (LinkHelper.isEmail(this.link)) {
               this.linkType = 3;
            } else {
               this.linkType = 4;
            }
         }
      }

   }

   @Override
   public final int getAlignment() {
      return this.endRow;
   }

   @Override
   public final String getLabel() {
      return this.textLabel;
   }

   @Override
   public final void setLabel(String textLabel) {
      this.textLabel = textLabel;
   }

   @Override
   public final int getStartColumn() {
      return this.startCol;
   }

   @Override
   public final void setAddress(String link) {
      if (link != null) {
         this.updateLink(link);
      }
   }

   @Override
   public final int getFillPattern() {
      return this.endCol;
   }

   @Override
   public final int getLinkType() {
      return this.linkType;
   }

   /**
    * Unlike setAddress, this leaves linkType unchanged.
    */
   @Override
   public final void setLink(String link) {
      this.link = link;
   }

   @Override
   public final String toString() {
      return "XPOIHyperLink{startRow=" + this.startRow + ", endRow=" + this.endRow + ", startCol=" + this.startCol + ", endCol=" + this.endCol + ", textLabel='" + this.textLabel + '\'' + ", id='" + this.id + '\'' + ", location='" + this.location + '\'' + ", link='" + this.link + '\'' + ", linkType=" + this.linkType + ", sheetID='" + this.sheetID + '\'' + '}';
   }

   @Override
   public final short getHeight() {
      // Counts the rows inclusively: startRow 3 and endRow 5 give 3, narrowed to short.
      return (short) (this.endRow - this.startRow + 1);
   }

   @Override
   public final void setHeight(short rows) {
      // Keeps startRow and moves endRow: with startRow 3, setHeight(2) makes endRow 4.
      this.endRow = this.startRow + rows - 1;
   }

   @Override
   public final void setWidth(short columns) {
      // Same rule for columns: with startCol 2, setWidth(3) makes endCol 4.
      this.endCol = this.startCol + columns - 1;
   }

   // The range is read from the fields, so nothing more is needed.
   @Override
   public final void update() {
   }

   // The last column of the linked range.
   public final int getEndColumn() {
      return this.endCol;
   }
}
