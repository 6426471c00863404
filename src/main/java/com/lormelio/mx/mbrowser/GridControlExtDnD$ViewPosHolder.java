package com.lormelio.mx.mbrowser;

import android.view.View;

/**
 * Pairs a touched item view with its cache index, which is also its adapter position.
 */
class GridControlExtDnD$ViewPosHolder
{
  public int mPos;
  public View mView;
}
