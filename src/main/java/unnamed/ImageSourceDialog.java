/*
 * Builds a list dialog offering to insert an image from the gallery and, when the device seems to
 * have a camera, from the camera too. The labels go to an ImageSourceClickListener, which acts on
 * the one picked and dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.logger.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ImageSourceDialog {
    public Dialog dialog;
    public ArrayList options;

    /**
     * Leaves both fields null; only the public constructor builds a usable dialog.
     */
    private ImageSourceDialog() {
    }

    public ImageSourceDialog(Quickpoint activity) {
        this.options = new ArrayList();
        // The gallery entry is always first; the camera entry is added after it only when
        // hasCamera is true.
        this.options.add(activity.getString(ResourceHelper.getStringId("insert_from_gallery")));
        if (hasCamera(activity)) {
            this.options.add(activity.getString(ResourceHelper.getStringId("insert_from_camera")));
        }
        // The same array is given to the builder and to the listener, so a click position always
        // indexes the labels shown.
        String[] tmpArray = (String[]) this.options.toArray(new String[this.options.size()]);
        this.dialog = new AlertDialog.Builder(activity).setItems(tmpArray, new ImageSourceClickListener(this, tmpArray, activity)).create();
    }

    // Looked up reflectively; assumes a camera when the check is unavailable or fails
    public static final boolean hasCamera(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean hasSystemFeature = true;
        try {
            Method has = Class.forName("android.content.pm.PackageManager").getDeclaredMethod("hasSystemFeature", new Class[]{String.class});
            String str = "android.hardware.camera";
            // The Boolean returned by the reflective call is unboxed into the result; any failure
            // leaves the default of true.
            hasSystemFeature = ((Boolean) has.invoke(packageManager, new Object[]{str})).booleanValue();
        } catch (NoSuchMethodException e) {
            // A missing method is only printed, while any other failure goes to the app log; both
            // return true.
            e.printStackTrace();
        } catch (Exception e2) {
            Log.error(e2);
        }
        return hasSystemFeature;
    }
}
