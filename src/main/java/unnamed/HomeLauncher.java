/*
 * Builds and starts the intent that leaves the calling activity for a file list, home,
 * registration or browser screen, and supplies a page-size rule for LayoutMetrics. launchHome
 * copies the caller's extras and picks the target class from feature flags, the caller's class and
 * the pick flag. It then adds extension, picker, search and new-document extras before starting
 * the intent. A pick waits for a result; otherwise the caller is finished unless it is the home
 * activity itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.updates.StartupUpdatesReceiver;

import java.util.ArrayList;

/**
 * This is a convenience class for launching the Home screen and working out all of the
 * necessary parameters for it.
 *
 */

public final class HomeLauncher implements SizeProvider {

    private LayoutMetrics layout;

    public HomeLauncher() {
        super();
    }
    
    HomeLauncher(LayoutMetrics map) {
        layout = map;
    }
    
    public static void launchHome(Activity activity, final boolean pick, ArrayList supportedExtensions) {

        // Called first, so that the later isEditingEnabled check follows the state this call sets
        // from the activity.
        EditingMode.setEditingFromIntent(activity);

        final Intent intent = new Intent();

        // Incoming extras are copied first, so any key set later with putExtra overwrites the
        // copied value.
        Bundle inputExtras = activity.getIntent().getExtras();
        if (inputExtras != null) {
            intent.putExtras(inputExtras);
        }

        // Compared by fully qualified class name, so a subclass of the home activity does not
        // count as home.
        boolean isHome = activity.getClass().getName().equals("com.lormelio.mx.home_screen.HomeActivity");

        // The first matching branch wins. The metadata-browser flag overrides everything. Next, a
        // pick, a call from home, or having neither a home screen nor a static action bar goes to
        // the file list, using the tablet variant on large screens with the tablet flag. A due
        // registration comes next; otherwise the target is home, or the tablet file manager when
        // there is a static action bar.
        if (FeatureFlags.hasMetadataBrowserUI) {
            intent.setClassName(activity.getPackageName(), "com.lormelio.mx.mbrowser.MbHomeActivity");
        } else if ((!FeatureFlags.hasHomeScreen && !FeatureFlags.hasStaticActionBar) || isHome || pick) {
            String intentClassName;
            if (OfficeActivity.isLargeScreen(activity.getResources()) && FeatureFlags.hasFMTabletUI) {
                intentClassName = ".tablet.FileManagerActivity";
            } else {
                intentClassName = ".FileSystemListActivity";
            }
            String packageName;
            // Without the internal flag, the component is addressed in the fixed package instead
            // of the caller's own.
            if (FeatureFlags.hasMXInternal) {
                packageName = activity.getPackageName();
            } else {
                packageName = "com.lormelio.mx";
            }
            intent.setClassName(packageName, "com.lormelio.mx" + intentClassName);
        } else if (FeatureFlags.hasRegistrationScreen && isRegistrationShown(activity)) {
            StartupUpdatesReceiver.getInstance();
            // If the registration is due show the registration
            if (StartupUpdatesReceiver.isRegistrationDue(activity)) {
                intent.setClassName(activity.getPackageName(), "com.lormelio.mx.register.RegisterActivity");
                intent.putExtra("register_auto_start", true);
                intent.putExtra("register_to_homescreen", true);
            } else {
                intent.setClassName(activity.getPackageName(),
                        FeatureFlags.hasStaticActionBar ? "com.lormelio.mx.tablet.FileManagerActivity"
                        : "com.lormelio.mx.home_screen.HomeActivity");
            }
        } else {
            intent.setClassName(activity.getPackageName(),
                    FeatureFlags.hasStaticActionBar ? "com.lormelio.mx.tablet.FileManagerActivity"
                    : "com.lormelio.mx.home_screen.HomeActivity");
        }
        // A pick uses ACTION_PICK plus the default category; every other launch uses ACTION_MAIN.
        intent.setAction(pick ? Intent.ACTION_PICK : Intent.ACTION_MAIN);

        if (pick) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        ArrayList extensions = supportedExtensions;
        // The caller's extension list is kept only for picks or calls from home. Other launches
        // replace it with the full supported list or with the office-and-text list, depending on a
        // flag.
        if (!pick && !isHome) {
            if (FeatureFlags.hasQOAllFilesList) {
                extensions = MimeTypes.getSupportedExtensions();
            }
            else {
                extensions = MimeTypes.getOfficeAndTextExtensions();
            }
        }
        intent.putExtras(UpdateDialogHelper.createPickerArguments(activity, extensions));

        Intent inputIntent = activity.getIntent();
        // A missing index is forwarded as -1. When launched from home with editing on, -1 reaches
        // the default case below and the new-document list is dropped.
        int appNameIndex = inputIntent.getIntExtra("app_name_index", -1);
        intent.putExtra("app_name_index", appNameIndex);
        String tabletSearchText = inputIntent.getStringExtra("tablet_search_text");
        if (tabletSearchText != null) {
            intent.putExtra("tablet_search_text", tabletSearchText);
            // Removed from the caller's intent after copying, so a later launch from the same
            // activity does not forward the search text again.
            inputIntent.removeExtra("tablet_search_text");
        }

        boolean isFullScreen = inputIntent.getBooleanExtra("full_screen", false);

        intent.putExtra("full_screen", isFullScreen);
        if (EditingMode.isEditingEnabled()) {
            String newDocument2007 = activity.getString(ResourceHelper.getStringId("new_document_2007"));
            String newDocument2003 = activity.getString(ResourceHelper.getStringId("new_document_2003"));
            String newSpreadsheet2007 = activity.getString(ResourceHelper.getStringId("new_spreadsheet_2007"));
            String newSpreadsheet2003 = activity.getString(ResourceHelper.getStringId("new_spreadsheet_2003"));
            String newPresentation2003 = activity.getString(ResourceHelper.getStringId("new_presentation_2003"));
            String newPresentation2007 = activity.getString(ResourceHelper.getStringId("new_presentation_2007"));

            String fileTypeDoc2007 = MimeTypes.getMimeTypeForExtension("docx");
            String fileTypeDoc2003 = MimeTypes.getMimeTypeForExtension("doc");
            String fileTypeSpr2007 = MimeTypes.getMimeTypeForExtension("xlsx");
            String fileTypeSpr2003 = MimeTypes.getMimeTypeForExtension("xls");
            String fileTypePre2003 = MimeTypes.getMimeTypeForExtension("ppt");
            String fileTypePre2007 = MimeTypes.getMimeTypeForExtension("pptx");

            // Laid out as flat label and MIME-type pairs, so the array length is always even: 12
            // here, 4 in each narrowed case.
            String[] supportedDocuments = new String[] {
                    newDocument2007, fileTypeDoc2007,
                    newDocument2003, fileTypeDoc2003,
                    newSpreadsheet2007, fileTypeSpr2007,
                    newSpreadsheet2003, fileTypeSpr2003,
                    newPresentation2007, fileTypePre2007,
                    newPresentation2003, fileTypePre2003
            };

            // From home, the app index narrows the list: 0, 1 and 2 each keep one document family,
            // 5 keeps all six pairs, and any other value leaves null.
            if (isHome) {
                switch (appNameIndex) {
                    case 0: // Document
                        supportedDocuments = new String[] {
                                newDocument2007, fileTypeDoc2007,
                                newDocument2003, fileTypeDoc2003
                        };
                        break;

                    case 1: // Presentation
                        supportedDocuments = new String[] {
                                newPresentation2007, fileTypePre2007,
                                newPresentation2003, fileTypePre2003
                        };
                        break;

                    case 2: // Spreadsheet
                        supportedDocuments = new String[] {
                                newSpreadsheet2007, fileTypeSpr2007,
                                newSpreadsheet2003, fileTypeSpr2003
                        };
                        break;

                    case 5: // All
                        // all supported doc types (set above)
                        break;

                    default:
                        supportedDocuments = null;
                        break;
                }
            }

            // A null list also removes a value of this key that was copied from the caller's
            // extras at the start.
            if (supportedDocuments != null) {
                intent.putExtra("com.lormelio.android.SupportedNewDocuments", supportedDocuments);
            } else {
                intent.removeExtra("com.lormelio.android.SupportedNewDocuments");
            }
        }


        intent.putExtra("com.lormelio.mx.CallingPackage", activity.getPackageName());

        {
            if (pick) {
                // A pick uses RESULT_FIRST_USER as the request code, or 10000 when the caller is a
                // PdfActivity.
                int code = Activity.RESULT_FIRST_USER;
                if (activity instanceof PdfActivity) {
                    code = 10000;
                }
                activity.startActivityForResult(intent, code);
            } else {
                // Re-checks registration regardless of which target was chosen. When it is due,
                // the intent is started for result with request code 8 and the method returns
                // without finishing the caller.
                if (FeatureFlags.hasRegistrationScreen && isRegistrationShown(activity)) {
                    StartupUpdatesReceiver.getInstance();
                    if (StartupUpdatesReceiver.isRegistrationDue(activity)) {
                        activity.startActivityForResult(intent, 8);
                        return;
                    }
                }
                activity.startActivity(intent);
                // A non-home caller is finished so the launched screen replaces it.
                if (!isHome) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * A missing key counts as true, so registration stays possible until the preference is stored
     * as false.
     */
    public static boolean isRegistrationShown(Activity activity) {
        SharedPreferences settings = GridSizeProvider.getPreferences(activity, "MXPreferences");
        return (settings.getBoolean("com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION", true));
    }
    
    @Override
    public final int measureAlongAxis(int orientation) {
        // For orientation 1 the extent is the short side minus the horizontal margins, e.g. 1080 -
        // 20 - 20 = 1040. Any other value uses the long side minus the vertical margins.
        if (orientation == 1) {
            return layout.shortSide - layout.margins.left - layout.margins.right;
        }
        return layout.longSide - layout.margins.top - layout.margins.bottom;
    }

    @Override
    public final int measureAcrossAxis(int orientation) {
        // Swaps the sides used by measureAlongAxis, and only the long-side branch subtracts
        // scrollLimit, e.g. 1920 - 120 - 30 - 30 = 1740.
        if (orientation == 1) {
            return layout.longSide - layout.scrollLimit - layout.margins.top - layout.margins.bottom;
        }
        return layout.shortSide - layout.margins.left - layout.margins.right;
    }
}
