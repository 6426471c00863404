package unnamed;

import java.util.ArrayList;

/**
 * Frame of a chart part. Frames link through getParentFrame and getNextFrame, and setters change
 * position and size.
 */
public interface ChartFrame {
    long getSize();
    boolean isVisible();
    Workbook getSheetModel();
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
}
