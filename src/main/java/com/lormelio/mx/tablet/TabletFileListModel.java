/*
 * Extends the shared file list model with tablet state: the folder root (Uri, display name and the
 * set of file system capabilities) and one tracked file Uri that marks the highlighted row. The
 * can* methods combine the current multiselection with the root and its capabilities to decide
 * which actions are allowed. A model with no root Uri allows none of create, delete, rename or
 * cut. The highlighted row is kept as a Uri rather than an index, so getSelPosition finds it again
 * by scanning getFiles() after the list is re-sorted or reloaded.
 */
package com.lormelio.mx.tablet;

import android.net.Uri;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FileListModel.MultiselectMode;
import com.lormelio.mx.FileListModel.SortBy;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;

import java.util.EnumSet;

/**
 * {@link FileListModel}. Keeps track of selected file.
 */
public class TabletFileListModel extends FileListModel implements BaseTabletFileListModel {
    /**
     * Starts at -1 and is only set and read through its accessors here.
     */
    private int openingFolder = -1;
    /**
     * Uri of the highlighted file; getSelPosition derives the row index from it.
     */
    private Uri trackUri;

    /**
     * Only the five-argument constructor sets this; with the two-argument one it stays empty.
     */
    private EnumSet capabilities = EnumSet.noneOf(Capability.class);
    private Uri rootUri;
    private String rootName;

    public TabletFileListModel(MultiselectMode multiselectMode, SortBy sortBy) {
        super(multiselectMode, sortBy);
    }

    public TabletFileListModel(MultiselectMode multiselectMode, SortBy sortBy, Uri rootUri,
            String rootName, EnumSet capabilities) {
        this(multiselectMode, sortBy);
        this.rootUri = rootUri;
        this.rootName = rootName;
        this.capabilities = capabilities;
    }

    public boolean canCopy() {
        // Copy needs only a non-empty selection, not a root or a capability.
        return getSelectedFiles().length > 0;
    }

    @Override
    public boolean canCreateFile() {
        return rootUri != null && capabilities.contains(Capability.CREATE_FILE);
    }

    @Override
    public boolean canCreateFolder() {
        return rootUri != null && capabilities.contains(Capability.CREATE_FOLDER);
    }

    public boolean canCut() {
        // Cut is allowed under exactly the same conditions as delete.
        return canDelete();
    }

    public boolean canDelete() {
        return getSelectedFiles().length > 0 &&
                rootUri != null &&
                capabilities.contains(Capability.DELETE);
    }

    public boolean canRename() {
        // Rename needs exactly one selected file as well as the RENAME capability on a known root.
        return getSelectedFiles().length == 1 &&
                rootUri != null &&
                capabilities.contains(Capability.RENAME);
    }

    /**
     * Send needs exactly one selected item that is not a directory, and is refused when the root
     * Uri is an archive.
     */
    public boolean canSend() {
        return getSelectedFiles().length == 1 &&
                !getSelectedFiles()[0].isDirectory() &&
                !isZipFolder();
    }

    public int getOpeningFolder() {
        return openingFolder;
    }

    @Override
    public String getRootName() {
        return rootName;
    }

    @Override
    public Uri getRootUri() {
        return rootUri;
    }

    /**
     * Get selected index based on tracked Uri
     *
     * @return index of selected file
     */
    public int getSelPosition() {
        // Linear scan over getFiles(); returns -1 when no file is tracked or the tracked Uri is no
        // longer in the list.
        int position = -1;
        for (int i = 0; i < getFiles().length; i++) {
            if (trackUri != null && trackUri.equals(getFiles()[i].getUri())) {
                position = i;
                break;
            }
        }
        return position;
    }

    public MxFile[] getSelectedFiles() {
        return getMultipleSelection().toArray(new MxFile[getMultipleSelection().size()]);
    }

    @Override
    public Uri getTrackUri() {
        return trackUri;
    }

    /**
     * Returns whether the user is in editing mode allowing batch operations.
     *
     * @return true if in editing mode
     */
    public boolean isEditingMode() {
        return getMultiselectMode().equals(MultiselectMode.MULTISELECT_ALL);
    }

    public boolean isRecentDocumentFolder() {
        return rootUri != null && RecentDocumentsFileSystem.isRecentDocumentsFolder(rootUri);
    }

    public boolean isZipFolder() {
        return rootUri != null && ArchiveUtils.isArchive(rootUri);
    }

    public void setOpeningFolder(int openingFolder) {
        this.openingFolder = openingFolder;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public void setRootUri(Uri rootUri) {
        this.rootUri = rootUri;
    }

    public void setSelPosition(int selPosition) {
        // Tracking changes only for a new, non-negative index; calling with -1 leaves the old
        // tracked Uri in place rather than clearing it.
        if (selPosition != getSelPosition() && selPosition != -1) {
            trackUri = getFiles()[selPosition].getUri();
        }
    }

    @Override
    public void setTrackUri(Uri selectedUri) {
        trackUri = selectedUri;
    }

    @Override
    protected void sort() {
        // Update "is recent files?" when sorting.
        setIsRecentFileList(isRecentDocumentFolder());
        // The recent-list flag is refreshed from the current root before the base sort runs.
        super.sort();
    }
}
