package com.lormelio.mx.mbrowser;

import java.io.File;

/**
 * Told when a folder search starts, of each folder with documents a FileSearchAsyncTask finds, and
 * of the end of the search.
 */
public interface FileSearchResultListener {
    void onSearchStart();
    void onFolderFound(File folder, MbFolderAdapter folderAdapter);
    void onSearchFinish(FileSearchAsyncTask task, boolean foldersFound);
}
