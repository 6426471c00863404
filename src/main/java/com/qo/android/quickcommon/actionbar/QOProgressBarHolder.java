package com.qo.android.quickcommon.actionbar;

/**
 * A bar that shows the progress of the document activity in place of the window's title bar.
 */
public interface QOProgressBarHolder {

    public void setProgress(int progress);

    public void setProgressBarIndeterminate(boolean indeterminate);

    public void setProgressBarVisibility(boolean visible);
}
