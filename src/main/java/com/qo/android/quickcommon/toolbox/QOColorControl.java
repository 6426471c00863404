/*
 * Builds a color chooser panel that shows either a grid of color swatches or a color wheel, for a
 * text color or a highlight color. onFinishInflate finds the child views by resource name, gives
 * the grid an ImageAdapter and the wheel a listener, and wires the text, highlight and more
 * buttons so each click updates defaultTextMode or moreExpanded and then calls setupView.
 * setColorData installs a GridBounds whose top and bottom hold the two colors and whose left and
 * right hold the mode used when more is expanded. Because setColorData and setupView use the
 * buttons found in onFinishInflate, the layout must be inflated before either is called.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

import unnamed.GridBounds;
import unnamed.GridBoundsChangeListener;
import unnamed.ColorGridListener;
import unnamed.ColorControlListener;
import unnamed.ItemSelectionListener;

public class QOColorControl extends LinearLayout
{
    /**
     * Sixteen opaque colors for text mode in COLORMODE_PALETTE16; ImageAdapter.getCount uses this
     * length for both sixteen-color palettes.
     */
    public static int[] standardPalette16 = { 0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFFFFFFFF, 0xFF800000, 0xFF808000, 0xFF008000,
        0xFF800080, 0xFF000080, 0xFF008080, 0xFF808080, 0xFFC0C0C0, };

    /**
     * Replaces standardPalette16 in highlight mode: a fully transparent 0 entry takes the place of
     * white, and QOColorItem draws it with a cross. There are still sixteen entries.
     */
    public static int[] transparentPalette16 = { 0X00000000, // transparent
        0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF800000, 0xFF808000, 0xFF008000,
        0xFF800080, 0xFF000080, 0xFF008080, 0xFF808080, 0xFFC0C0C0, };

    /**
     * Only its length, 40, is read here: it sets the cell count for any grid mode other than
     * COLORMODE_PALETTE16, whose colors then come from colorState.rowHeights.
     */
    public static int[] palette40 = {
        0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFFFFFFFF, 0xFF800000, 0xFF808000, 0xFF008000, 0xFF800080, 0xFF000080, 0xFF008080, 0xFF808080,
        0xFFC0C0C0, 0xFF9999FF, 0xFF993366, 0xFFFFFFCC, 0xFFCCFFFF, 0xFF660066, 0xFFFF8080, 0xFF0066CC, 0xFFCCCCFF, 0xFF00CCFF, 0xFFCCFFCC, 0xFFFFFF99, 0xFF99CCFF, 0xFFFF99CC,
        0xFFCC99FF, 0xFFFFCC99, 0xFF3366FF, 0xFF33CCCC, 0xFF99CC00, 0xFFFFCC00, 0xFFFF9900, 0xFFFF6600, 0xFF666699, 0xFF969696, 0xFF003366, };

    private boolean colorSet = false;
    private boolean pickerShown = false;
    public boolean defaultTextMode = true; // text color or highlight color

    /**
     * While false, setupView shows the sixteen-color grid; while true, it uses the mode stored in
     * colorData.left for text or colorData.right for highlight.
     */
    boolean moreExpanded = false;

    public int textColor = Color.WHITE;
    public int highlightColor = Color.WHITE;

    /**
     * Both point at the GridBounds given to setColorData, but setColorState can replace colorState
     * alone; cell colors and the more-button state read colorState, while setupView takes its mode
     * from colorData.
     */
    private GridBounds colorState;
    private GridBounds colorData;
    private CheckBox textButton;
    private CheckBox highlightButton;
    private CheckBox moreButton;
    private GridBoundsChangeListener listener;

    public QOColorControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QOColorControl(Context context, View anchor)
    {
        super(context);
    }


    public GridBounds getColorData() {
        return colorData;
    }

    public CheckBox getMoreButton()
    {
        return moreButton;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Clicks arrive through the per-cell listeners set in ImageAdapter.getView, which pass the
        // cell index to the ColorGridListener; this grid-level listener does nothing.
        GridView grid = (GridView) findViewById(ResourceHelper.getViewId("color_gridview"));
        ImageAdapter adapter = new ImageAdapter(getContext());
        adapter.clickListener = new ColorGridListener(this, grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        grid.setVisibility(View.VISIBLE);

        // init colorpicker

        QOColorPicker picker = (QOColorPicker) findViewById(ResourceHelper.getViewId("color_pickerview"));
        ColorControlListener colorListener = new ColorControlListener(this);
        picker.setup(getContext(), colorListener, 0);
        picker.setVisibility(View.INVISIBLE);

        // set up more-button

        moreButton = (CheckBox) findViewById(ResourceHelper.getViewId("more_button"));
        moreButton.setText(ResourceHelper.getStringId("tbl_toolbox_more"));
        moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                moreExpanded = !moreExpanded;
                setupView();
            }
        });

        textButton = (CheckBox) findViewById(ResourceHelper.getViewId("text_button"));
        textButton.setText(ResourceHelper.getStringId("tbl_toolbox_text"));
        highlightButton = (CheckBox) findViewById(ResourceHelper.getViewId("highlight_button"));
        highlightButton.setText(ResourceHelper.getStringId("tbl_toolbox_highlight"));

        textButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // More is collapsed only on a real switch, so a repeat click keeps the expanded
                // view; setupView then re-checks the button, undoing the toggle the CheckBox
                // applied to itself.
                if (!defaultTextMode)
                {
                    defaultTextMode = true;
                    moreExpanded = false;
                }
                setupView();
            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (defaultTextMode)
                {
                    defaultTextMode = false;
                    moreExpanded = false;
                }
                setupView();
            }
        });

        setColorData(new GridBounds());

        setupView();
    }


    /**
     * One object serves as both colorState and colorData. The more button is enabled only when the
     * stored mode for the current target is nonzero, since mode 0 is the same sixteen-color grid
     * the collapsed view shows.
     */
    public void setColorData(GridBounds colordata)
    {
        this.colorState = colordata;
        this.colorData = colordata;
        textColor = colordata.top;
        highlightColor = colordata.bottom;
        if (defaultTextMode)
        {
            moreButton.setEnabled(colorState.left != 0);
        }
        else
        {
            moreButton.setEnabled(colorState.right != 0);
        }
        
        setupView();
    }

    public void setDefaultTextMode(boolean mode)
    {
        defaultTextMode = mode;
    }

    public void setListener(GridBoundsChangeListener l)
    {
        listener = l;
    }

    /**
     * Hides the text and highlight buttons; defaultTextMode is untouched, so the more button still
     * follows the current mode.
     */
    public void setupPointView()
    {
        findViewById(ResourceHelper.getViewId("highlight_button")).setVisibility(View.GONE);
        findViewById(ResourceHelper.getViewId("text_button")).setVisibility(View.GONE);
        findViewById(ResourceHelper.getViewId("more_button")).setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getDrawableId("tbl_btn_small_center")));
    }

    /**
     * Applies defaultTextMode, moreExpanded and the stored mode to the views. Example: in text
     * mode with moreExpanded true and colorData.left equal to COLORMODE_PICKER (2), the grid is
     * hidden and the wheel shows textColor. With moreExpanded false the state is 0, so the grid
     * shows sixteen colors with textColor checked.
     */
    protected void setupView()
    {
        GridView grid = (GridView) findViewById(ResourceHelper.getViewId("color_gridview"));
        QOColorPicker picker = (QOColorPicker) findViewById(ResourceHelper.getViewId("color_pickerview"));
        FrameLayout picker_frame = (FrameLayout) findViewById(ResourceHelper.getViewId("color_pickerview_frame"));

        int state = -1;
        int color = 0;

        if (defaultTextMode)
        {
            state = moreExpanded ? colorData.left : 0;
            color = textColor;
        }
        else
        {
            state = moreExpanded ? colorData.right : 0;
            color = highlightColor;
        }


        if (state == QOColorPicker.COLORMODE_PICKER)
        {
            grid.setVisibility(View.INVISIBLE);
            picker_frame.setVisibility(View.VISIBLE);
            picker.setVisibility(View.VISIBLE);
            picker.setColor(color);
            picker.invalidate();
        }
        else
        {
            // Any other state becomes the adapter's palette mode; notifyDataSetChanged makes the
            // grid rebind its cells so getCount and getColor see the new mode and selectedColor.
            picker.setVisibility(View.INVISIBLE);
            picker_frame.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
            ((ImageAdapter) grid.getAdapter()).paletteMode = state;
            ((ImageAdapter) grid.getAdapter()).selectedColor = color;
            ((ImageAdapter) grid.getAdapter()).notifyDataSetChanged();
            grid.invalidate();
        }

        textButton.setChecked(defaultTextMode);
        highlightButton.setChecked(!defaultTextMode);

        if (defaultTextMode)
        {
            moreButton.setEnabled(colorState.left != 0);
            moreButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // highlight mode does not have "pick a color" more-button
            moreButton.setEnabled(colorState.right != 0);
            moreButton.setVisibility(View.GONE);
        }
        
        moreButton.setChecked(moreExpanded);
    }


    public class ImageAdapter extends BaseAdapter
    {
        /**
         * Set to the index being bound in getView just before the cell's new click listener copies
         * it, so each listener keeps its own index.
         */
        int                 position;
        ItemSelectionListener clickListener;

        private QOColorControl  owner;
        public int          selectedColor = Color.WHITE;
        int                 paletteMode   = QOColorPicker.COLORMODE_PALETTE16;

        public ImageAdapter(Context c)
        {
            owner = QOColorControl.this;
        }

        private boolean useTransparentPalette()
        {
            return !owner.defaultTextMode;
        }

        /**
         * Example: in highlight mode with COLORMODE_PALETTE16, getColor(0) returns 0, the
         * transparent entry, where text mode returns standardPalette16[0]. For other modes p
         * indexes colorState.rowHeights, which then needs at least 40 values for every cell to
         * bind.
         */
        public final int getColor(int p)
        {
            return (paletteMode == QOColorPicker.COLORMODE_PALETTE16) ? (useTransparentPalette() ? transparentPalette16[p] : standardPalette16[p]) : colorState.rowHeights[p];
        }

        @Override
        public int getCount()
        {
            return ((paletteMode == QOColorPicker.COLORMODE_PALETTE16) ? standardPalette16.length : palette40.length);
        }

        @Override
        public Object getItem(int p)
        {
            return null;
        }

        @Override
        public long getItemId(int p)
        {
            return 0;
        }

        @Override
        public View getView(final int p, View convertView, ViewGroup parent)
        {
            position = p;
            QOColorItem item;
            // Reuses a recycled cell when the grid passes one; the inflated layout's root must be
            // a QOColorItem for the cast to succeed.
            if (convertView == null)
            {
                item = (QOColorItem) LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayoutId("styles_coloritem"), null);
            }
            else
            {
                item = (QOColorItem) convertView;
            }
            int color = getColor(p);
            item.setCellColor(color);
            // Every cell whose color equals selectedColor is checked, so a highlight color of 0
            // checks the transparent cell.
            item.setChecked(color == selectedColor);
            // A new listener is set on each bind, replacing the one a recycled cell had, so a
            // reused cell reports its new index.
            item.setOnClickListener(new View.OnClickListener()
            {
                private final int colorIndex = position;

                @Override
                public void onClick(View v)
                {
                    if (clickListener != null)
                    {
                        clickListener.onItemSelected(colorIndex);
                    }
                }
            });
            return item;
        }
    }


    // Static accessors to the control's color state, color data and listener
    public static GridBounds getColorState(QOColorControl control)
    {
        // Static helpers give outside code the private colorState, colorData and listener;
        // setColorState replaces only colorState and does not refresh the view.
        return control.colorState;
    }

    public static GridBounds setColorState(QOColorControl control, GridBounds state)
    {
        control.colorState = state;
        return state;
    }

    public static GridBoundsChangeListener getListener(QOColorControl control)
    {
        return control.listener;
    }

    public static GridBounds getCurrentColorData(QOColorControl control)
    {
        return control.colorData;
    }
}
