package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A floating container the formula builder shows its panel in: a window anchored to a view on
 * large screens, a dialog on small ones. attach hands it the panel; activate shows it and
 * deactivate hides it.
 */
public abstract class AttachableView
{
    public Context context;

    protected AttachableView(Context context)
    {
        this.context = context;
    }

    public abstract void attach(View content);

    public abstract void activate();

    public abstract void deactivate();

    // Whether the panel is shown now.
    public abstract boolean isShowing();
}
