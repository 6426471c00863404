package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.MotionEvent;
import android.view.View;

import unnamed.FormulaBuilder;

/**
 * Keeps touches on the formula builder's panel from reaching the sheet under it.
 */
public final class PanelTouchBlocker implements View.OnTouchListener {
    private final FormulaBuilder builder;

    public PanelTouchBlocker(FormulaBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
