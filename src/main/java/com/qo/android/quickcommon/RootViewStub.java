/*
 * Relative layout that swallows the menu key's down event. Every other key event, including the
 * menu key's up event, goes to the default handling.
 */
package com.qo.android.quickcommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.qo.android.quickcommon.actionbar.QOToolboxRootView.OnMenuPressListener;

public class RootViewStub extends RelativeLayout
{
    private OnMenuPressListener menuPressListener = null;

    public RootViewStub(Context context)
    {
        super(context);
    }

    public RootViewStub(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RootViewStub(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // Returning true for the down event marks it handled, so the default menu-key
            // behaviour never sees the press.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                return true;
            }
            else
                return super.onKeyDown(keyCode, event);
        }
        else
            return super.onKeyDown(keyCode, event);
    }
}
