package com.qo.android.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The colours picked last (newest first, at most one row), shared by every colour picker.
 */
public final class RecentColorsAdapter extends BaseAdapter
{
    private static final ArrayList RECENT = new ArrayList();

    private final Context context;
    private final int swatchSize;

    public RecentColorsAdapter( Context context, int swatchSize )
    {
        this.context = context;
        this.swatchSize = swatchSize;
    }

    /** Puts color first in the recent colours (once). */
    static void remember( int color )
    {
        synchronized ( RECENT )
        {
            RECENT.remove( Integer.valueOf( color ) );
            RECENT.add( 0, Integer.valueOf( color ) );
            while ( RECENT.size() > PaletteAdapter.COLUMNS )
            {
                RECENT.remove( RECENT.size() - 1 );
            }
        }
    }

    public int getColor( int position )
    {
        synchronized ( RECENT )
        {
            return ( ( Integer )RECENT.get( position ) ).intValue();
        }
    }

    public int getCount()
    {
        synchronized ( RECENT )
        {
            return RECENT.size();
        }
    }

    public Object getItem( int position )
    {
        return Integer.valueOf( getColor( position ) );
    }

    public long getItemId( int position )
    {
        return position;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        return swatch( context, convertView, getColor( position ), swatchSize );
    }

    static View swatch( Context context, View convertView, int color, int size )
    {
        View view = convertView != null ? convertView : new View( context );
        view.setLayoutParams( new AbsListView.LayoutParams( size, size ) );
        view.setBackgroundColor( color );
        return view;
    }
}
