package unnamed;

import java.io.Serializable;

/**
 * This is Serializable, so every field of an implementation must be serializable or transient.
 */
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
}
