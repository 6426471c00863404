/*
 * An Editable factory whose newEditable returns a fresh GapSpannable built from the given source
 * text on every call.
 */
package unnamed;

import android.text.Editable;

import com.qo.android.quickpoint.ScalableEditText;

public final class EditableFactory extends Editable.Factory
{
    private ScalableEditText editText;

    public EditableFactory(ScalableEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public final Editable newEditable(CharSequence source)
    {
        return new GapSpannable(source);
    }
}
