package com.qo.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import unnamed.ColorListener;
import unnamed.ColorPickerCallback;
import unnamed.ColorPickerListener;
import unnamed.SelectionListener2;

/**
 * Colour picker dialog: the palette and the colours picked last. The picked colour goes to the
 * ColorListener and the dialog closes.
 */
public class ColorPickerDlg2 extends Dialog
{
    private final ColorListener listener;
    private final int initialColor;

    public ColorPickerDlg2( Context context, ColorListener listener, int color )
    {
        this( context, listener, color, null );
    }

    public ColorPickerDlg2( Context context, ColorListener listener, int color, String title )
    {
        super( context );
        this.listener = listener;
        this.initialColor = color;
        if ( title != null )
        {
            setTitle( title );
        }
        int size = ( int )( 32 * context.getResources().getDisplayMetrics().density );

        LinearLayout content = new LinearLayout( context );
        content.setOrientation( LinearLayout.VERTICAL );

        PaletteAdapter palette = new PaletteAdapter( context, size );
        content.addView( grid( context, palette, new ColorPickerCallback( this, palette ), size ) );

        RecentColorsAdapter recent = new RecentColorsAdapter( context, size );
        if ( recent.getCount() > 0 )
        {
            content.addView( grid( context, recent, new ColorPickerListener( this, recent ), size ) );
        }
        setContentView( content );
    }

    private static GridView grid( Context context, android.widget.ListAdapter adapter,
            final SelectionListener2 onPick, int size )
    {
        GridView grid = new GridView( context );
        grid.setNumColumns( PaletteAdapter.COLUMNS );
        grid.setColumnWidth( size );
        grid.setStretchMode( GridView.STRETCH_SPACING );
        grid.setAdapter( adapter );
        grid.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                onPick.onItemSelected( position );
            }
        } );
        return grid;
    }

    /** The colour the dialog was opened with. */
    public final int getInitialColor()
    {
        return initialColor;
    }

    /** Hands color to the listener and keeps it among the recent colours. */
    public void onColorPicked( int color, int position )
    {
        RecentColorsAdapter.remember( color );
        if ( listener != null )
        {
            listener.onColorPicked( color );
        }
    }

    /** A palette colour was picked: hand it on and close. */
    public static void selectColor( ColorPickerDlg2 dialog, int color )
    {
        dialog.onColorPicked( color, -1 );
        dialog.dismiss();
    }

    public static void onColorSelected( ColorPickerDlg2 dialog, int color )
    {
        selectColor( dialog, color );
    }
}
