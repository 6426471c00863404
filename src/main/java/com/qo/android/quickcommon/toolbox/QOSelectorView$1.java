package com.qo.android.quickcommon.toolbox;

import unnamed.DialogOption;

/**
 * One dialog entry. Selecting it updates the selector as setSelection would for a valid index,
 * then notifies the listener.
 */
class QOSelectorView$1 extends DialogOption
{
  private QOSelectorView selectorView;
  private int position;

  QOSelectorView$1(QOSelectorView selectorView, String label, int position)
  {
    super(label);
    this.selectorView = selectorView;
    this.position = position;
  }

  @Override
  public final void select()
  {
    this.selectorView.setText(this.label);
    // Same value as Color.BLACK.
    this.selectorView.setTextColor(-16777216);
    this.selectorView.selectedPosition = this.position;
    // The listener is called even when the same position is chosen again.
    if (this.selectorView.itemSelectedListener != null)
      this.selectorView.itemSelectedListener.onItemSelected(this.position);
  }
}
