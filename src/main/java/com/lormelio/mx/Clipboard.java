package com.lormelio.mx;

import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StreamUtils;

/**
 * Inter application clipboard.
 */
public class Clipboard implements Serializable {
    private static final String LOG_TAG = Clipboard.class.getSimpleName();
    /**
     * Fixed so clipboard files written earlier still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = -2576851506957655620L;
    private MxFile[] m_files;
    private String m_sourceFolder;
    private boolean m_cutting;

    /**
     * Transient: not stored with the object, so create() has to set it again after reading.
     */
    private transient File storageFile;

    private Clipboard() {
    }

    private void resetContents() {
        // Writes the empty state to the file as well as to memory.
        saveToFile(null, new MxFile[0], false);
    }

    /**
     * Every change goes through here: fields are updated first, then the whole object is written;
     * a write failure is only logged, so memory and file may then differ.
     */
    private void saveToFile(Uri sourceFolder, MxFile[] files, boolean cutting) {
        m_sourceFolder = sourceFolder == null ? null : sourceFolder.toString();
        // Cloned so later changes to the caller's array do not alter the clipboard.
        m_files = files.clone();
        m_cutting = cutting;
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(storageFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(this);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Could not store clipboard.", e);
        } finally {
            StreamUtils.closeOutputStream(oos);
            if (oos == null && fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Could not close clipboard file.", e);
                }
            }
        }
    }

    /**
     * Creates the clipboard.
     * 
     * @param clipboardFile the file where to retrieve/save clipboard data
     * @return the created clipboard
     */
    public static Clipboard create(File clipboardFile) {
        Clipboard clipboard = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            // Any failure, such as a missing file or unreadable or incompatible data, falls back
            // to an empty clipboard written back to the same file.
            fis = new FileInputStream(clipboardFile);
            ois = new ObjectInputStream(fis);
            clipboard = (Clipboard) ois.readObject();
            clipboard.storageFile = clipboardFile;
        } catch (Exception e) {
            Log.w(LOG_TAG, "Could not load clipboard.", e);
            clipboard = new Clipboard();
            clipboard.storageFile = clipboardFile;
            clipboard.resetContents();
        } finally {
            StreamUtils.closeInputStream(ois);
            if (ois == null && fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Could not close clipboard file.", e);
                }
            }
        }
        return clipboard;
    }

    /**
     * Clears the contents of this clipboard.
     */
    public void clear() {
        resetContents();
    }

    /**
     * Puts new files in this clipboard to be copied.
     * 
     * @param sourceFolder the folder containing the files
     * @param files the files to be copied
     */
    public void copy(Uri sourceFolder, MxFile[] files) {
        saveToFile(sourceFolder, files, false);
    }

    /**
     * Puts new files in this clipboard to be moved.
     * 
     * @param sourceFolder the folder containing the files
     * @param files the files to be moved
     */
    public void cut(Uri sourceFolder, MxFile[] files) {
        saveToFile(sourceFolder, files, true);
    }

    /**
     * Informs whether the files in this clipboard where cut to this clipboard. If that's the case these files should be deleted from the source
     * folder.
     * 
     * @return <code>true</code> if the files in this clipboard were cut to it and should be deleted from their source folder, <code>false</code>
     *         otherwise
     */
    public boolean filesWereCut() {
        return m_cutting;
    }

    /**
     * Retrieves a copy of the files in this clipboard.
     * 
     * @return a copy of the files
     */
    public MxFile[] getFiles() {
        // Returns a clone so callers cannot change the stored array.
        return m_files.clone();
    }

    /**
     * Retrieves the source folder of the files in this clipboard. Can be <code>null</code> when there are no files in the clipboard.
     * 
     * @return the source folder of the files in this clipboard
     */
    public Uri getSourceFolder() {
        return m_sourceFolder == null ? null : Uri.parse(m_sourceFolder);
    }

    /**
     * Retrieves the summary of the sizes of the files in this clipboard. If the filesystem could not provide individual file sizes <code>-1</code>
     * is returned.
     * 
     * @return the summary of the sizes of the files or <code>-1</code> if the filesystem could not provide individual file sizes
     */
    public long getTotalSize() {
        long totalSize = 0;

        for (MxFile file : m_files) {
            // One unknown size makes the whole total -1, even if other sizes are known.
            if (file.getSize() == null) {
                totalSize = -1;
                break;
            }

            totalSize += file.getSize();
        }

        return totalSize;
    }

    /**
     * Informs whether there are files copied to this clipboard.
     * 
     * @return <code>true</code> if there are files in this clipboard, <code>false</code> otherwise
     */
    public boolean hasFiles() {
        return m_files.length > 0;
    }

    /**
     * Removes the given file from the clipboard.
     * 
     * @param file the file to be removed from the clipboard
     */
    public void remove(MxFile file) {
        if ((m_files == null) || (m_files.length <= 0)) {
            return;
        }

        ArrayList<MxFile> list = new ArrayList<MxFile>(Arrays.asList(m_files));
        // Removes only the first entry equal to file; nothing is saved when no entry matches.
        if (!list.remove(file)) {
            return;
        }

        // Keeps the source folder and cut flag, even when the list becomes empty.
        saveToFile(m_sourceFolder == null ? null : Uri.parse(m_sourceFolder), list.toArray(new MxFile[list.size()]), m_cutting);
    }
}
