package com.lormelio.mx.tablet;

import android.widget.CompoundButton;

class TblFileListAdapter$CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    private int position;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((TblFileListAdapter) null).model.setItemChecked(position, isChecked);
    }
}
