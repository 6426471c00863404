/*
 * Builds a toolbox with Font, Align and Color tabs and turns edits made in them into font and fill
 * changes for the sheet. Font edits arrive in onStyleChanged. Color picks arrive in
 * onBoundsChanged through a GridBounds used as a plain holder, whose top carries the font color
 * and whose bottom carries the fill color. Both paths build a FontInfo, standalone for an
 * XlsxWorkbook and through the workbook otherwise, and pass it with the set of changed attributes
 * to styleListener. styleListener must be assigned before any edit arrives.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.toolbox.QOAlignControl;
import com.qo.android.quickcommon.toolbox.QOColorControl;
import com.qo.android.quickcommon.toolbox.QOGEDFontControl;
import com.qo.android.quickcommon.toolbox.QOToolbox;
import com.qo.android.quicksheet.Quicksheet;

import java.util.HashSet;
import java.util.Set;

public final class StylesToolbox extends ToolboxPanel implements GridRefreshListener, GridBoundsChangeListener, StyleChangeListener
{
    private boolean initialized = false;

    private QOToolbox stylesToolbox;
    private View fontView;
    public QOGEDFontControl fontControl;
    public QOAlignControl alignControl;
    public QOColorControl colorControl;

    private Quicksheet sheet;
    /**
     * Receives every change this toolbox produces; this class never assigns it.
     */
    public SheetChangeListener styleListener;
    public WorksheetController sheetController;

    /**
     * Tabs are added in the order Font, Align, Color, all using the same tab layout.
     */
    public StylesToolbox(Quicksheet appRef, int style)
    {
        sheet = appRef;
        sheetController = sheet.getGridControl().getSheetModel();
        stylesToolbox = QOToolbox.create(appRef, style, null, false);
        LayoutInflater inflater = LayoutInflater.from(appRef.getBaseContext());

        int viewId = ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_font_view");
        fontView = inflater.inflate(viewId, null);
        fontControl = new QOGEDFontControl(fontView);

        String name = appRef.getString(ResourceHelper.getStringId("tbl_toolbox_font"));
        viewId = ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_styles_tab");
        stylesToolbox.addTab("Font", name, viewId, fontView);

        TextFormatState fontData = new TextFormatState();
        fontData.fontNames = sheet.getResources().getStringArray(ResourceHelper.getArrayId("font_faces"));
        String[] fontSizesStr = sheet.getResources().getStringArray(ResourceHelper.getArrayId("font_sizes"));
        int[] fontSizesInt = new int[fontSizesStr.length];
        // Each font size entry is parsed as an integer, so a non-numeric entry throws
        // NumberFormatException while the toolbox is being built.
        for (int f = 0; f < fontSizesStr.length; f++)
        {
            fontSizesInt[f] = Integer.parseInt(fontSizesStr[f]);
        }
        fontData.fontSizes = fontSizesInt;
        fontControl.setFontData(fontData);
        fontControl.setListener(this);

        viewId = ResourceHelper.getLayoutId("styles_toolbox_align_view");
        alignControl = (QOAlignControl)inflater.inflate(viewId, null);
        name = appRef.getString(ResourceHelper.getStringId("ged_toolbox_align"));
        viewId = ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_styles_tab");
        stylesToolbox.addTab("Align", name, viewId, alignControl);
        IntBox alignData = new IntBox();
        // Alignment starts at 1; alignment picks go straight to the grid control rather than
        // through this class.
        alignData.value = 1;
        alignControl.setAlignData(alignData);
        alignControl.setListener(appRef.getGridControl());

        viewId = ResourceHelper.getLayoutId("styles_toolbox_color_view");
        colorControl = (QOColorControl)inflater.inflate(viewId, null);
        colorControl.setListener(this);

        name = appRef.getString(ResourceHelper.getStringId("tbl_toolbox_color"));
        viewId = ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_styles_tab");
        stylesToolbox.addTab("Color", name, viewId, colorControl);
        // The GridBounds fields hold the color state: left and right are 1, top is the font color
        // (black), bottom is the fill color (white), and both palettes are the 40-color one.
        final GridBounds colorData = new GridBounds();
        colorData.left = 1;
        colorData.top = Color.BLACK;
        colorData.right = 1;
        colorData.bottom = Color.WHITE;
        colorData.columnWidths = QOColorControl.palette40;
        colorData.rowHeights = QOColorControl.palette40;

        colorControl.setColorData(colorData);

        // Registers this toolbox for change notifications from the cell grid control.
        sheet.getGridControl().getCellGridControl().addChangeListener(this);

        GridBounds currentColorData = colorControl.getColorData();
        currentColorData.right = 1;
        currentColorData.left = 1;
    }

    /**
     * Returns this instance's own toolbox instead of the shared static one in ToolboxPanel.
     */
    @Override
    public QOToolbox getToolbox()
    {
        return stylesToolbox;
    }

    @Override
    public void onShow2()
    {

    }

    @Override
    public void onHide()
    {

    }

    /**
     * Reacts to a changed color selection. A new top value rebuilds the font from the Font tab's
     * current state with that color and reports only FONTCOLOR. A new bottom value goes to
     * onIndexChanged as the fill. When both change, the font color is sent first. Nothing happens
     * without a controller and a workbook.
     */
    @Override
    public void onBoundsChanged(GridBounds oldValue, GridBounds newValue)
    {
        if (sheetController == null || sheetController.getWorkbook() == null)
        {
            return;
        }

        if (oldValue.top != newValue.top)
        {
            // ci is the new font color. The font flags use the same mapping as onStyleChanged,
            // with backgroundColor passed as italic and foregroundColor passed as strikeout.
            int ci = newValue.top;
            Set<FontAttribute> changeAttrs = new HashSet<FontAttribute>();
            changeAttrs.add(FontAttribute.FONTCOLOR);
            // XlsxWorkbook workbooks get a standalone font; other workbooks build the cell font
            // through the workbook.
            final FontInfo fontData = sheetController.getWorkbook() instanceof XlsxWorkbook
                                          ? BaseFontFormatter.createFont(fontControl.fontData.bold == 1,
                                                                         fontControl.fontData.backgroundColor == 1,
                                                                         fontControl.fontData.underline == 1,
                                                                         fontControl.fontData.foregroundColor == 1,
                                                                         fontControl.fontData.fontSize,
                                                                         fontControl.fontData.fontName,
                                                                         ci
                                                                         )
                                          : BaseFontFormatter.createCellFont(sheetController.getWorkbook(),
                                                                             fontControl.fontData.bold == 1,
                                                                             fontControl.fontData.backgroundColor == 1,
                                                                             fontControl.fontData.underline == 1,
                                                                             fontControl.fontData.foregroundColor == 1,
                                                                             fontControl.fontData.fontSize,
                                                                             fontControl.fontData.fontName,
                                                                             ci
                                                                             );
            styleListener.onDataChanged(fontData, changeAttrs, null);
        }
        if (oldValue.bottom != newValue.bottom)
        {
            int ffi = newValue.bottom;
            Set<FontAttribute> changeAttrs = new HashSet<FontAttribute>();
            changeAttrs.add(FontAttribute.FILLCOLOR);
            // The fill is reported by its value alone; no attribute set reaches the listener.
            styleListener.onIndexChanged(ffi);
        }
    }

    /**
     * Compares the old and new Font tab state to build a set of changed attributes, then sends a
     * font built from the new state. For example, only bold going from 0 to 1 gives {BOLD,
     * FONTCOLOR}. FONTCOLOR is always included, and a null new font name never counts as a face
     * change.
     */
    @Override
    public void onStyleChanged(TextFormatState oldValue, TextFormatState newValue)
    {
        Set<FontAttribute> changeAttrs = new HashSet<FontAttribute>();
        // Each flag is on when its field is 1; backgroundColor carries italic and foregroundColor
        // carries strikeout.
        final boolean bold = newValue.bold == 1;
        final boolean italic = newValue.backgroundColor == 1;
        final boolean underline = newValue.underline == 1;
        final boolean strikeout = newValue.foregroundColor == 1;
        final float fontSize = newValue.fontSize;
        final String fontName = newValue.fontName;

        if (newValue.bold != oldValue.bold)
        {
            changeAttrs.add(FontAttribute.BOLD);
        }
        if (newValue.backgroundColor != oldValue.backgroundColor)
        {
            changeAttrs.add(FontAttribute.ITALIC);
        }
        if (newValue.underline != oldValue.underline)
        {
            changeAttrs.add(FontAttribute.UNDERLINE);
        }
        if (newValue.foregroundColor != oldValue.foregroundColor)
        {
            changeAttrs.add(FontAttribute.STRIKE);
        }
        if (fontSize != oldValue.fontSize)
        {
            changeAttrs.add(FontAttribute.FONTSIZE);
        }
        if (fontName != null && !fontName.equals(oldValue.fontName))
        {
            changeAttrs.add(FontAttribute.FONTFACE);
        }

        changeAttrs.add(FontAttribute.FONTCOLOR);
        // The color comes from the Color tab's top value, and is black when there is no color
        // data.
        int ci = Color.BLACK;
        if (colorControl.getColorData() != null && colorControl.getColorData().top != Color.BLACK)
        {
            ci = colorControl.getColorData().top;
        }

        // The same workbook split as in onBoundsChanged: standalone for an XlsxWorkbook, built
        // through the workbook otherwise.
        final FontInfo fontData = sheetController.getWorkbook() instanceof XlsxWorkbook
                                          ? BaseFontFormatter.createFont(bold, italic, underline, strikeout, fontSize, fontName, ci)
                                          : BaseFontFormatter.createCellFont(sheetController.getWorkbook(), bold, italic, underline, strikeout, fontSize,
                                                                             fontName, ci);
        styleListener.onDataChanged(fontData, changeAttrs, null);
    }

    /**
     * Dismisses the styles toolbox.
     *
     * @return the result of {@link QOToolbox#dismiss()}.
     */
    @Override
    public boolean dismissToolbox()
    {
        return stylesToolbox.dismiss();
    }
}
