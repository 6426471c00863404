/*
 * Holds one listing as an array of MxFile, kept sorted by the current SortBy, and stores the
 * checked state on the files themselves through setMarked. Every change to the files, the order,
 * the mode or the checks ends in notifyListener, which calls the single registered
 * FileListChangeListener if one is set. Files are matched by URI through UriComparator, which is
 * how positions are found for checking, restoring a saved selection, replacing and removing. The
 * multiselect mode decides which files can be checked, and changing it unchecks files it no longer
 * allows.
 */
package com.lormelio.mx;

import android.net.Uri;
import android.os.Bundle;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.UriComparator;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;

/**
 * The files of one listing in their sort order, with the files the user has checked. The views
 * showing the listing are told of every change through the FileListChangeListener.
 */
public class FileListModel {

    /**
     * The orders a listing can be sorted in.
     */
    public static enum SortBy {
        NAME, TYPE, SIZE, DATE
    }

    /**
     * Which items may be checked: none, plain files only, or everything.
     */
    public static enum MultiselectMode {
        MULTISELECT_NONE, MULTISELECT_FILES_ONLY, MULTISELECT_ALL
    }

    /**
     * Told when the files or their checked state change.
     */
    public static interface FileListChangeListener {
        public void notifyFileListChanged();
    }

    private static final String STATE_SELECTION = "com.lormelio.mx.FileListModel.selection";

    /**
     * Never null: setFiles turns a null listing into this empty array, so the loops below need no
     * null check.
     */
    private MxFile[] files = new MxFile[0];
    private MultiselectMode multiselectMode;
    private SortBy sortBy;
    private boolean isRecentFileList;
    private FileListChangeListener listener;

    public FileListModel(MultiselectMode multiselectMode, SortBy sortBy) {
        this.multiselectMode = multiselectMode;
        this.sortBy = sortBy;
    }

    public MxFile[] getFiles() {
        return files;
    }

    /**
     * Takes the new listing, sorts it and tells the listener.
     */
    public void setFiles(MxFile[] newFiles) {
        // The caller's array is cloned before sorting, so sorting does not reorder it.
        files = (newFiles == null) ? new MxFile[0] : newFiles.clone();
        sort();
        notifyListener();
    }

    public int getCount() {
        return files.length;
    }

    /**
     * null for a position outside the listing.
     */
    public MxFile getItem(int position) {
        if (position < 0 || position >= files.length) {
            return null;
        }
        return files[position];
    }

    /**
     * The position of the file with that URI, or -1.
     */
    public int getItemPosition(Uri uri) {
        for (int i = 0; i < files.length; i++) {
            // Returns the first match; a listing with two files of the same URI only ever reports
            // the earlier one.
            if (UriComparator.equals(files[i].getUri(), uri)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The checked files, in listing order.
     */
    public AbstractCollection<MxFile> getMultipleSelection() {
        // Built fresh on each call from the files' marked flags, so the result does not follow
        // later changes.
        ArrayList<MxFile> selection = new ArrayList<MxFile>();
        for (MxFile file : files) {
            if (file.getMarked()) {
                selection.add(file);
            }
        }
        return selection;
    }

    public AbstractCollection<Integer> getMultipleSelectionIndices() {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getMarked()) {
                indices.add(i);
            }
        }
        return indices;
    }

    public void clearMultipleSelection() {
        for (MxFile file : files) {
            file.setMarked(false);
        }
        // Notifies even when nothing was checked.
        notifyListener();
    }

    private boolean canCheck(MxFile file) {
        switch (multiselectMode) {
            case MULTISELECT_ALL:
                return true;
            case MULTISELECT_FILES_ONLY:
                return !file.isDirectory();
            default:
                return false;
        }
    }

    /**
     * Checking is refused where the multiselect mode does not allow it; unchecking is not.
     */
    public void setItemChecked(int position, boolean checked) {
        MxFile file = getItem(position);
        // Example: in MULTISELECT_FILES_ONLY a folder at position 2 cannot be checked, but
        // setItemChecked(2, false) still clears it; an out-of-range position is ignored with no
        // notification.
        if (file != null && (!checked || canCheck(file))) {
            file.setMarked(checked);
            notifyListener();
        }
    }

    public void toggleItemChecked(int position) {
        MxFile file = getItem(position);
        if (file != null) {
            setItemChecked(position, !file.getMarked());
        }
    }

    public MultiselectMode getMultiselectMode() {
        return multiselectMode;
    }

    public void setMultiselectMode(MultiselectMode mode) {
        multiselectMode = mode;
        for (MxFile file : files) {
            // Checks that the new mode forbids are dropped; switching to MULTISELECT_NONE unchecks
            // every file.
            if (file.getMarked() && !canCheck(file)) {
                file.setMarked(false);
            }
        }
        notifyListener();
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public void setSortBy(SortBy newSortBy) {
        sortBy = newSortBy;
        sort();
        notifyListener();
    }

    public EnumSet<SortBy> getPossibleSortOrders() {
        return EnumSet.allOf(SortBy.class);
    }

    /**
     * A recent documents list sorts by date as the time each file was last opened, newest first.
     */
    public void setIsRecentFileList(boolean recent) {
        // Only sets the flag; the new order appears at the next sort, run by setFiles, setSortBy
        // or replaceFile.
        isRecentFileList = recent;
    }

    public void setFileListChangeListener(FileListChangeListener l) {
        listener = l;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.notifyFileListChanged();
        }
    }

    public void saveSelectionState(Bundle outState) {
        AbstractCollection<MxFile> selection = getMultipleSelection();
        String[] uris = new String[selection.size()];
        int i = 0;
        for (MxFile file : selection) {
            uris[i++] = file.getUri().toString();
        }
        // Stores the checked files as URI strings rather than positions, so restoreSelectionState
        // can find them again after the listing is reloaded and resorted.
        outState.putStringArray(STATE_SELECTION, uris);
    }

    public void restoreSelectionState(Bundle state) {
        String[] uris = state.getStringArray(STATE_SELECTION);
        if (uris != null) {
            for (String uri : uris) {
                int position = getItemPosition(Uri.parse(uri));
                // URIs no longer in the listing, and files the current mode cannot check, are
                // skipped; checks already present are kept, not cleared.
                if (position >= 0 && canCheck(files[position])) {
                    files[position].setMarked(true);
                }
            }
            notifyListener();
        }
    }

    public void restoreSelectionState(MxFile[] selection) {
        for (MxFile selected : selection) {
            int position = getItemPosition(selected.getUri());
            if (position >= 0 && canCheck(files[position])) {
                files[position].setMarked(true);
            }
        }
        notifyListener();
    }

    public void removeFiles(Collection<MxFile> removed) {
        // Every file matching a removed URI goes, duplicates included; the remaining files keep
        // their order, so no sort is needed.
        ArrayList<MxFile> kept = new ArrayList<MxFile>(Arrays.asList(files));
        for (MxFile file : removed) {
            for (Iterator<MxFile> it = kept.iterator(); it.hasNext();) {
                if (UriComparator.equals(it.next().getUri(), file.getUri())) {
                    it.remove();
                }
            }
        }
        files = kept.toArray(new MxFile[kept.size()]);
        notifyListener();
    }

    public void removeFiles(MxFile[] removed) {
        removeFiles(Arrays.asList(removed));
    }

    public void replaceFile(MxFile oldFile, MxFile newFile) {
        int position = getItemPosition(oldFile.getUri());
        if (position >= 0) {
            // The new file can belong elsewhere in the order, for example when its name differs
            // under NAME, so the listing is sorted again.
            files[position] = newFile;
            sort();
            notifyListener();
        }
    }

    /**
     * Drops every file at or under the given URI (a storage that went away).
     */
    public void purgeStartingWith(Uri root) {
        String prefix = root.toString();
        String dirPrefix = prefix.endsWith("/") ? prefix : prefix + "/";
        ArrayList<MxFile> kept = new ArrayList<MxFile>();
        for (MxFile file : files) {
            String uri = file.getUri().toString();
            if (!uri.equals(prefix) && !uri.startsWith(dirPrefix)) {
                kept.add(file);
            }
        }
        files = kept.toArray(new MxFile[kept.size()]);
        notifyListener();
    }

    /**
     * What every checked file allows.
     */
    public EnumSet<FileSystem.Capability> getCapabilitiesForSelection(MxEngine engine) {
        // Starts as a copy of the first checked file's capabilities and is then narrowed by
        // retainAll; with capabilities {A, B} and {B, C} the result is {B}. No checked file gives
        // an empty set.
        EnumSet<FileSystem.Capability> caps = null;
        for (MxFile file : getMultipleSelection()) {
            EnumSet<FileSystem.Capability> fileCaps = engine.getCapabilities(file.getUri());
            if (caps == null) {
                caps = EnumSet.copyOf(fileCaps.isEmpty() ? EnumSet.noneOf(FileSystem.Capability.class) : fileCaps);
            } else {
                caps.retainAll(fileCaps);
            }
        }
        return caps == null ? EnumSet.noneOf(FileSystem.Capability.class) : caps;
    }

    protected void sort() {
        // With no sort order the listing stays in the order it was given.
        if (sortBy == null) {
            return;
        }
        Comparator<MxFile> comparator;
        switch (sortBy) {
            case TYPE:
                comparator = new MxFile.CompareByType();
                break;
            case SIZE:
                comparator = new MxFile.CompareBySize();
                break;
            case DATE:
                // DATE sorts by last opened time in a recent documents list and by modified time
                // elsewhere.
                comparator = isRecentFileList ? new MxFile.CompareByLastOpenedDate() : new MxFile.CompareByDate();
                break;
            default:
                comparator = new MxFile.CompareByName();
                break;
        }
        // Arrays.sort on objects is stable, so files the comparator finds equal keep their earlier
        // relative order.
        Arrays.sort(files, comparator);
    }
}
