/*
 * Runnable that reloads the bar view's text from its content, redraws it and puts the cursor after
 * the last character.
 */
package unnamed;

import android.text.Selection;

import com.qo.android.quicksheet.QSBarControl;
import com.qo.android.quicksheet.QSBarView;

public final class BarTextResetter implements Runnable
{
    private QSBarControl control;
    
    public BarTextResetter(QSBarControl barControl)
    {
        this.control = barControl;
    }

    public final void run()
    {
        QSBarView barView = control.barView;
        // With no content the current text stays, and only the redraw and cursor move happen.
        if (barView.content != null)
        {
            barView.setText(barView.content.text);
        }
        control.barView.invalidate();
        int i = control.barView.getText().length();
        Selection.setSelection(control.barView.getText(), i);
    }
}
