package com.qo.android.quickcommon.actionbar;

/**
 * Called after each LinearLayoutEx layout pass.
 */
public interface LinearLayoutEx$CreateLayoutListener
{
    public void onLayout();
}
