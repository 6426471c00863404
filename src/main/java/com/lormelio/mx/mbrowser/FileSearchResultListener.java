package com.lormelio.mx.mbrowser;

import java.io.File;

/**
 * Receives each folder with documents a FileSearchAsyncTask finds, and the end of the search.
 */
public interface FileSearchResultListener {
    void onFolderFound(File folder, MbFolderAdapter folderAdapter);
    void onSearchFinish(boolean foldersFound);
}
