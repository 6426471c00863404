/*
 * A Runnable that holds one ScalableEditText; its run method has no statements, so running it
 * changes nothing.
 */
package unnamed;

import com.qo.android.quickpoint.ScalableEditText;

public final class EmptyTextTask implements Runnable
{
    private ScalableEditText editText;

    public EmptyTextTask(ScalableEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public final void run()
    {
    }
}
