package com.qo.android.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The colour picker's palette: 8 columns of standard colours, shown as swatches.
 */
public final class PaletteAdapter extends BaseAdapter
{
    private static final int[] COLORS = {
        0xFF000000, 0xFF993300, 0xFF333300, 0xFF003300, 0xFF003366, 0xFF000080, 0xFF333399, 0xFF333333,
        0xFF800000, 0xFFFF6600, 0xFF808000, 0xFF008000, 0xFF008080, 0xFF0000FF, 0xFF666699, 0xFF808080,
        0xFFFF0000, 0xFFFF9900, 0xFF99CC00, 0xFF339966, 0xFF33CCCC, 0xFF3366FF, 0xFF800080, 0xFF969696,
        0xFFFF00FF, 0xFFFFCC00, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF00CCFF, 0xFF993366, 0xFFC0C0C0,
        0xFFFF99CC, 0xFFFFCC99, 0xFFFFFF99, 0xFFCCFFCC, 0xFFCCFFFF, 0xFF99CCFF, 0xFFCC99FF, 0xFFFFFFFF };

    static final int COLUMNS = 8;

    private final Context context;
    private final int swatchSize;

    public PaletteAdapter( Context context, int swatchSize )
    {
        this.context = context;
        this.swatchSize = swatchSize;
    }

    /** The colour (ARGB) at position of the palette. */
    public static int getColorAt( int position )
    {
        return COLORS[position];
    }

    public int getCount()
    {
        return COLORS.length;
    }

    public Object getItem( int position )
    {
        return Integer.valueOf( COLORS[position] );
    }

    public long getItemId( int position )
    {
        return position;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        return RecentColorsAdapter.swatch( context, convertView, COLORS[position], swatchSize );
    }
}
