/*
 * Holds a full-screen, title-less splash dialog built from the splash layout, plus the icon view
 * found inside it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.qo.android.base.ResourceHelper;

public final class SplashScreen
{
    public Context context;
    public Dialog splashDialog;
    public ImageView iconView;
    
    /**
     * Leaves every field null.
     */
    public SplashScreen() {
    }
    
    public SplashScreen(final Context context) {
        this.context = context;
        (this.splashDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)).setContentView(ResourceHelper.getLayoutId("splash"));
        // Looked up after setContentView, since the view exists only once the layout is inflated.
        this.iconView = (ImageView)this.splashDialog.findViewById(ResourceHelper.getViewId("about_icon"));
    }
}
