package com.lormelio.mx;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that, on gaining focus, selects the last visible item when focus moves up into it and
 * the first visible item when focus moves down into it.
 */
public class FileSystemListView extends ListView {
  public FileSystemListView(Context context) {
    super(context);
  }

  public FileSystemListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FileSystemListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);

    // The child count covers only the visible rows, so it is offset by the first visible position.
    // Example: first visible 10 with 5 children selects 14 going up and 10 going down.
    int last = getChildCount();
    // An empty list has no row to select.
    if (hasFocus && last > 0) {
      if (direction == FOCUS_UP) {
        setSelection(getFirstVisiblePosition() + last - 1);
      } else if (direction == FOCUS_DOWN) {
        setSelection(getFirstVisiblePosition() + 0);
      }
    }
  }
}
