/*
 * Builds the Font tab of a QOToolbox, plus an optional Color tab, for a Quickpoint activity,
 * seeding the controls from the activity's current FontProps and registering itself as their
 * listener. Which buttons, spinners and tabs are enabled is controlled by the allowedFlags
 * bitmask, fixed in the constructor before setupFontTab reads it. The two listener callbacks
 * convert control changes into a FontProps where only changed fields are non-null, and hand it to
 * quickpoint.applyFontProps. createSummaryHelper is an unrelated static factory that picks a
 * DocumentInfo implementation by the argument's runtime type.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.toolbox.QOColorControl;
import com.qo.android.quickcommon.toolbox.QOGEDFontControl;
import com.qo.android.quickcommon.toolbox.QOToolbox;
import com.qo.android.quickpoint.Quickpoint;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class QuickpointToolboxPanel implements GridBoundsChangeListener, StyleChangeListener
{
    private Quickpoint quickpoint;
    public QOToolbox toolbox;
    /**
     * Bitmask tested by setupFontTab and the constructor: 1 bold, 2 italic, 4 underline, 8
     * strikeout, 0x10 font spinner, 0x20 size spinner, 0x40 Color tab.
     */
    private int allowedFlags;
    
    public QuickpointToolboxPanel()
    {
    }
    
    public QuickpointToolboxPanel(Quickpoint activityContext, int flags)
    {
        quickpoint = activityContext;
        
        toolbox = QOToolbox.create(quickpoint, flags, null, false);
        
        if (quickpoint.getDocument() instanceof PresentationDocument)
        {
            // 127 sets all seven bits.
            allowedFlags = 127;
        }
        else
        {
            // 119 is 127 without bit 8, so for other documents only the strikeout button is
            // disabled; the Color tab bit 0x40 stays set.
            allowedFlags = 119;
        }

        
        FontProps fontProps = quickpoint.getFontSettings();
        LayoutInflater inflater = LayoutInflater.from(quickpoint.getBaseContext());
        
        // Must run after toolbox and allowedFlags are assigned, since setupFontTab adds a tab and
        // tests the flags.
        setupFontTab(fontProps, inflater);
        
        if ((allowedFlags & 0x40) == 64)
        {
            final View colorView = inflater.inflate(ResourceHelper.getLayoutId("styles_toolbox_color_view"), null);
    
            QOColorControl colorControl = (QOColorControl) colorView;
            colorControl.setListener(this);
            toolbox.addTab("Color", quickpoint.getString(ResourceHelper.getStringId("tbl_toolbox_color")), ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_styles_tab"), colorView);
            
            GridBounds gridBounds = new GridBounds();
            gridBounds.left = 2;
            // The color index is carried in top; onBoundsChanged reads top back to detect a color
            // change.
            gridBounds.top = fontProps.color;
            
            colorControl.setupPointView();
            colorControl.setColorData(gridBounds);
        }
    }

    public static DocumentInfo createSummaryHelper(final Object obj)
    {
        if (obj == null)
        {
            throw new IllegalArgumentException("obj can't be null");
        }
        DocumentInfo result;
        // Checked in this order; null, or any other type, throws IllegalArgumentException naming
        // the problem.
        if (obj instanceof File)
        {
            result = new FileDocumentInfo((File) obj);
        }
        else if (obj instanceof DocumentHolder) 
        {
            result = new SummaryDocumentInfo((DocumentHolder) obj);
        }
        else if (obj instanceof AbstractOpcPackage)
        {
            result = new CompoundDocumentInfo((AbstractOpcPackage) obj);
        }
        else
        {
            throw new IllegalArgumentException("unsupported type " + obj.getClass().getName() + " for creating SummaryInformationHelper");
        }
        return result;
    }
    
    private void setupFontTab(FontProps fontProps, LayoutInflater inflater)
    {
        final View fontView = inflater.inflate(ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_font_view"), null);
        
        QOGEDFontControl fontControl = new QOGEDFontControl(fontView);
        toolbox.addTab("Font", quickpoint.getString(ResourceHelper.getStringId("tbl_toolbox_font")), ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_styles_tab"), fontView);
        TextFormatState styles = new TextFormatState();
        
        // The activity's face names or font-table names are appended to the collection returned by
        // getFontNames, and the combined contents become the spinner list.
        AbstractCollection fontsListobj1 = quickpoint.getDocument().getFontNames();
        
        String[] fontsList;
        if (quickpoint.getDocument() instanceof PresentationDocument)
        {
            fontsListobj1.addAll((Arrays.asList(quickpoint.getFontFaces())));
        }
        else
        {
            fontsListobj1.addAll(Arrays.asList(quickpoint.getFontTableNames()));            
        }
        
        
        fontsList = (String[]) fontsListobj1.toArray(new String[fontsListobj1.size()]);
        
        styles.fontNames = fontsList;
        
        fontView.findViewById(ResourceHelper.getViewId("bold_button")).setEnabled((allowedFlags & 1) == 1);
        fontView.findViewById(ResourceHelper.getViewId("italic_button")).setEnabled((allowedFlags & 2) == 2);
        fontView.findViewById(ResourceHelper.getViewId("strike_button")).setEnabled((allowedFlags & 8) == 8);
        fontView.findViewById(ResourceHelper.getViewId("underline_button")).setEnabled((allowedFlags & 4) == 4);
        fontView.findViewById(ResourceHelper.getViewId("size_spinner")).setEnabled((allowedFlags & 0x20) == 32);
        fontView.findViewById(ResourceHelper.getViewId("font_spinner")).setEnabled((allowedFlags & 0x10) == 16);
        
        final int[] intSizes = quickpoint.getResources().getIntArray(ResourceHelper.getArrayId("font_sizes_qp"));
        
        List<Integer> fontSizes = new ArrayList<Integer>();
        
        for(int i : intSizes)
        {
            fontSizes.add(i);
        }
        
        // The current size is floored and inserted if missing. For example, sizes {8, 10, 12} with
        // a current size of 11.5 become {8, 10, 11, 12}; a size below 1 floors to 0 or less and is
        // not added.
        if (fontProps.fontSize != null && !TextUtils.isEmpty(String.valueOf(fontProps.fontSize)))
        {
            final int intSize = (int)Math.floor(fontProps.fontSize);
            if ((intSize > 0) && !fontSizes.contains(intSize))
            {
                fontSizes.add(intSize);
                Collections.sort(fontSizes);
            }
        }
        
        final int[] sizes = new int[fontSizes.size()];
        for (int i = 0; i < fontSizes.size(); i++)
        {
            sizes[i] = fontSizes.get(i);
        }
        
        styles.fontSizes = sizes;
        styles.fontName = fontProps.fontName;
        // The control's TextFormatState carries italic in backgroundColor and strikeout in
        // foregroundColor. onStyleChanged reads them back with the same mapping.
        if (fontProps.bold)
        {
            styles.bold = 1;
        }
        if (fontProps.italic)
        {
            styles.backgroundColor = 1;
        }
        if (fontProps.strikeout)
        {
            styles.foregroundColor = 1;
        }
        if (fontProps.underline)
        {
            styles.underline = 1;
        }
        if (fontProps.fontSize != null)
        {
            // intValue truncates the same way as the floor above for positive sizes, so the
            // selected size matches an entry in the list.
            styles.fontSize = fontProps.fontSize.intValue();
        }
        fontControl.setFontData(styles);
        fontControl.setListener(this);
    }
    
    @Override
    public final void onBoundsChanged(GridBounds prevGridBounds, GridBounds gridBounds)
    {
        // Every field except color is null, following the convention in onStyleChanged where null
        // marks a property that did not change. Nothing is applied when top is unchanged.
        FontProps props = new FontProps();
        props.bold = null;
        props.italic = null;
        props.underline = null;
        props.strikeout = null;
        props.fontSize = null;
        props.fontName = null;
        if (gridBounds.top != prevGridBounds.top)
        {
            props.color = gridBounds.top;
            quickpoint.applyFontProps(props);
        }
    }
        
    @Override
    public final void onStyleChanged(TextFormatState prevStyle2, TextFormatState style)
    {
        FontProps props = new FontProps();
        boolean isBold = style.bold == 1;
        boolean isItalic = style.backgroundColor == 1;
        boolean isUnderline = style.underline == 1;
        boolean isStrike = style.foregroundColor == 1;
        float fontSize = style.fontSize;
        String fontName = style.fontName;
        // Each property is set only if it differs between the previous and the new state, and null
        // otherwise. For example, toggling bold alone yields a FontProps with only bold set, while
        // color is always null.
        props.bold = prevStyle2.bold != style.bold ? isBold : null;
        props.italic = prevStyle2.backgroundColor != style.backgroundColor ? isItalic : null;
        props.underline = prevStyle2.underline != style.underline ? isUnderline : null;
        props.strikeout = prevStyle2.foregroundColor != style.foregroundColor ? isStrike : null;
        props.fontSize = prevStyle2.fontSize != style.fontSize ? fontSize : null;
        props.fontName = TextUtils.equals(prevStyle2.fontName, style.fontName) ? null : fontName;
        props.color = null;
        quickpoint.applyFontProps(props);
    }
}
