/*
 * A plain holder for one toolbox entry's settings, which are read and written only through its
 * getters and setters, with no checks, copies or side effects.
 */
package com.qo.android.quickcommon.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of an action bar or toolbox: id, text, icon, layout orientation, enabled state,
 * visibility, and the view built for it (or a custom view given by the caller).
 */
public class QOToolboxItem
{
    private int id;
    private String text;
    private Drawable icon;
    /**
     * Starts at 0 and is stored as given; no value is checked here.
     */
    private int layoutOrientation;
    /**
     * Items start enabled; only setEnabled(false) turns this off.
     */
    private boolean enabled = true;
    /**
     * Holds a View visibility constant and starts as VISIBLE, so a new item shows unless the
     * caller changes it.
     */
    private int visibility = View.VISIBLE;
    /**
     * Stays null until a caller sets a view of its own.
     */
    private View customView;

    public QOToolboxItem()
    {
    }

    public int getId()
    {
        return id;
    }

    public void setId( int id )
    {
        this.id = id;
    }

    public String getText()
    {
        return text;
    }

    public void setText( String text )
    {
        this.text = text;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public void setIcon( Drawable icon )
    {
        this.icon = icon;
    }

    public int getLayoutOrientation()
    {
        return layoutOrientation;
    }

    public void setLayoutOrientation( int layoutOrientation )
    {
        this.layoutOrientation = layoutOrientation;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    public int getVisibility()
    {
        return visibility;
    }

    public void setVisibility( int visibility )
    {
        this.visibility = visibility;
    }

    public View getCustomView()
    {
        return customView;
    }

    public void setCustomView( View customView )
    {
        this.customView = customView;
    }
}
