/*
 * Page-setup values that can be serialized: header, footer, top and bottom margins, page width and
 * height, copy count, paper size code and a byte array. The default anchor getters each return one
 * of these values, so a PageSetup can be passed to code that reads from and to cells and their
 * offsets.
 */
package unnamed;

import java.io.Serializable;

public interface PageSetup extends Serializable
{
    int getHeaderMargin();

    int getFooterMargin();

    int getCopies();

    int getPaperSizeCode();

    void setHeaderMargin(int headerMargin);

    void setFooterMargin(int footerMargin);

    int getTopMargin();

    void setTopMargin(int topMargin);

    int getPageWidth();

    int getPageHeight();

    byte[] getBinaryData();

    void setBottomMargin(int bottomMargin);

    int getBottomMargin();

    // The anchor names the grid view calls these by: the from and to cells with their offsets.
    default int getFromColumn() { return getHeaderMargin(); }
    default int getFromRow() { return getFooterMargin(); }
    default int getToColumn() { return getTopMargin(); }
    default int getToRow() { return getBottomMargin(); }
    default int getFromColumnOffset() { return getPageWidth(); }
    default int getFromRowOffset() { return getPageHeight(); }
    default int getToColumnOffset() { return getCopies(); }
    default int getToRowOffset() { return getPaperSizeCode(); }
    /**
     * Returns the very array that getBinaryData gives, with no copy made in this method.
     */
    default byte[] getImageData() { return getBinaryData(); }
}
