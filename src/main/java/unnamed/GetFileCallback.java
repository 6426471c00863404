package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The document activity as the file chooser of "save as" sees it.
 */
public interface GetFileCallback {
    String getDocumentTitle();

    ArrayList getSaveLocations();

    void onResult(Context context, String fileName);
}
