/*
 * Declares a chart frame's formatting, sheet, hierarchy, geometry and timing accessors, and adds
 * default methods mapping anchor-style names onto them: from and to columns and rows read
 * getFrameCount, getDepth, getColumnIndex and getRowCount, and the four offsets read the long
 * getters.
 */
package unnamed;

import java.util.ArrayList;

public interface ChartFrame {
    long getSize();
    boolean isVisible();
    SheetData getSheetModel();
    ChartElementInfo getBorderInfo();
    ColorInfo getFillColors();
    LabelInfo getLabelInfo();
    ChartShadowInfo getShadow();
    boolean isAnchored();
    LineFormat getLineFormat();
    BorderedBox getTextBox();
    ChartFrame getParentFrame();
    void setDepth(int i);
    int getWidth();
    void setTop(int x);
    int getHeight();
    int getColumnIndex();
    int getRowCount();
    void setLeft(int x);
    void setBottom(int y);
    void setWidthValue(int width);
    void setIndex(int actualIndex);
    int getDepth();
    ChartFrame getNextFrame();
    ArrayList getChildren2();
    int getFrameCount();
    long getTimestamp();
    long getDuration();
    long getLength();
    ChartElementInfo getPlotBorder();
    ChartElementInfo getBorder();

    // The anchor names the grid view calls these by: the from and to cells with their offsets,
    // and the size.
    default int getFromColumn() { return getFrameCount(); }

    default int getFromRow() { return getDepth(); }

    default int getToColumn() { return getColumnIndex(); }

    default int getToRow() { return getRowCount(); }

    /**
     * Each offset casts a long to int, keeping only the low 32 bits, so values past
     * Integer.MAX_VALUE wrap.
     */
    default int getFromColumnOffset() { return (int) getSize(); }

    default int getToColumnOffset() { return (int) getTimestamp(); }

    default int getFromRowOffset() { return (int) getDuration(); }

    default int getToRowOffset() { return (int) getLength(); }

    /**
     * Width goes through setIndex and height through setTop, so those setters' implementations
     * decide where each size lands.
     */
    default void setWidth(int width) { setIndex(width); }

    default void setHeight(int height) { setTop(height); }
}
