/*
 * Shows the text of hintText in a popup at the left edge of the window, level with the top of the
 * grid, and takes it away again. The constructor wraps hintText in a wrap-content PopupWindow and
 * makes showTask, which only calls show, for posting on the main-thread handler. hide cancels a
 * pending showTask and empties the text, so a later show does nothing until new text is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qo.android.quicksheet.Quicksheet;

/**
 * The syntax of the function being typed, shown in a small popup above the grid while a formula
 * is edited. With no hint text nothing is shown.
 */
public final class FunctionHintPopup
{
    public FunctionHintPopup(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
        hintText = new TextView(quicksheet);
        popup = new PopupWindow(hintText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showTask = new Runnable() {
            public void run()
            {
                show();
            }
        };
    }

    public final void show()
    {
        // Empty text or a popup already up ends here. Without a window, or without a window token,
        // the popup has nothing to attach to.
        if(hintText.getText() == null || hintText.getText().length() == 0 || popup.isShowing())
            return;
        if(quicksheet.getWindow() == null || quicksheet.getWindow().getDecorView().getWindowToken() == null)
            return;
        popup.showAtLocation(quicksheet.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, quicksheet.getGridScreenY());
    }

    public final void hide()
    {
        // The pending showTask is cancelled first, so a delayed show cannot bring back the popup
        // that is being hidden.
        handler.removeCallbacks(showTask);
        hintText.setText("");
        if(popup.isShowing())
            popup.dismiss();
    }

    private final Quicksheet quicksheet;
    private final PopupWindow popup;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextView hintText;
    public final Runnable showTask;
}
